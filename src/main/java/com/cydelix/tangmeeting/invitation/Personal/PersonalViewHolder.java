/*
 * Caches the child views of one contact row, looked up once per inflated row so that binding does
 * no view searches. PersonalAdapter toggles them per row: tv_catalog, vlineSpite and vBottomSplit
 * appear only on section-header rows and vDevide only on the others. image_select shows only in
 * invitation mode.
 */
package com.cydelix.tangmeeting.invitation.Personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.tangmeeting.R;

public class PersonalViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_catalog;
    public ImageView image_select;
    public TextView tv_head;
    public TextView tv_contact;
    public View vDevide;
    public View vlineSpite;
    public View vBottomSplit;
    public ImageView id_contact_details_iv;

    public PersonalViewHolder(@NonNull View itemView) {
        super(itemView);
        tv_catalog = (TextView) itemView.findViewById(R.id.tv_catalog);
        image_select = (ImageView) itemView.findViewById(R.id.image_select);
        tv_head = (TextView) itemView.findViewById(R.id.tv_head);
        tv_contact = (TextView) itemView.findViewById(R.id.tv_contact);
        vDevide = itemView.findViewById(R.id.vDevide);
        vlineSpite = itemView.findViewById(R.id.id_ping_yin_split_view);
        vBottomSplit = itemView.findViewById(R.id.id_id_ping_yin_split_bottom_view);
        id_contact_details_iv = (ImageView) itemView.findViewById(R.id.id_contact_details_iv);

    }
}
