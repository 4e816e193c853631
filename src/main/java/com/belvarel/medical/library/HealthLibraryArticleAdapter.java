/*
 * Renders an article as a list of sections, each row holding a title, a description parsed from
 * the section's HTML and a media strip. List markup in the HTML is rewritten into bulleted
 * paragraphs before parsing. For each media entry, images become tappable views that open
 * ImageViewerActivity, previews become plain images, and videos become buttons that open
 * VideoViewerActivity, each passing its URI as the intent data. Entries that are null or have an
 * empty URI are skipped.
 */
package com.belvarel.medical.library;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.common.ui.ImageViewerActivity;
import com.belvarel.common.ui.VideoViewerActivity;
import com.belvarel.medical.R;
import com.belvarel.medical.models.HealthLibraryArticleImage;
import com.belvarel.medical.models.HealthLibraryArticleMedia;
import com.belvarel.medical.models.HealthLibraryArticleSection;
import com.belvarel.medical.models.HealthLibraryArticleVideo;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class HealthLibraryArticleAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The list is kept as passed in, not copied, so changes the caller makes appear once
     * notifyDataSetChanged is called.
     */
    private final ArrayList<HealthLibraryArticleSection> mSections;
    private final LayoutInflater mLayoutInflater;

    public HealthLibraryArticleAdapter(Context context, ArrayList<HealthLibraryArticleSection> sections) {
        mContext = context;
        mSections = sections;
        mLayoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mSections.size();
    }

    @Override
    public Object getItem(int i) {
        return mSections.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call inflates a new row, so media views added below
        // never pile up on a row that was shown before.
        View view = mLayoutInflater.inflate(R.layout.article_section, parent, false);

        final HealthLibraryArticleSection section = mSections.get(position);
        assert view != null;
        TextView title = (TextView)view.findViewById(R.id.title);
        TextView description = (TextView)view.findViewById(R.id.description);
        ViewGroup media = (ViewGroup)view.findViewById(R.id.media);

        title.setText(section.getTitle());

        // getHtml must return a non-null string, since replace is called on it directly.
        String html = section.getHtml();

        // Flatten lists into bulleted paragraphs
        html = html.replace("<ul>", "<div>");
        html = html.replace("</ul>", "</div>");
        // These two remove div wrappers inside items and must run before items become paragraphs,
        // or "<li><div>" would no longer match. For example "<ul><li><div>A</div></li></ul>" ends
        // as "<div><p> • A</p></div>".
        html = html.replace("<li><div>", "<li>");
        html = html.replace("</div></li>", "</li>");
        html = html.replace("<li>", "<p> \u2022 ");
        html = html.replace("</li>", "</p>");

        ArrayList<HealthLibraryArticleMedia> arrayList = section.getMedia();

        // A null media list leaves the strip empty.
        if (arrayList != null) {
            for (HealthLibraryArticleMedia medium : arrayList) {
                // Each image, preview and video entry of the medium gets its own view.
                final List<HealthLibraryArticleImage> images = medium.getImages();

                if (images != null) {
                    for (final HealthLibraryArticleImage image : images) {
                        if (image != null) {
                            final String uri = image.getUri();
                            if (uri != null && uri.length() > 0) {
                                // Ion loads the image into the new view asynchronously and without
                                // resizing.
                                final ImageView imageView = new ImageView(mContext);
                                Ion.with(imageView).load(uri);
                                // The final uri lets the anonymous listener open the full image
                                // viewer with it.
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mContext.startActivity(new Intent(mContext, ImageViewerActivity.class).setData(Uri.parse(uri)));
                                    }
                                });
                                media.addView(imageView);
                            }
                        }
                    }
                }

                final List<HealthLibraryArticleImage> previews = medium.getPreviews();

                if (previews != null) {
                    for (HealthLibraryArticleImage preview : previews) {
                        if (preview != null) {
                            final String uri = preview.getUri();
                            if (uri != null && uri.length() > 0) {
                                // Previews get no click listener, unlike images.
                                final ImageView previewImageView = new ImageView(mContext);
                                Ion.with(previewImageView).load(uri);
                                media.addView(previewImageView);
                            }
                        }
                    }
                }

                final List<HealthLibraryArticleVideo> videos = medium.getVideos();

                if (videos != null) {
                    for (final HealthLibraryArticleVideo video : videos) {
                        if (video != null) {
                            final Button button = (Button)mLayoutInflater.inflate(R.layout.video_button, null);
                            if (button != null) {
                                final String uri = video.getUri();
                                // A video with a null or empty URI gets no button at all.
                                if (uri != null && uri.length() > 0) {
                                    // view_video_format is used as a String.format pattern, with
                                    // the video's alt text as its argument.
                                    button.setText(String.format(mContext.getString(R.string.view_video_format), video.getAlt()));
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mContext.startActivity(new Intent(mContext, VideoViewerActivity.class).setData(Uri.parse(uri)));
                                        }
                                    });
                                    media.addView(button);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Html.fromHtml turns the rewritten markup into styled text, so each former list item
        // shows as its own paragraph starting with a bullet.
        description.setText(Html.fromHtml(html));

        return view;
    }
}
