/*
 * Shows support-chat replies as a sticky-header list, one row per reply, with either the user
 * bubble or the admin bubble visible depending on the reply's status string. Row count, items and
 * ids all come from the replies list. Each position reports the same header id, so the whole list
 * sits under one header section. The constructor reads the display metrics of the Activity it is
 * given.
 */
package com.evrofen.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.evrofen.Helper.MyInboxChatListHelper;
import com.evrofen.R;
import com.evrofen.webservice.responsepojo.SupportReplyResp;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ChatAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater mInflater;
    private final Context mContext;
    public List<SupportReplyResp.Result> replies;
    private DisplayMetrics displaymetrics;
    private ArrayList<MyInboxChatListHelper> data;

    public ChatAdapter(Context context, ArrayList<MyInboxChatListHelper> data, List<SupportReplyResp.Result> replies) {
        mContext = context;
        this.replies = replies;
        mInflater = LayoutInflater.from(context);
        this.data = data;
        // The context is cast to Activity to reach the window manager, so constructing this
        // adapter with a non-Activity context throws ClassCastException.
        displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
    }



    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int i) {
        return replies.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids are not stable when replies are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        holder = new ViewHolder();

        // A new row is inflated on every call regardless of convertView, so each row gets fresh
        // views and a fresh holder; the tag is set but not read back in this method.
        convertView = mInflater.inflate(R.layout.chat_list_item, parent, false);

        holder.adminTime = convertView.findViewById(R.id.txtAdminTime);
        holder.adminText = convertView.findViewById(R.id.txtAdmin);
        holder.userTime = convertView.findViewById(R.id.txtUserTime);
        holder.userText = convertView.findViewById(R.id.txtUser);
        holder.userCard = convertView.findViewById(R.id.cardUser);
        holder.adminCard = convertView.findViewById(R.id.cardAdmin);

        convertView.setTag(holder);

        // Status "0" shows the user card and "1" shows the admin card; any other value leaves both
        // cards at their layout-defined visibility. A null status throws NullPointerException, and
        // appending "" turns a null message or date into the text "null".
        if( replies.get(position).getStatus().equals("0")) {
            holder.userCard.setVisibility(View.VISIBLE);
            holder.adminCard.setVisibility(View.GONE);
            holder.userText.setText(replies.get(position).getMessage() + "");
            holder.userTime.setText(replies.get(position).getCreatedDate() + "");
        }

        if (replies.get(position).getStatus().equals("1")) {
            holder.userCard.setVisibility(View.GONE);
            holder.adminCard.setVisibility(View.VISIBLE);
            holder.adminText.setText(replies.get(position).getMessage() + "");
            holder.adminTime.setText(replies.get(position).getCreatedDate() + "");
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        // The header row is inflated only when the list has no view to reuse; otherwise the
        // existing view and its tag are returned as is.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header, parent, false);
            TextView textView = convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Returning one constant for every position puts all rows in a single section, so only one
        // sticky header is ever shown.
        return 1212;
    }

    public class HeaderViewHolder {

    }

    /**
     * Views for one chat row: each pair of card and texts is shown or hidden as a unit by getView.
     */
    public class ViewHolder {
        public TextView adminTime, adminText, userTime, userText;
        public MaterialCardView userCard, adminCard;

    }
}
