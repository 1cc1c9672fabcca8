/*
 * Dialog that mutes all participants and can, in the same tap, change the stored setting read by
 * TangInterface.getUnMuteRole. onCreate wires the cancel button, lets the content text toggle the
 * checkbox, seeds the checkbox from the stored setting and subscribes to throttled clicks on the
 * mute button. A click tracks the event, disables the button, calls muteAll, saves and posts a
 * changed setting, then dismisses the dialog three seconds later.
 */
package com.cydelix.tangmeeting.market;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jakewharton.rxbinding.view.RxView;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.ActivityUtils;
import com.cydelix.tangmeeting.util.StatUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class MuteAllDialog extends AlertDialog {

    /**
     * Read by the delayed dismiss to skip it once the owning activity is destroyed; set by the
     * constructors that take a theme.
     */
    public Context context;

    public TextView muteAllBtn;
    public CheckBox muteRoleCkb;
    public TextView contentTxt;

    public MuteAllDialog(Context context) {
        this(context, R.style.GnetQsMarketDialog);
    }

    public MuteAllDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public MuteAllDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_layout_dialog_mute_all);

        findViewById(R.id.dialog_mute_all_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        muteAllBtn = findViewById(R.id.dialog_mute_all_btn);
        muteRoleCkb = findViewById(R.id.dialog_mute_all_checkbox);
        contentTxt = findViewById(R.id.dialog_mute_all_content);
        contentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding the click lets the checkbox run its own click handling, so tapping
                // the label acts like tapping the box.
                muteRoleCkb.performClick();
            }
        });

        // Snapshot taken once at creation; the click handler compares the checkbox against this
        // value, not against a fresh read.
        final boolean currentRole = TangInterface.getUnMuteRole();
        muteRoleCkb.setChecked(currentRole);

        // throttleFirst passes the first click and drops others in the next second, so a double
        // tap cannot call muteAll twice before the button is disabled.
        RxView.clicks(muteAllBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void unused) {
                StatUtil.trackMuteAll();
                muteAllBtn.setEnabled(false);
                MainBusiness.getInstance().muteAll();
                // XOR is true only when the box differs from the snapshot: with currentRole true
                // and the box unchecked, true ^ false is true, so false is saved and the event
                // posted; an unchanged box posts nothing.
                if (currentRole ^ muteRoleCkb.isChecked()) {
                    // Role转变时，改变配置并发布ChangeUnMuteRoleEvent事件
                    TangInterface.updateUnMuteRole(muteRoleCkb.isChecked());
                    EventBus.getDefault().post(new ChangeUnMuteRoleEvent(muteRoleCkb.isChecked()));
                }

                // 延迟关闭对话框
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main looper after three seconds; the check avoids dismissing
                        // a dialog whose activity is already gone.
                        if (!ActivityUtils.isDestroyed(context)) {
                            dismiss();
                        }
                    }
                }, 3000);
            }
        });
    }
}
