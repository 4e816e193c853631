/*
 * Backs a list of Message objects, one recycled row each, showing the message header above its
 * content. getItem is narrowed to return Message, so callers need no cast. The list is kept by
 * reference, so changes to it show only after notifyDataSetChanged.
 */
package com.belvarel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.Message;

import java.util.ArrayList;

/**
 * The home screen's personal messages: header and content of each; getItem gives the Message.
 */
public class MessageAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final ArrayList<Message> mMessages;

    public MessageAdapter(Activity activity, ArrayList<Message> messages) {
        mActivity = activity;
        mMessages = messages;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Message getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not tied to the message itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view to reuse; both text views are
        // overwritten on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.message_item, parent, false);
        }
        Message message = mMessages.get(position);
        ((TextView) convertView.findViewById(R.id.message_header)).setText(message.getHeader());
        ((TextView) convertView.findViewById(R.id.message_content)).setText(message.getContent());
        return convertView;
    }
}
