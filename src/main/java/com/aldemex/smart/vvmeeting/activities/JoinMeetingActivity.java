/*
 * Collects a meeting number, nickname and audio/video choices, then hands them back to the calling
 * screen as a parcelled JoinParam result. When the engine is not yet logged in, the user must
 * first request an SMS code by phone, and the code is verified on a background thread before
 * logging in through ZManager.login and joining. Background REST calls pass their replies to
 * UI-thread handlers, which toast errors or continue the flow. A picker of stored join history
 * fills in the room number. The share extra reuses the same screen for screen sharing, hiding the
 * mic, camera and out options.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.leo.commontools.CommonTools;
import com.leo.commontools.KeyboardUtils;
import com.leo.commontools.LoadingUtil;
import com.leo.commontools.MD5Utils;
import com.leo.commontools.ToastUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModel;
import com.leo.model.BaseModelJson;
import com.leo.model.JoinParam;
import com.leo.model.PhoneCaptcha;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.JoinHistoryDao;
import com.aldemex.smart.vvmeeting.dao.JoinHistoryPO;
import com.aldemex.smart.vvmeeting.dao.UserPO;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp;
import com.aldemex.smart.vvmeeting.wedgit.SpaceEditText;
import com.ixvitro.engine.app.sdk.ZManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.parceler.Parcels;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_join_meeting)
public class JoinMeetingActivity extends BaseActivity {

    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public Button btn_join;
    @ViewById
    public TextView txt_nickname, txt_send_code;
    @ViewById
    public SpaceEditText txt_room_number;
    @Extra
    public boolean share;
    @ViewById
    public TextView txt_title;

    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;
    @Bean
    public MeetingHelp meetingHelp;
    @Bean
    public JoinHistoryDao joinHistoryDao;
    @ViewById
    public EditText edt_code, txt_phone;
    @ViewById
    public LinearLayout ll_phone, ll_mic_ca;
    @ViewById
    public ImageView img_history;
    @ViewById
    public AppCompatCheckBox switch_video_on, switch_micro_on;
    @ViewById
    public CheckBox cb_out;

    public OptionsPickerView<JoinHistoryPO> historyView;
    @Extra
    public String meetingNo, password;
    public List<JoinHistoryPO> meetingHistories;

    /**
     * Sets up the form from two pieces of shared state, the share extra and app.isZzyIsLogin(). A
     * logged-out user gets the phone and code fields with the nickname hidden. A logged-in user
     * gets a nickname taken from the stored UserPO.
     */
    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        if (share) {
            myTitleBar.setTitle(R.string.share);
            btn_join.setText(R.string.share);
            txt_title.setText(R.string.share);
            ll_mic_ca.setVisibility(View.GONE);
            cb_out.setVisibility(View.GONE);
        } else {
            // An engine preference of 2 hides the microphone and camera toggles even when not
            // sharing.
            if (pref.engine().get() == 2) {
                ll_mic_ca.setVisibility(View.GONE);
            }
        }
        myTitleBar.setLeftTextOnClickListener(view -> this.finish());
        // The error handler is attached here, before any REST call on this screen can run.
        myRestClient.setRestErrorHandler(myErrorHandler);
        txt_room_number.setText(meetingNo);
        if (!app.isZzyIsLogin()) {
            txt_nickname.setText(Build.MODEL);
            txt_send_code.setSelected(true);
            txt_send_code.setEnabled(true);
            txt_nickname.setVisibility(View.GONE);
            edt_code.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.VISIBLE);
            txt_room_number.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            txt_nickname.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            edt_code.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            txt_phone.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            txt_nickname.setEnabled(false);
            if (!StringUtils.hasLength(pref.userToken().get())) {
                txt_nickname.setEnabled(true);
                UserPO userPO = new UserPO();
                userPO.setCn(Build.MODEL);
                app.setUserPO(userPO);
            }
            UserPO userPO = app.getUserPO();
            txt_nickname.setText(userPO.getCn());
            txt_nickname.setVisibility(View.VISIBLE);
            edt_code.setVisibility(View.GONE);
            ll_phone.setVisibility(View.GONE);
        }
        initOptionsPickerView();
        if (app.getSettingModel() != null) {
            // Toggles start on only outside share mode and when the saved setting is 0. For
            // example, mute 1 leaves the microphone unchecked, so join() later sets noAudio to
            // true.
            switch_micro_on.setChecked(!share && app.getSettingModel().getMute() == 0);
            switch_video_on.setChecked(!share && app.getSettingModel().getCameraOff() == 0);
        }
    }

    /**
     * Checks that the phone field is filled and has at least 5 characters after trimming, hides
     * the keyboard, then requests a code on a background thread.
     */
    @IntervalClick
    public void txt_send_code() {
        if (CommonTools.checkEditTextIsEmpty(txt_phone)) {
            ToastUtils.showToast(R.string.please_fill_phone, null);
            return;
        }
        if (txt_phone.getText().toString().trim().length() < 5) {
            ToastUtils.showToast(R.string.text_username_error, null);
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        getUserByPhone();
    }

    public CountDownTimer countDownTimer;

    /**
     * Builds, but does not start, a timer lasting the given number of seconds with one-second
     * ticks. For example, 60 gives 60000 ms. Callers must call start() themselves.
     */
    public void getCountDownTimer(long seconds) {
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (txt_send_code != null) {
                    txt_send_code.setSelected(false);
                    txt_send_code.setEnabled(false);
                    // Integer division truncates the remaining time, so 59400 ms shows as 59.
                    txt_send_code.setText(getString(R.string.text_timer_one, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // The null checks stop the callbacks from touching a view that is already gone.
                if (txt_send_code != null) {
                    txt_send_code.setSelected(true);
                    txt_send_code.setEnabled(true);
                    txt_send_code.setText(R.string.text_send_code);
                }
            }
        };
    }

    @Background
    public void getUserByPhone() {
        String phone = txt_phone.getText().toString();
        // The request signs the phone number with an MD5 hash of the number joined to a fixed
        // suffix.
        String salt = MD5Utils.md5(phone + "SALT_PLACEHOLDER");
        BaseModelJson<PhoneCaptcha> captcha = myRestClient.captcha(phone, salt);
        afterGetUserByPhone(captcha);
    }

    @UiThread
    public void afterGetUserByPhone(BaseModelJson<PhoneCaptcha> basejson) {
        LoadingUtil.dismissLoading(this);
        if (null == basejson) {
            ToastUtils.showToast(R.string.no_net);
            return;
        }
        if (basejson.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            ToastUtils.showToast(R.string.code_send_success, false);
            getCountDownTimer(basejson.getData().getWaitSecond());
            countDownTimer.start();
        } else {
            ToastUtils.showToast(basejson.getErrMsg());
        }
    }

    /**
     * Must run on the UI thread because it writes to txt_nickname. It is reached only from
     * afterVerification. On a successful engine login, the phone number is stored as the user's
     * mail, and its last four characters become the nickname, so "5551234567" gives "4567". A
     * string shorter than four characters would make substring throw.
     */
    private void loginZZY(String username) {
        if (ZManager.login("APP_ID_PLACEHOLDER", username,
                "https://meeting.example:9070",
                "APP_ID_PLACEHOLDER", "SECRET_KEY_PLACEHOLDER", true)) {
            app.setZzyIsLogin(true);
            UserPO userPO = new UserPO();
            userPO.setMail(username);
            userPO.setCn(username.substring(username.length() - 4));
            app.setUserPO(userPO);
            txt_nickname.setText(userPO.getCn());
            join();
        } else {
            ToastUtils.showToast(R.string.zzy_login_error);
        }
    }

    private void initOptionsPickerView() {

        // The picker's index options1 maps directly into this list, because the same list is
        // passed to setNPicker below.
        meetingHistories = joinHistoryDao.getJoinHistoryByType();
        historyView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            txt_room_number.setText(meetingHistories.get(options1).getMeetingNO());
        }).setOptionsSelectChangeListener((options1, option2, options3) -> {
        }).setLayoutRes(R.layout.pickerview_options, v -> {
            final TextView tvTitle = v.findViewById(R.id.tvTitle);
            final RelativeLayout rv_top_bar = v.findViewById(R.id.rv_topbar);
            final Button btnSubmit = v.findViewById(R.id.btnSubmit);
            final Button btnCancel = v.findViewById(R.id.btnCancel);
            btnSubmit.setOnClickListener(view -> {
                historyView.returnData();
                historyView.dismiss();
            });
            // The cancel button is repurposed to clear history. It then rebuilds the picker so the
            // list reloads and the history icon hides when nothing is left.
            btnCancel.setOnClickListener(view -> {
                joinHistoryDao.clearMeetingHistory();
                historyView.dismiss();
                initOptionsPickerView();
            });
            btnSubmit.setText(getString(R.string.confirm));
            btnCancel.setText(getString(R.string.clear));
            // Colours are ARGB literals with full alpha.
            btnSubmit.setTextColor(0xff057dff);
            btnCancel.setTextColor(0xffff9350);
            rv_top_bar.setBackgroundColor(0xfff5f5f5);
            btnSubmit.setTextSize(15);
            btnCancel.setTextSize(15);
            tvTitle.setTextSize(18);
        }).build();
        // Only the first picker column is used, so the other two are null.
        historyView.setNPicker(meetingHistories, null, null);
        if (meetingHistories != null && meetingHistories.size() > 0) {
            img_history.setVisibility(View.VISIBLE);
        } else {
            img_history.setVisibility(View.GONE);
        }
    }

    @IntervalClick
    public void img_history() {
        // Guards against a missing history list. historyView itself is always built in
        // afterBaseView.
        if (meetingHistories == null) return;
        KeyboardUtils.hideSoftInput(this);
        historyView.show();
    }

    /**
     * Runs after any of the four fields changes. A logged-in user needs only a room number.
     * Otherwise, the room number, phone and code are all needed before the join button is enabled.
     */
    @AfterTextChange({R.id.txt_room_number, R.id.txt_nickname, R.id.edt_code, R.id.txt_phone})
    public void txt_room_number() {
        if (app.isZzyIsLogin()) {
            btn_join.setEnabled(!CommonTools.checkEditTextIsEmpty(txt_room_number));
        } else {
            btn_join.setEnabled(!CommonTools.checkEditTextIsEmpty(txt_room_number, txt_phone, edt_code));
        }
    }

    /**
     * Joins directly when already logged in. Otherwise, the SMS code is verified first, and a
     * successful check leads through loginZZY to join().
     */
    @IntervalClick
    public void btn_join() {
        if (app.isZzyIsLogin()) {
            join();
        } else {
            verification();
        }
    }

    @Background
    public void verification() {
        // The phone is trimmed the same way loginZZY trims it. The code is sent exactly as typed.
        Map<String, String> params = new HashMap<>();
        params.put("phone", txt_phone.getText().toString().trim());
        params.put("verificationCode", edt_code.getText().toString());
        BaseModel baseModel = myRestClient.verification(params);
        afterVerification(baseModel);
    }

    @UiThread
    public void afterVerification(BaseModel baseModel) {
        LoadingUtil.dismissLoading(this);
        if (null == baseModel) {
            ToastUtils.showToast(R.string.no_net);
            return;
        }
        // Only a success code moves on to the engine login. Any other code shows the server's
        // message and leaves the form as it is.
        if (baseModel.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            loginZZY(txt_phone.getText().toString().trim());
        } else {
            ToastUtils.showToast(baseModel.getErrMsg());
        }
    }

    /**
     * Gathers the form into a JoinParam. The unchecked toggles become the noAudio and noVideo
     * flags, and password comes from the launching intent.
     */
    private void join() {
        String meetingNO = txt_room_number.getPhoneText();
        String nickname = txt_nickname.getText().toString();
        JoinParam joinParam = new JoinParam();
        joinParam.setFinish(false);
        joinParam.setMeetingNo(meetingNO);
        joinParam.setNickName(nickname);
        joinParam.setShare(share);
        joinParam.setNoAudio(!switch_micro_on.isChecked());
        joinParam.setNoVideo(!switch_video_on.isChecked());
        joinParam.setOther(cb_out.isChecked());
        joinParam.setPassword(password);
        if (StringUtils.isEmpty(pref.userToken().get())) {
            joinParam.setEmail(app.getUserPO().getCn() + "@guest.com");
        }
        Intent intent = new Intent();
        intent.putExtra("joinParam", Parcels.wrap(joinParam));
        // The caller receives result code 1004 with the parcel under the "joinParam" key, and must
        // unwrap it with Parcels.
        setResult(1004, intent);
        this.finish();
    }

    @Override
    public void finish() {
        // Cancels any running countdown so it stops ticking after the screen closes. Clearing the
        // field lets a later finish() skip this step.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.finish();
        // Swaps the default close animation for a slide from top to bottom.
        overridePendingTransition(R.anim.nothing_todo,
                R.anim.top_to_bottom);
    }
}
