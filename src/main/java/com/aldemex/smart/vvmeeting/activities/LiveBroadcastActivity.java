/*
 * Lists live broadcasts on a pull-to-refresh page whose header offers three actions: schedule a
 * broadcast, start one once CAMERA and RECORD_AUDIO are granted, or open LiveActivity with mine
 * set to true. All three launch with request code 2000, so every result comes back through
 * onMeetingStart. It either hands a ScheduleMeeting or JoinParam to this screen's caller and
 * finishes, or refreshes the list. Load-more is switched off after a successful load.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.commontools.ToastUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.JoinParam;
import com.leo.model.LiveBroadBasic;
import com.leo.model.ScheduleMeeting;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.LiveBroadAdapter;
import com.aldemex.smart.vvmeeting.items.LiveBroadItemView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.parceler.Parcels;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_live_broadcast)
@RuntimePermissions
public class LiveBroadcastActivity extends BasePullToRefreshActivity<LiveBroadBasic, LiveBroadItemView> {

    @ViewById
    public MyTitleBar myTitleBar;

    /**
     * Injected setter that stores the adapter in the base class's myAdapter field, which the other
     * methods here rely on.
     */
    @Bean
    public void setAdapter(LiveBroadAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @Override
    public void afterBasePullToRefreshView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this,R.color.white), true);
        // Inflated with a null parent, so layout_ attributes on the header's root are not applied;
        // it is attached below as the adapter's header view.
        View view = LayoutInflater.from(this).inflate(R.layout.live_broadcast_header, null);
        view.findViewById(R.id.ll_live_pre).setOnClickListener(new View.OnClickListener() {
            // Each header button keeps its own last-click time, and a tap within 1,000 ms of that
            // button's last accepted tap is ignored.
            public long lastClickMilliseconds = 0;
            @Override
            public void onClick(View view) {
                final int MIN_CLICK_INTERVAL_MILLISECONDS = 1000;
                long currentClickMilliseconds = SystemClock.uptimeMillis();
                if (currentClickMilliseconds - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                    return;
                }
                lastClickMilliseconds = currentClickMilliseconds;
                ScheduleLiveBroadcastActivity_.intent(LiveBroadcastActivity.this).startForResult(2000);
            }
        });

        view.findViewById(R.id.ll_start).setOnClickListener(new View.OnClickListener() {
            public long lastClickMilliseconds = 0;
            @Override
            public void onClick(View view) {
                final int MIN_CLICK_INTERVAL_MILLISECONDS = 1000;
                long currentClickMilliseconds = SystemClock.uptimeMillis();
                if (currentClickMilliseconds - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                    return;
                }
                lastClickMilliseconds = currentClickMilliseconds;
                // When running as LiveBroadcastActivity_, this call goes through its override,
                // which checks the permissions before the start screen opens.
                checkPermissions();
            }
        });

        view.findViewById(R.id.ll_pre).setOnClickListener(new View.OnClickListener() {
            public long lastClickMilliseconds = 0;
            @Override
            public void onClick(View view) {
                final int MIN_CLICK_INTERVAL_MILLISECONDS = 1000;
                long currentClickMilliseconds = SystemClock.uptimeMillis();
                if (currentClickMilliseconds - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                    return;
                }
                lastClickMilliseconds = currentClickMilliseconds;
                // Same request code as the other two buttons, so this screen's result is also
                // handled by onMeetingStart.
                LiveActivity_.intent(LiveBroadcastActivity.this).mine(true).startForResult(2000);
            }
        });
        myAdapter.addHeaderView(view);
    }

    @Override
    public void notifySuccess(){
        // Marks load-more as finished and disables it, so the adapter stops offering further loads
        // after a success.
        myAdapter.loadMoreEnd(true);
        myAdapter.setEnableLoadMore(false);
    }

    @Override
    public void afterLoadMore() {
        myAdapter.loadMoreData(1,5,true);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * Result codes 1003 and 1004 each carry one model, which is wrapped with Parcels under the key
     * it arrived with and returned to this screen's caller before finishing. RESULT_OK only
     * reloads the list, and any other code, such as a cancel, is ignored.
     */
    @OnActivityResult(2000)
    public void onMeetingStart(int resultCode, @OnActivityResult.Extra ScheduleMeeting scheduleMeeting, @OnActivityResult.Extra JoinParam joinParam){
        if (resultCode == 1003) {
            Intent intent = new Intent();
            intent.putExtra("scheduleMeeting", Parcels.wrap(scheduleMeeting));
            setResult(resultCode, intent);
            finish();
        } else if (resultCode == 1004) {
            Intent intent = new Intent();
            intent.putExtra("joinParam", Parcels.wrap(joinParam));
            setResult(resultCode, intent);
            finish();
        }else if (resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void checkPermissions() {
        StartLiveBroadcastActivity_.intent(this).startForResult(2000);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void OnPermissionDenied() {
        ToastUtils.showToast("请开启摄像头权限");
    }
}
