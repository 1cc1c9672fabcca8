/*
 * Dialog where the user applies for an account or calls customer service. The throttled apply
 * button sends an account request through HttpMethods; on success it records the applied state,
 * replaces the sticky trial-state event and closes. The throttled service button checks call
 * permission before placing a phone call. Over a MeetingActivity the dialog forces portrait, and
 * on detach it cancels any pending request and restores the previous orientation.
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jakewharton.rxbinding.view.RxView;
import com.cydelix.TangSdkApp;
import com.cydelix.http.biz.req.ApplyAccountReq;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.TangCallback;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.rxbus.event.TrailUserStateEvent;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.PermissionManager;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class ApplyDialog extends AlertDialog {
    /**
     * Expected to be an Activity, since it is cast for the permission check and the orientation
     * calls; only the themed constructors set it.
     */
    public Context context;
    /**
     * Guards against overlapping requests: it is set before sending and cleared in both the
     * success and failure callbacks.
     */
    public boolean applying = false;
    public HttpMethods httpMethods;
    public BaseSubscriber subscriber;
    /**
     * Holds the requested orientation captured in onCreate so it can be put back on detach;
     * hasSetOrientation records whether onCreate changed it at all.
     */
    public int preOrientaion = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public boolean hasSetOrientation = false;

    public ApplyDialog(Context context) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public ApplyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Leaves context null, so the service button shows only the permission error toast and the
     * orientation is left untouched.
     */
    public ApplyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_layout_dialog_apply);

        findViewById(R.id.dialog_apply_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 申请
        RxView.clicks(findViewById(R.id.dialog_apply_btn_apply))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!applying) {
                            applying = true;
                            ApplyAccountReq applyReq = new ApplyAccountReq();
                            applyReq.setUserId(LoginContext.getInstance().getMeetingUserId());
                            applyReq.setPort("phone");
                            applyReq.setClientPV("3.3");
                            subscriber = new BaseSubscriber<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    LogUtil.i("tangphone", "--> apply account" + ":" + s);
                                    Toast.makeText(ApplyDialog.this.getContext(),
                                            ApplyDialog.this.getContext().getResources().getText(R.string.gnet_apply_dialog_success),
                                            Toast.LENGTH_SHORT).show();

                                    LoginContext.getInstance().setApplyed(true);
                                    // Removes the old sticky event before posting the new one, so
                                    // later subscribers receive only the applied state.
                                    EventBus.getDefault().removeStickyEvent(TrailUserStateEvent.class);
                                    EventBus.getDefault().postSticky(new TrailUserStateEvent(true));
                                    ApplyDialog.this.dismiss();
                                    applying = false;
                                }

                                @Override
                                public void onFailed(int errorCode, String errorMsg, Object extra) {
                                    LogUtil.i("tangphone", "--> apply account error:" + errorCode + ", " + errorMsg);
                                    Toast.makeText(ApplyDialog.this.getContext(),
                                            ApplyDialog.this.getContext().getResources().getText(R.string.gnet_apply_dialog_fail),
                                            Toast.LENGTH_SHORT).show();
                                    // Clearing the flag on failure lets the user tap apply again.
                                    applying = false;
                                }
                            };
                            // The returned HttpMethods instance and the subscriber are kept so
                            // that onDetachedFromWindow can unsubscribe.
                            httpMethods = HttpMethods.getInstance().applyAccount(applyReq, subscriber);
                        }
                    }
                });

        // 联系客服
        RxView.clicks(findViewById(R.id.dialog_apply_btn_customer))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Without a context there is no activity to ask for permission, so the
                        // user gets only the error toast.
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
                                        // NEW_TASK is needed because the call is started from the
                                        // application context rather than from an activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        TangSdkApp.getAppContext().startActivity(intent);
                                    } catch (SecurityException e) {
                                        QsToast.show(TangSdkApp.getAppContext(), TangSdkApp.getAppContext().getString(R.string.gnet_meeting_call_permission_error));
                                    }
                                } else {
                                    QsToast.show(TangSdkApp.getAppContext(), TangSdkApp.getAppContext().getString(R.string.gnet_meeting_call_permission_error));
                                }
                            }
                        });
                    }
                });

        if (context != null) {
            Activity a = (Activity) context;
            preOrientaion = a.getRequestedOrientation();
            // Only a MeetingActivity in a non-portrait orientation is switched to portrait; other
            // activities keep theirs, and hasSetOrientation stays false.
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

        // Stops the subscriber of a pending apply request once the dialog leaves the window.
        if (httpMethods != null && subscriber != null) {
            httpMethods.unSubscribe(subscriber);
        }
        // Restores the orientation only when onCreate changed it.
        if (context != null && hasSetOrientation) {
            Activity a = (Activity) context;
            a.setRequestedOrientation(preOrientaion);
        }
    }
}
