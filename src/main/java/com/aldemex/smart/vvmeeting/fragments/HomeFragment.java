/*
 * Home screen. It greets the signed-in user, shows their next scheduled meeting and routes to
 * start, join, share, schedule, live broadcast, scan, profile and help screens. afterBaseView
 * registers on the Otto bus, attaches the error handler and calls setName. When a token and a
 * cached user exist, setName draws the greeting and starts the background meeting fetch, and
 * showMeeting fills the card on the UI thread. A background New Year check stores its flag on the
 * application, redraws the greeting and may show a one-time dialog. Screens started with request
 * code 2000 can return 3300 to send the user to the index screen.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.leo.commontools.TimeUtils;
import com.leo.commontools.ToastUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModelJson;
import com.leo.model.NewYear;
import com.leo.model.ScheduleMeeting;
import com.leo.model.enums.ResultCodeEnum;
import com.zalnonor.floatingview.Floating;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.activities.CommonWebViewActivity_;
import com.aldemex.smart.vvmeeting.activities.IndexActivity_;
import com.aldemex.smart.vvmeeting.activities.JoinMeetingActivity_;
import com.aldemex.smart.vvmeeting.activities.LiveBroadcastActivity_;
import com.aldemex.smart.vvmeeting.activities.MeActivity_;
import com.aldemex.smart.vvmeeting.activities.ScanActivity_;
import com.aldemex.smart.vvmeeting.activities.ScheduleMeetingActivity_;
import com.aldemex.smart.vvmeeting.activities.ScheduleMeetingPreviewActivity_;
import com.aldemex.smart.vvmeeting.activities.StartMeetingActivity_;
import com.aldemex.smart.vvmeeting.components.NewYearDialog;
import com.aldemex.smart.vvmeeting.dao.UserDAO;
import com.aldemex.smart.vvmeeting.dao.UserPO;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import java.util.List;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

    @App
    public MyApplication app;

    @ViewById
    public MyTitleBar myTitleBar;

    @ViewById
    public ImageView img_avatar;

    @ViewById
    public TextView txt_avatar;

    @ViewById
    public TextView txt_help;

    @ViewById
    public TextView txt_name;

    @ViewById
    public TextView txt_date;

    @ViewById
    public TextView txt_topic;

    @ViewById
    public TextView txt_meeting_number;

    @ViewById
    public TextView txt_time;

    @ViewById
    public LinearLayout ll_help;

    @ViewById
    public RelativeLayout rl_meeting_info;

    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MyErrorHandler myErrorHandler;

    @Bean
    public UserDAO userDao;

    @Bean
    public OttoBus ottoBus;

    public Floating mFloating;

    public PopupWindow mPop;

    /**
     * The meeting on the card. While it is null, a card tap does nothing.
     */
    public ScheduleMeeting scheduleMeeting;

    @Override
    public void afterBaseView() {
        ottoBus.register(this);
        mFloating = new Floating(getActivity());
        // Set before any request, so getNewYearControl and getMeetingList already report failures
        // through myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
        // The title bar's scan entry: a scanned invitation is joined on the next resume.
        myTitleBar.setRightTextOnClickListener(v -> checkPermissions());
        //设置用户名字
        setName();
        //获取是否开启新年祝福
        getNewYearControl();
    }

    @Background
    public void getNewYearControl() {
        BaseModelJson<NewYear> baseModelJson = myRestClient.getNewYearControl();
        // A null reply or a non-success code leaves the stored flag unchanged and shows nothing.
        if (baseModelJson != null && baseModelJson.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            app.setNewYear(baseModelJson.getData());
            // Greeting and dialog both read the flag just stored, so they run after setNewYear,
            // each on the UI thread.
            setNewYearNam();
            checkNewYear();
        }
    }

    @UiThread
    public void setNewYearNam() {
        setName();
    }

    @UiThread(delay = 500)
    public void checkNewYear() {
        // The dialog appears only when the flag is 1 and happyNoticeShown has never been set; a
        // missing value counts as false.
        if (app.getNewYear().getNewYearControl() == 1 && !pref.happyNoticeShown().getOr(Boolean.FALSE)) {
            new NewYearDialog.Builder(getActivity())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setCancelShow(true)
                    .setShare(v -> {
                        //分享提醒
                        Resources r = getActivity().getResources();
                        // Builds an android.resource URI from the drawable's package, type and
                        // entry names, so the chosen share target can open the bundled poster.
                        Uri imageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                                "://" + r.getResourcePackageName(R.drawable.share_haibao)
                                + '/' + r.getResourceTypeName(R.drawable.share_haibao) + '/'
                                + r.getResourceEntryName(R.drawable.share_haibao));
                        if (imageUri != null) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.setType("image/*");
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.select_share_way)));
                        }
                    })
                    .create()
                    .show();
            // Stored as soon as the dialog opens, so later checks skip it even if it was closed
            // without sharing.
            pref.happyNoticeShown().put(Boolean.TRUE);
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void checkPermissions() {
        // Runs through the permission dispatcher once CAMERA is granted. The scanner's result
        // returns under request code 2000 to onLogout.
        ScanActivity_.intent(getActivity()).startForResult(2000);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void OnPermissionDenied() {
        ToastUtils.showToast("请开启摄像头权限");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setName();
        }
    }

    private void setName() {
        // Without a token nothing is drawn and no meeting list is requested.
        if (!StringUtils.isEmpty(pref.userToken().get())) {
            UserPO userPO = app.getUserPO();
            if (userPO != null) {
                // Flag 1 selects the festive greeting with the image avatar; any other value shows
                // the text avatar.
                if (app.getNewYear() != null && app.getNewYear().getNewYearControl() == 1) {
                    txt_name.setText(getString(R.string.happy, userPO.getCn()));
                    img_avatar.setVisibility(View.VISIBLE);
                    txt_avatar.setVisibility(View.GONE);
                    txt_name.setSelected(true);
                } else {
                    img_avatar.setVisibility(View.GONE);
                    txt_avatar.setVisibility(View.VISIBLE);
                    txt_name.setSelected(false);
                    txt_name.setText(getString(R.string.hi, userPO.getCn()));
                    String avatarText = userPO.getCn();
                    // The avatar shows the last two characters of the name, so a three-character
                    // name shows its final two. Shorter or null names are used unchanged.
                    if (userPO.getCn() != null && userPO.getCn().length() >= 2) {
                        avatarText = userPO.getCn().substring(userPO.getCn().length() - 2);
                    }
                    txt_avatar.setText(avatarText);
                }
                //获取会议列表
                getMeetingList();
            }
        }
    }

    @IntervalClick
    public void ll_me() {
        // This screen also uses code 2000, so a 3300 result from it ends in onLogout.
        MeActivity_.intent(this).startForResult(2000);
    }

    @IntervalClick
    public void rl_meeting_info() {
        if (scheduleMeeting != null) {
            ScheduleMeetingPreviewActivity_.intent(getActivity()).meetingModel(scheduleMeeting).startForResult(2000);
        }
    }

    @IntervalClick({R.id.txt_help, R.id.img_help})
    public void clickHelp() {
        CommonWebViewActivity_.intent(this).title(getString(R.string.help_title)).method("https://help.example/1889601").start();
    }

    @IntervalClick
    public void fl_start() {
        StartMeetingActivity_.intent(getActivity()).startForResult(2000);
        executeTransition();
    }

    @IntervalClick
    public void fl_join() {
        JoinMeetingActivity_.intent(getActivity()).share(false).startForResult(2000);
        executeTransition();
    }

    @OnActivityResult(2000)
    public void onLogout(int resultCode) {
        // A 3300 result from any screen started with code 2000 finishes this activity and opens
        // the index screen.
        if (resultCode == 3300) {
            if (getActivity() != null) {
                getActivity().finish();
                IndexActivity_.intent(this).start();
            }
        }
    }

    @IntervalClick
    public void txt_zb() {
        LiveBroadcastActivity_.intent(getActivity()).startForResult(2000);
    }

    @IntervalClick
    public void txt_schedule() {
        ScheduleMeetingActivity_.intent(this).start();
        executeTransition();
    }

    @IntervalClick
    public void txt_share() {
        // When the stored engine value is 2, sharing is refused with a toast instead of opening
        // the join screen in share mode.
        if (pref.engine().get() == 2) {
            ToastUtils.showToast(R.string.cydelix_no_share, null);
        } else {
            JoinMeetingActivity_.intent(getActivity()).share(true).startForResult(2000);
            executeTransition();
        }
    }

    @Background
    public void getMeetingList() {
        ScheduleMeeting scheduleMeeting = null;
        BaseModelJson<List<ScheduleMeeting>> baseModelJson = myRestClient.getMeetingList();
        if (baseModelJson != null && baseModelJson.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            List<ScheduleMeeting> scheduleMeetingList = baseModelJson.getData();
            if (!CollectionUtils.isEmpty(scheduleMeetingList)) {
                for (ScheduleMeeting data : scheduleMeetingList) {
                    // Picks the meeting with the smallest mixTime and skips -1. For mixTime values
                    // 50, -1 and 20, the one with 20 is chosen.
                    if (data.getMixTime() != -1 && (scheduleMeeting == null || scheduleMeeting.getMixTime() > data.getMixTime())) {
                        scheduleMeeting = data;
                    }
                }
                // If every entry has mixTime -1, showMeeting is not called and the card keeps its
                // earlier content.
                if (scheduleMeeting != null) {
                    showMeeting(scheduleMeeting);
                }
            } else {
                // Only an empty list clears the card; a failed request changes nothing.
                showMeeting(null);
            }
        }
    }

    @UiThread
    public void showMeeting(ScheduleMeeting scheduleMeeting) {
        this.scheduleMeeting = scheduleMeeting;
        // Drawing is skipped when these views are not bound, but scheduleMeeting has already been
        // stored.
        if (ll_help != null && rl_meeting_info != null) {
            if (scheduleMeeting == null) {
                txt_help.setVisibility(View.GONE);
                ll_help.setVisibility(View.VISIBLE);
                rl_meeting_info.setVisibility(View.GONE);
            } else {
                txt_help.setVisibility(View.VISIBLE);
                ll_help.setVisibility(View.GONE);
                rl_meeting_info.setVisibility(View.VISIBLE);
                txt_meeting_number.setText(getString(R.string.meeting_number, scheduleMeeting.getTtMeetingId()));
                txt_topic.setText(scheduleMeeting.getTopic());
                txt_date.setText(TimeUtils.getTime(scheduleMeeting.getRealStartTime(), "yyyy-MM-dd"));
                // The end time is the start plus the duration in minutes converted to
                // milliseconds; a duration of 30 adds 1,800,000 ms.
                txt_time.setText(getString(R.string.start_end, TimeUtils.getTime(scheduleMeeting.getStartTime(), "HH:mm"),
                        TimeUtils.getTime(scheduleMeeting.getStartTime() + scheduleMeeting.getDuration() * 60 * 1000, "HH:mm")));
            }
        }
    }

    private void executeTransition() {
        if (getActivity() != null) {
            // Slides the newly started screen up from the bottom, so it is called right after each
            // start.
            getActivity().overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing_todo);
        }
    }

    @Override
    public void onDestroy() {
        // The bus registration made in afterBaseView is released only here, when the fragment
        // itself is destroyed, not when its view is.
        ottoBus.unregister(this);
        super.onDestroy();
    }
}
