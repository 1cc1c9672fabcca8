/*
 * Recycler adapter for single ScheduleItem rows, each drawn by a ScheduleItemView, with no header
 * content.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;

import com.leo.model.ScheduleItem;
import com.aldemex.smart.vvmeeting.items.ScheduleItemView;
import com.aldemex.smart.vvmeeting.items.ScheduleItemView_;

import org.androidannotations.annotations.EBean;

@EBean
public class ScheduleItemAdapter extends BaseRecyclerViewAdapter<ScheduleItem, ScheduleItemView> {

    public ScheduleItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertHead(ScheduleItemView scheduleItemView, ScheduleItem scheduleItem) {
    }

    @Override
    public ScheduleItemView getItemView(int viewType) {
        // Builds views from mContext rather than activity, which ScheduleItemAdapter_.init_ does
        // not assign when the context is not an Activity.
        return ScheduleItemView_.build(mContext);
    }
}
