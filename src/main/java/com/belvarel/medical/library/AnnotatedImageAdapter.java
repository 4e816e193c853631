/*
 * Each grid cell pairs the image URI at a position with the description at the same position. Ion
 * loads the picture asynchronously into the cell's photo view, showing a placeholder until it
 * arrives, and the description is rendered from HTML below it. The URI list alone sets the cell
 * count.
 */
package com.belvarel.medical.library;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

/**
 * Grid of library pictures, each with its description under it.
 */
class AnnotatedImageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * getCount and getItem use only this list, and the descriptions are matched to it by index.
     */
    private ArrayList<String> mImageUris;
    private ArrayList<String> mDescriptions;

    public AnnotatedImageAdapter(Context context, ArrayList<String> imageUris, ArrayList<String> descriptions) {
        mInflater = LayoutInflater.from(context);
        mImageUris = imageUris;
        mDescriptions = descriptions;
    }

    @Override
    public int getCount() {
        return mImageUris.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled view is passed in. Both the image and
            // the text are set again below, so a reused row keeps nothing from its earlier
            // position.
            convertView = mInflater.inflate(R.layout.annotated_image_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.photo);
        TextView description = (TextView) convertView.findViewById(R.id.description);
        Ion.with(image).placeholder(R.drawable.no_image_available_thumb).load(mImageUris.get(position));
        // The description list may be null or shorter than the URI list. With 3 URIs and 2
        // descriptions, position 2 gets null and its text is set to "".
        String desc = mDescriptions != null && position < mDescriptions.size() ? mDescriptions.get(position) : null;
        description.setText(desc != null ? Html.fromHtml(desc) : "");
        return convertView;
    }
}
