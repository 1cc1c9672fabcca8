/*
 * Shows the applied-state layout with a close button and a throttled customer-service call that
 * first checks call permission. Over a MeetingActivity it forces portrait while attached and
 * restores the previous orientation when detached.
 */
package com.cydelix.tangmeeting.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jakewharton.rxbinding.view.RxView;
import com.cydelix.TangSdkApp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.TangCallback;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.util.PermissionManager;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ApplyedDialog extends AlertDialog {
    /**
     * Must be an Activity when set, since it is cast for the permission check and the orientation
     * changes; the three-argument constructor leaves it null.
     */
    public Context context;
    public boolean applying = false;
    /**
     * The orientation is read in onCreate and written back on detach, only when hasSetOrientation
     * shows that onCreate switched to portrait.
     */
    public int preOrientaion = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public boolean hasSetOrientation = false;

    public ApplyedDialog(Context context) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public ApplyedDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public ApplyedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_layout_dialog_applyed);

        findViewById(R.id.dialog_applyed_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 联系客服
        RxView.clicks(findViewById(R.id.dialog_applyed_btn_customer))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // With no context there is no activity to ask for permission, so only the
                        // error toast appears.
                        if (context == null) {
                            QsToast.show(TangSdkApp.getAppContext(), TangSdkApp.getAppContext().getString(R.string.gnet_meeting_call_permission_error));
                            return;
                        }
                        PermissionManager.checkCallPermission((Activity) context, new TangCallback<Boolean>() {
                            @Override
                            public void onCallback(BaseResp<Boolean> result) {
                                if (result.getData()) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
                                        // The flag is required because the call starts from the
                                        // application context, not from an activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        TangSdkApp.getAppContext().startActivity(intent);
                                    } catch (SecurityException e) {
                                        QsToast.show(TangSdkApp.getAppContext(), TangSdkApp.getAppContext().getString(R.string.gnet_meeting_call_permission_error));
                                    }
                                } else {
                                    // Denied permission gives the same toast as a failed call.
                                    QsToast.show(TangSdkApp.getAppContext(), TangSdkApp.getAppContext().getString(R.string.gnet_meeting_call_permission_error));
                                }
                            }
                        });
                    }
                });

        if (context != null) {
            Activity a = (Activity) context;
            preOrientaion = a.getRequestedOrientation();
            // Only a MeetingActivity that is not already in portrait is changed; otherwise there
            // is nothing to restore.
            if (a instanceof MeetingActivity) {
                if (preOrientaion != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    LogUtil.i("tangphone", "--> orientaion" + preOrientaion);
                    a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    hasSetOrientation = true;
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Skipped when onCreate left the orientation alone, so other activities keep whatever they
        // have set meanwhile.
        if (context != null && hasSetOrientation) {
            Activity a = (Activity) context;
            a.setRequestedOrientation(preOrientaion);
        }
    }
}
