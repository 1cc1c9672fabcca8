/*
 * Shows one SummaryModel as a summary row with its topic and creation time, and offers a bottom
 * menu for sharing it. The share icon's throttled click handler and the MyBackgroundTask instance
 * are both supplied by SummaryListItemView_.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.leo.commontools.TimeUtils;
import com.leo.model.SummaryModel;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask;

import java.util.ArrayList;
import java.util.List;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.summary_list_item)
public class SummaryListItemView extends ItemView<SummaryModel> {
    @ViewById
    public TextView txt_meeting_topic,txt_start_time;
    @Bean
    public MyBackgroundTask myBackgroundTask;

    public SummaryListItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object... objects) {
        txt_meeting_topic.setText(activity.getString(R.string.topic,_data.getSsMeetingTopic()));
        // The creation time is formatted as the date, the abbreviated weekday (pattern letter E)
        // and a 24-hour time, in that order.
        txt_start_time.setText(TimeUtils.getTime(_data.getSsCreateTime(),"yyyy-MM-dd E HH:mm"));
    }
    @IntervalClick
    public void img_share(){
        List<String> menus = new ArrayList<>();
        menus.add(activity.getString(R.string.share_to_wechat));
        // The menu has a single entry, so any item click does the same thing: it shares the
        // summary's app URL, titled with the app name and the meeting topic, through
        // createWxShare. The sheet is capped at 70% of the screen height and can be cancelled.
        StyledDialog.buildBottomItemDialog(menus,activity.getString(R.string.cancel), new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                myBackgroundTask.createWxShare(1, _data.getSsAppUrl(), activity.getString(R.string.app_name), _data.getSsMeetingTopic(), null, true,"");
            }
        }).setMaxHeightPercent(0.7f).setCancelable(true,true).show();
    }
}
