package com.aldemex.smart.vvmeeting.activities;

import android.content.Intent;
import android.view.TextureView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hss01248.dialog.DialogAssigner;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.leo.commontools.ToastUtils;
import com.leo.model.MeetingSetting;
import com.leo.model.ScheduleMeeting;
import com.leo.statusbar.flyn.Eyes;
import com.leo.zoomhelper.enums.MeetingTypeEnum;
import com.pelvador.push.VHVideoCaptureView;
import com.aldemex.smart.vvmeeting.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.parceler.Parcels;
import org.springframework.util.StringUtils;

/**
 * 开始直播: topic, description and orientation of a live broadcast that starts now. Starting hands
 * it back as result 1003 without a meetingUid, so the main screen creates it on the server and
 * starts it.
 */
@EActivity(R.layout.activity_start_live_broadcast)
public class StartLiveBroadcastActivity extends BaseActivity {

    @ViewById
    public EditText edt_live_broadcast_topic, edt_des;

    @ViewById(R.id.texture_view)
    public TextureView textureView;

    @ViewById
    public RelativeLayout rl_or;

    @ViewById
    public TextView txt_or;

    @ViewById
    public VHVideoCaptureView cameraview;

    public ScheduleMeeting scheduleMeeting;

    @Override
    public void afterBaseView() {
        Eyes.translucentStatusBar(this, true, false);

        scheduleMeeting = new ScheduleMeeting();
        scheduleMeeting.setType(MeetingTypeEnum.LIVE_BROADCAST.getValue());
        scheduleMeeting.setTimezone(TimeZone.getDefault().getID());
        scheduleMeeting.setDuration(60);
        scheduleMeeting.setSettings(new MeetingSetting());

        edt_live_broadcast_topic.setText(getString(R.string.whose_live_broadcast, app.getUserPO().getCn()));
        setPortrait(0);
    }

    @IntervalClick
    public void rl_or() {
        List items = new ArrayList<>();
        items.add(getString(R.string.horizontal_screen));
        items.add(getString(R.string.vertical_screen));
        DialogAssigner.getInstance().assignBottomItemDialog(this, items, getString(R.string.cancel), new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // The item index is the portrait flag: 0 landscape, 1 portrait.
                setPortrait(position);
            }
        }).setCancelable(true, true).show();
    }

    private void setPortrait(int portrait) {
        scheduleMeeting.setIsLivePortrait(portrait);
        txt_or.setText(portrait == 0 ? R.string.horizontal_screen : R.string.vertical_screen);
    }

    @IntervalClick
    public void btn_start_live() {
        if (StringUtils.isEmpty(edt_live_broadcast_topic.getText().toString())) {
            ToastUtils.showToast(R.string.please_fill_the_content, null);
            return;
        }
        scheduleMeeting.setTopic(edt_live_broadcast_topic.getText().toString());
        scheduleMeeting.setDescription(edt_des.getText().toString());
        scheduleMeeting.setStartTime(System.currentTimeMillis());

        Intent intent = new Intent();
        intent.putExtra("scheduleMeeting", Parcels.wrap(scheduleMeeting));
        setResult(1003, intent);
        finish();
    }
}
