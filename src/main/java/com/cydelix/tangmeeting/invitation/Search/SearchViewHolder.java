/*
 * Caches the views of one search result row, looked up once when the holder is created, so
 * SearchAdapter can set the header, dividers, initial and check state on every bind without
 * repeated lookups.
 */
package com.cydelix.tangmeeting.invitation.Search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.tangmeeting.R;

public class SearchViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_catalog;
    public ImageView image_select;
    public TextView tv_head;
    public TextView tv_contact;
    /**
     * Divider shown on ordinary rows; catalogDivide is its counterpart under a section header.
     */
    public View vDevide;
    public View catalogDivide;


    public SearchViewHolder(View rootview) {
        super(rootview);
        tv_catalog = (TextView) rootview.findViewById(R.id.tv_catalog);
        image_select = (ImageView) rootview.findViewById(R.id.image_select);
        tv_head = (TextView) rootview.findViewById(R.id.tv_head);
        tv_contact = (TextView) rootview.findViewById(R.id.tv_contact);
        vDevide = rootview.findViewById(R.id.vDevide);
        catalogDivide = rootview.findViewById(R.id.gnet_catalog_divider);
    }
}
