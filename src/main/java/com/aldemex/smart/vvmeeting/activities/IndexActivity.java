/*
 * Drives the start screen. It shows a five-image banner whose page changes update a title and
 * subtitle, links to the agreement and privacy pages, and buttons that open the login or join
 * screens for a result. afterBaseView posts "action_finished" on the bus and builds the banner.
 * onResume launches the join screen when the application still holds a pending meeting number.
 * Results come back under request code 1000 for login and 2000 for joining, and each is acted on
 * only for one specific result code.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.leo.model.JoinParam;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.ImageAdapter;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_index)
public class IndexActivity extends BaseActivity {
    @Bean
    public MeetingHelp meetingHelp;
    @Bean
    public OttoBus ottoBus;


    /**
     * Both arrays are indexed by banner page, 0 to 4, so each must hold at least five entries.
     */
    @StringArrayRes
    public String[] banner_title;
    @StringArrayRes
    public String[] banner_sub_title;
    @ViewById
    public Banner<Integer, ImageAdapter> banner;
    @ViewById
    public CircleIndicator indicator;
    @ViewById
    public TextView title;
    @ViewById
    public TextView sub_title;


    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        // Otto delivers this String to every subscriber registered for String events.
        ottoBus.post("action_finished");
        // Five images give pages 0 to 4, which line up with the title arrays by index.
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.banner1);
        list.add(R.mipmap.banner2);
        list.add(R.mipmap.banner3);
        list.add(R.mipmap.banner4);
        list.add(R.mipmap.banner5);
        banner.setAdapter(new ImageAdapter(list))//绑定数据
                .addBannerLifecycleObserver(this)
                .setIndicator(indicator, false)
                .setIndicatorSelectedWidth((int) BannerUtils.dp2px(8))
                .setIndicatorNormalWidth((int) BannerUtils.dp2px(8))
                .setIndicatorNormalColorRes(R.color.dot_normal)
                .setIndicatorSelectedColorRes(R.color.dot_current)
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        title.setText(banner_title[position]);
                        sub_title.setText(banner_sub_title[position]);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        // Page 0's text is set here directly, so the labels are filled before any page-change
        // callback arrives.
        title.setText(banner_title[0]);
        sub_title.setText(banner_sub_title[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A meeting number left on the application leads to one launch per value, because
        // delayJoin clears it.
        if (!StringUtils.isEmpty(app.getMeetingNo()))
            delayJoin();
    }

    /**
     * The subclass override posts this to the UI thread 300 ms later.
     */
    @UiThread(delay = 300)
    public void delayJoin() {
        JoinMeetingActivity_.intent(this)
                .meetingNo(app.getMeetingNo())
                .password(app.getPassword())
                .startForResult(2000);
        // Cleared after launching, so a later onResume does not open the join screen again for the
        // same number.
        app.setMeetingNo(null);
        app.setPassword(null);
        overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing_todo);
    }

    @OnActivityResult(2000)
    public void onJoin(int result, @OnActivityResult.Extra(value = "joinParam") JoinParam joinParam) {
        // Only result 1004 triggers a join with the returned parameters. Any other result, such as
        // a cancel, does nothing, and joinParam may be null when the extra is missing.
        if (result == 1004) {
            meetingHelp.setActivity(this);
            meetingHelp.joinMeeting(joinParam);
        }
    }

    @IntervalClick(R.id.txt_service)
    public void commonWeb() {
        CommonWebViewActivity_.intent(this)
                .title(getString(R.string.text_agreement))
                .method("https://meeting.example/user-agreement.html")
                .start();
    }

    @IntervalClick(R.id.txt_privacy_policy)
    public void privacy() {
        CommonWebViewActivity_.intent(this)
                .title(getString(R.string.text_privacy))
                .method("https://meeting.example/privacy-policy.html")
                .start();
    }

    @IntervalClick
    public void btn_join_meeting() {
        JoinMeetingActivity_.intent(this).startForResult(2000);
        overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing_todo);
    }

    @IntervalClick
    public void btn_login() {
        LoginActivity_.intent(this).startForResult(1000);
        overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing_todo);
    }

    @OnActivityResult(1000)
    public void onLoginSuccess(int result) {
        // Only result 1001 opens the main screen. finish then removes this start screen so Back
        // does not return to it.
        if (result == 1001) {
            MainActivity_.intent(this).start();
            finish();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent, so later getIntent calls see it instead of the launch intent.
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
