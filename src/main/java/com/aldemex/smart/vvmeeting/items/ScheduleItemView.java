/*
 * Shows one ScheduleItem as a list row. The time, topic and meeting number go straight into their
 * TextViews, and a role code picks the text and the selected/activated state of the txt_who_is
 * badge. The layout, the TextViews and the MeetingHelp and MyApplication fields are all filled in
 * by ScheduleItemView_ before bindData can run.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.leo.model.ScheduleItem;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.schedule_item)
public class ScheduleItemView extends ItemView<ScheduleItem> {
    @ViewById
    public TextView txt_time, txt_meeting_topic, txt_meeting_num, txt_who_is;
    @Bean
    public MeetingHelp meetingHelp;
    @App
    public MyApplication app;

    public ScheduleItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object... objects) {
        txt_time.setText(_data.getTime());
        txt_meeting_topic.setText(_data.getTopic());
        txt_meeting_num.setText(_data.getMeetingNumber());
        // Role 2 gets the unjoined-participant text with both states off, role 1 gets the
        // participant text with only activated on, and any other value, 0 included, gets the owner
        // text with both states on, so each case differs in text and view state.
        if (_data.getRole() == 2) {
            txt_who_is.setText(context.getText(R.string.meeting_part_unjoin));
            txt_who_is.setSelected(false);
            txt_who_is.setActivated(false);
        } else if (_data.getRole() == 1) {
            txt_who_is.setText(context.getText(R.string.meeting_part));
            txt_who_is.setSelected(false);
            txt_who_is.setActivated(true);
        } else {
            txt_who_is.setText(context.getText(R.string.meeting_owner));
            txt_who_is.setActivated(true);
            txt_who_is.setSelected(true);
        }
    }
}
