package com.cydelix.tangmeeting.meeting.list;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator of the user lists: rows are added, moved and removed with the default animations,
 * but a row whose content changes is updated in place without the cross-fade, so frequent
 * audio and video state updates do not flicker.
 */
public class TangItemAnimator extends DefaultItemAnimator {

    public TangItemAnimator() {
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        return true;
    }
}
