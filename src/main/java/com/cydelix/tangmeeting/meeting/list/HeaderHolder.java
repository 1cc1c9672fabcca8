/*
 * Holds one section header row of the grouped user list, finding its title TextView once at
 * construction so the adapter can set the group name on each bind.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.tangmeeting.R;

public class HeaderHolder extends RecyclerView.ViewHolder
{

    public TextView titleView;

    public HeaderHolder(View itemView)
    {
        super(itemView);
        initView();
    }
    private void initView()
    {
        titleView = (TextView)itemView.findViewById(R.id.id_item_user_list_header_letter_tv);
    }
}
