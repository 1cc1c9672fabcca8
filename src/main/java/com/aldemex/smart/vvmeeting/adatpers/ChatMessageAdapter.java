/*
 * Adapter for chat socket messages with ChatMessageItemView rows; loading fetches nothing and
 * reports a null result, and notifyUI always hides the overlay, so neither the error nor the empty
 * state is shown.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;

import com.velmelio.emptylayout.EmptyLayout;
import com.leo.zoomhelper.model.SocketModel;
import com.aldemex.smart.vvmeeting.items.ChatMessageItemView;
import com.aldemex.smart.vvmeeting.items.ChatMessageItemView_;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class ChatMessageAdapter extends BaseRecyclerViewAdapter<SocketModel, ChatMessageItemView> {
    public ChatMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertHead(ChatMessageItemView holder, SocketModel item) {

    }

    @Override
    public void loadData(Object... params) {
        super.loadData(params);
        // A null result would normally show the error state, but the notifyUI override below hides
        // the overlay instead.
        afterLoadData(null);
    }

    @Override
    public ChatMessageItemView getItemView(int position) {
        // Each row gets a newly built view bound to the activity.
        return ChatMessageItemView_.build(activity);
    }

    @Override
    public void notifyUI(List<SocketModel> data) {
        EmptyLayout el_empty = this.el_empty;
        if (el_empty != null) {
            el_empty.hide();
        }
    }
}
