/*
 * Settings screen that edits the SettingModel passed in and saves it to the server. afterBaseView
 * sets each switch and the engine label from the model and pushes the microphone, video and
 * elapsed-time choices into MeetingHelp. Each switch change writes straight into the model, and
 * the engine row gets a new type back through request 2000. Tapping the title bar's right text
 * sends the model in the background; on success the model is stored on the application, applied
 * again, announced with "refresh" on the bus, and the screen closes.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.leo.commontools.ToastUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModel;
import com.leo.model.SettingModel;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    @Bean
    public MyErrorHandler myErrorHandler;
    @Bean
    public OttoBus ottoBus;
    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public Switch switch_video_on;
    @ViewById
    public Switch switch_micro_on;
    @ViewById
    public Switch switch_connected_time;
    @ViewById
    public Switch switch_auto_copy;
    @ViewById
    public Switch switch_driver;

    @ViewById
    public TextView txt_engine;

    @Extra
    public SettingModel settingModel;
    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MeetingHelp meetingHelp;

    @Override
    public void afterBaseView() {
        // The error handler is set before any request, so REST failures go through it.
        myRestClient.setRestErrorHandler(myErrorHandler);

        Eyes.setStatusBarColor(this, ContextCompat.getColor(this,R.color.white),true);

        myTitleBar.setRightTextOnClickListener(view -> updateUserSettings());
        // The microphone and video switches mean "on", so they are checked when the stored mute
        // and camera-off flags are 0; the other three are checked when their flag is 1.
        // settingModel must not be null here.
        switch_micro_on.setChecked(settingModel.getMute() == 0);
        switch_video_on.setChecked(settingModel.getCameraOff() == 0);
        switch_auto_copy.setChecked(settingModel.getCopyJoinUrl() == 1);
        switch_driver.setChecked(settingModel.getDriverMode() == 1);
        switch_connected_time.setChecked(settingModel.getShowTime() == 1);
        // An engine type of null or 1 maps to 1 and any other value maps to 2; for example, 3
        // becomes 2.
        setEngine(settingModel.getEngineType() == null ? 1 : settingModel.getEngineType()==1 ? 1 : 2);
        setSetting();
    }

    @IntervalClick
    public void rl_engine() {
        // The same mapping picks the type shown as selected; the chosen type comes back to
        // onChange under request 2000.
        EngineActivity_.intent(SettingActivity.this).type(settingModel.getEngineType() == null ? 1 : settingModel.getEngineType()==1 ? 1 : 2).startForResult(2000);
    }

    @OnActivityResult(2000)
    public void onChange(int resultCode, @OnActivityResult.Extra int type) {
        // Any result other than RESULT_OK keeps the current engine.
        if (resultCode == RESULT_OK) {
            setEngine(type);
        }
    }

    private void setEngine(int type) {
        txt_engine.setText(type == 1 ? R.string.zooom : R.string.cydelix );

        // Stores the shown type in the model so the next save sends it.
        settingModel.setEngineType(type);
    }

    @Background
    public void updateUserSettings() {
        // A null result is passed on and reported as a network error on the UI thread.
        afterUpdateUserSettings(myRestClient.updateUserSettings(settingModel));
    }

    @UiThread
    public void afterUpdateUserSettings(BaseModel result) {
        if(result==null) {
            ToastUtils.showToast(R.string.net_error);
        }else   if (result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            // The app-wide model is replaced only after the server accepted it.
            app.setSettingModel(settingModel);
            setSetting();
            ottoBus.post("refresh");
            finish();
        } else {
            ToastUtils.showToast(result.getErrMsg());
        }
    }

    private void setSetting() {
        // Switch states are applied inverted: an unchecked microphone means mute on join, and an
        // unchecked video switch means video off on join.
        meetingHelp.setMuteMyMicrophoneWhenJoinMeeting(!switch_micro_on.isChecked());
        meetingHelp.setTurnOffMyVideoWhenJoinMeeting(!switch_video_on.isChecked());
        meetingHelp.enableShowMyMeetingElapseTime(switch_connected_time.isChecked());
    }

    @CheckedChange()
    public void switch_micro_on(boolean isChecked) {
        // An unchecked switch stores 1, the inverse of the read in afterBaseView; the video switch
        // below follows the same rule.
        settingModel.setMute(!isChecked ? 1 : 0);
    }

    @CheckedChange()
    public void switch_connected_time(boolean isChecked) {
        settingModel.setShowTime(isChecked ? 1 : 0);
    }

    @CheckedChange()
    public void switch_video_on(boolean isChecked) {
        settingModel.setCameraOff(!isChecked ? 1 : 0);
    }

    @CheckedChange()
    public void switch_auto_copy(boolean isChecked) {
        settingModel.setCopyJoinUrl(isChecked ? 1 : 0);
    }

    @CheckedChange()
    public void switch_driver(boolean isChecked) {
        settingModel.setDriverMode(isChecked ? 1 : 0);
    }
}
