/*
 * Supplies empty bodies for the listener's item, header, video, voice and sync-video callbacks, so
 * a subclass overrides only the events it handles; being abstract, it must be subclassed.
 */
package com.cydelix.tangmeeting;

import android.view.View;

import com.cydelix.client.bean.CbTangUser;

public abstract class OnRecyclerViewItemClickAdapter implements OnRecyclerViewItemClickListener {

    @Override
    public void onItemClick(View view, int postion) {
    }

    @Override
    public void onItemLongClick(View view, int postion) {
    }

    @Override
    public void onHeaderClick(View view) {
    }

    @Override
    public void onVedioBtnClick(int admin) {
    }

    @Override
    public void onVoiceBtnClick(int admin) {
    }

    @Override
    public void onSyncVideoBtnClick(int position, CbTangUser cbTangUser) {
    }

}
