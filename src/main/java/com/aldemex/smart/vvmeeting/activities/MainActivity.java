/*
 * Hosts the four-tab main screen and, after each meeting-SDK login attempt, either joins a pending
 * meeting or logs the user out. init removes any fragments left from an earlier instance, builds
 * the tabs and shows tabs through setFragment; it runs on first setup and again on every new
 * intent. zoomLogin results go to toJoin or showRemoved, which the subclass runs on the UI thread
 * one second later. Results for request 2000 go through a camera and microphone check before the
 * meeting helper is called. The activity listens on the event bus for logout events until
 * onDestroy.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.hss01248.dialog.StyledDialog;
import com.leo.commontools.ToastUtils;
import com.leo.model.JoinParam;
import com.leo.model.ScheduleMeeting;
import com.leo.statusbar.flyn.Eyes;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserDAO;
import com.aldemex.smart.vvmeeting.fragments.ContactsFragment_;
import com.aldemex.smart.vvmeeting.fragments.HomeFragment_;
import com.aldemex.smart.vvmeeting.fragments.MeetingFragment_;
import com.aldemex.smart.vvmeeting.fragments.SummaryFragment_;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.springframework.util.StringUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_main)
@RuntimePermissions
public class MainActivity extends BaseActivity {

    @ViewById
    public BottomNavigationBar bottom_navigation_bar;
    @Bean
    public MeetingHelp meetingHelp;
    @Bean
    public OttoBus ottoBus;
    @Bean
    public MyBackgroundTask myBackgroundTask;
    @Bean
    public UserDAO userDao;

    @StringArrayRes
    public String[] tabTitle;

    /**
     * Each tab's fragment is created lazily by setFragment and reset to null by removeFragments.
     * The manager tags are: home "0", meeting "1", summary "2", contacts "3".
     */
    public Fragment homeFragment;
    public Fragment summaryFragment;
    public Fragment meetingFragment;
    public Fragment contactsFragment;

    /**
     * Icons indexed by tab position, parallel to inactive and tabTitle. initTab reads index i of
     * all three arrays, so tabTitle must not have more than four entries.
     */
    public int[] active = {R.drawable.ic_tab_home,
            R.drawable.ic_tab_meeting,
            R.drawable.ic_tab_history,
            R.drawable.ic_tab_contact};

    public int[] inactive = {R.drawable.ic_tab_home_inactive,
            R.drawable.ic_tab_meeting_inactive,
            R.drawable.ic_tab_history_inactive,
            R.drawable.ic_tab_contact_inactive};

    @Override
    public void afterBaseView() {
        Eyes.translucentStatusBar(this, true, true);
        // Posted before register, so this activity does not receive its own action_finished event;
        // only subscribers already on the bus do.
        ottoBus.post("action_finished");
        ottoBus.register(this);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs in to the meeting SDK again on each resume. On success a stored meeting number is
        // joined; on failure the logout flow runs. The helper's listener is cleared after the
        // callback.
        meetingHelp.zoomLogin(app, new MeetingHelp.SDKLoginListener() {

            @Override
            public void callback(boolean result) {
                if (result) {
                    toJoin();
                } else {
                    showRemoved();
                }
                meetingHelp.clearSDKLoginListener();
            }
        });
    }

    /**
     * Acts only when the helper's logout returns true. It then clears preferences, shows a
     * re-login toast and starts IndexActivity with NEW_TASK and CLEAR_TASK, so no earlier screen
     * stays on the back stack.
     */
    @UiThread(delay = 1000)
    public void showRemoved() {
        if (meetingHelp.logout(app)) {
            //同时删除本地存储的用户信息
            clearPre();
            ToastUtils.showToast("身份失效，请重新登录");
            finish();
            IndexActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. init then rebuilds the tabs
        // and repeats the SDK login.
        setIntent(intent);
        init();
    }

    @Subscribe
    public void refresh(String action) {
        if ("action_be_logout".equals(action)) {
            showRemoved();
        }
    }


    private void init() {
        StyledDialog.init(this);
        // Fragments from an earlier build are removed first, so the setFragment(0) that follows
        // does not add a second home fragment on top of one the manager already holds. Without the
        // navigation bar view, only the home fragment is shown.
        removeFragments();
        if (bottom_navigation_bar == null) {
            setFragment(0);
        } else {
            initTab();
        }
        meetingHelp.zoomLogin(app, new MeetingHelp.SDKLoginListener() {

            @Override
            public void callback(boolean result) {
                if (result) {
                    toJoin();
                } else {
                    showRemoved();
                }
                meetingHelp.clearSDKLoginListener();
            }
        });
    }

    @UiThread(delay = 1000)
    public void toJoin() {
        // StringUtils.isEmpty treats both null and "" as empty, so nothing is joined unless a
        // meeting number is stored.
        if (StringUtils.isEmpty(app.getMeetingNo())) {
            return;
        }
        meetingHelp.setActivity(this);
        JoinParam param = new JoinParam();
        param.setFinish(false);
        param.setMeetingNo(app.getMeetingNo());
        param.setPassword(app.getPassword());
        param.setEmail(app.getUserPO().getMail());
        param.setShare(false);
        param.setNoAudio(false);
        param.setNoVideo(false);
        meetingHelp.joinMeeting(param);
    }


    // extra names double as the result keys "scheduleMeeting" and "joinParam"
    @OnActivityResult(2000)
    public void onStart(int resultCode, @OnActivityResult.Extra ScheduleMeeting scheduleMeeting,
                        @OnActivityResult.Extra JoinParam joinParam) {
        // Result 1003 carries a ScheduleMeeting to start and 1004 a JoinParam to join. Each path
        // needs its extra to be present, because it is dereferenced without a null check. Other
        // result codes are ignored.
        if (resultCode == 1003) {
            meetingHelp.setActivity(this);
            scheduleMeeting.setDriver(app.getSettingModel().getDriverMode());
            // The subclass routes this call through MainActivityPermissionsDispatcher, so the
            // meeting starts only once camera and audio are granted.
            checkPermissions(scheduleMeeting);
        } else if (resultCode == 1004) {
            meetingHelp.setActivity(this);
            joinParam.setEmail(app.getUserPO().getMail());
            meetingHelp.joinMeeting(joinParam);
        }
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void checkPermissions(ScheduleMeeting scheduleMeeting) {
        // A meeting without a uid goes to startMeeting; one that has a uid goes to start.
        if (scheduleMeeting.getMeetingUid() == null) {
            meetingHelp.startMeeting(scheduleMeeting);
        } else {
            meetingHelp.start(scheduleMeeting);
        }
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void OnPermissionDenied() {
        ToastUtils.showToast("请开启摄像头权限");
    }

    /**
     * The fields can be null after the activity is recreated while the fragment manager still
     * holds the fragments. Each is first recovered by the tag setFragment gave it. Every fragment
     * found is then removed and its field nulled, so setFragment builds a new one.
     */
    private void removeFragments() {
        FragmentManager fm = getSupportFragmentManager();
        if (homeFragment == null) homeFragment = fm.findFragmentByTag("0");
        if (meetingFragment == null) meetingFragment = fm.findFragmentByTag("1");
        if (summaryFragment == null) summaryFragment = fm.findFragmentByTag("2");
        if (contactsFragment == null) contactsFragment = fm.findFragmentByTag("3");
        FragmentTransaction transaction = fm.beginTransaction();
        if (homeFragment != null) {
            transaction.remove(homeFragment);
            homeFragment = null;
        }
        if (summaryFragment != null) {
            transaction.remove(summaryFragment);
            summaryFragment = null;
        }
        if (meetingFragment != null) {
            transaction.remove(meetingFragment);
            meetingFragment = null;
        }
        if (contactsFragment != null) {
            transaction.remove(contactsFragment);
            contactsFragment = null;
        }
        // commitAllowingStateLoss lets this run from onNewIntent even after state has been saved,
        // but the removal may then be missing from the saved state.
        transaction.commitAllowingStateLoss();
    }

    public void initTab() {
        if (bottom_navigation_bar == null) return;
        // clearAll drops items from an earlier call, so a repeated init does not duplicate tabs.
        bottom_navigation_bar.clearAll();
        for (int i = 0; i < tabTitle.length; i++) {
            bottom_navigation_bar.addItem(new BottomNavigationItem(active[i], tabTitle[i])
                    .setInactiveIconResource(inactive[i]));
        }
        // The listener is attached only after initialise, so a selection made during initialise
        // does not reach it. That is why setFragment(0) is called explicitly below.
        bottom_navigation_bar.setFirstSelectedPosition(0).initialise();
        bottom_navigation_bar.setTabSelectedListener(new BottomNavigationBar.SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                setFragment(position);
            }
        });
        setFragment(0);
    }

    /**
     * Hides every existing fragment, then shows the one for tab or, on first visit, creates it and
     * adds it to real_content tagged with the tab index. For example, tab 2 adds the summary
     * fragment under tag "2". An index outside 0 to 3 leaves all fragments hidden.
     */
    private void setFragment(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //隐藏所有fragment
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (summaryFragment != null) {
            transaction.hide(summaryFragment);
        }
        if (meetingFragment != null) {
            transaction.hide(meetingFragment);
        }
        if (contactsFragment != null) {
            transaction.hide(contactsFragment);
        }
        switch (tab) {
            case 0: //首页
                if (homeFragment == null) {
                    homeFragment = HomeFragment_.builder().build();
                    transaction.add(R.id.real_content, homeFragment, tab + "");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1: //会议
                if (meetingFragment == null) {
                    meetingFragment = MeetingFragment_.builder().build();
                    transaction.add(R.id.real_content, meetingFragment, tab + "");
                } else {
                    transaction.show(meetingFragment);
                }
                break;
            case 2: //历史总结
                if (summaryFragment == null) {
                    summaryFragment = SummaryFragment_.builder().build();
                    transaction.add(R.id.real_content, summaryFragment, tab + "");
                } else {
                    transaction.show(summaryFragment);
                }
                break;
            case 3: //联系人
                if (contactsFragment == null) {
                    contactsFragment = ContactsFragment_.builder().build();
                    transaction.add(R.id.real_content, contactsFragment, tab + "");
                } else {
                    transaction.show(contactsFragment);
                }
                break;
            default:
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Unregisters on every destroy, including one by the system without finish.
        ottoBus.unregister(this);
        super.onDestroy();
    }
}
