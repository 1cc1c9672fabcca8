package com.cydelix.tangmeeting;

import android.view.View;

import com.cydelix.client.bean.CbTangUser;

/**
 * Clicks on the rows of the user lists: the row itself, its header and its video, voice and
 * video-sync buttons.
 */
public interface OnRecyclerViewItemClickListener {

    void onItemClick(View view, int postion);

    void onItemLongClick(View view, int postion);

    void onHeaderClick(View view);

    void onVedioBtnClick(int admin);

    void onVoiceBtnClick(int admin);

    void onSyncVideoBtnClick(int position, CbTangUser cbTangUser);
}
