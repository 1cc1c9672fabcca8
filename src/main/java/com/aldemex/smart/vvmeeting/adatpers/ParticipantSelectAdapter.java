/*
 * Lists users as StaffItemView rows for choosing participants; the data is loaded by the inherited
 * code.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;

import com.leo.model.User;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.items.StaffItemView;
import com.aldemex.smart.vvmeeting.items.StaffItemView_;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class ParticipantSelectAdapter extends BaseRecyclerViewAdapter<User, StaffItemView> {

    public List<User> participants;

    public ParticipantSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public void afterView() {
        // el_empty may be null; when present it gets its drawable and starts hidden.
        if (el_empty != null) {
            el_empty.setEmptyDrawable(R.drawable.ic_wujieguo);
            el_empty.hide();
        }
    }

    @Override
    public StaffItemView getItemView(int viewType) {
        // Built from activity, so the adapter needs an Activity context to make rows.
        return StaffItemView_.build(activity);
    }

    @Override
    public void convertHead(StaffItemView headView, User data) {

    }
}
