/*
 * Shows a small card that asks for a fingerprint to turn a session setting on or off. start()
 * packs a style's verify type, colors and a callback binder into the launch intent, and
 * readIntent() unpacks them in onCreate and onNewIntent. onCreate builds the views in code, and
 * each onResume starts authentication through FingerprintUtil, whose callbacks update the title
 * and button text. On success the bit with value 2 in the session flag is set or cleared and the
 * outcome is broadcast before finishing. onDestroy cancels authentication and notifies the
 * callback.
 */
package com.gardatia.sandbox.controller.view.applock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatia.sandbox.R;
import com.gardatia.sandbox.app.b.Logger2;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.controller.utility.FingerprintUtil;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.sandboxsdk.applock.IApplockCallback;

public class FingerPrintLockActivity extends BaseLockActivity
{
    public static final String TAG = FingerPrintLockActivity.class.getSimpleName();
    public TextView titleView;
    public LockIconView fingerPrintView;
    public TextView cancelView;

    /** parms **/
    public int verifyType = ApplockStyle.VERIFY_OPEN; // or VERIFY_CLOSE
    /**
     * Both colors default to 0 when missing from the extras, and 0 means the launcher supplied
     * none.
     */
    public int lineColor;
    public int bgColor;

    /** misc **/
    public IApplockCallback callback;
    /**
     * Converts dp to pixels with the current display metrics and truncates the result. For
     * example, 10 dp at density 3.0 gives 30 px.
     */
    public static int dp2px(Context context, int dpValue)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public GradientDrawable backgroundDrawable;
    public LinearLayout rootLayout;

    /**
     * Set when the launch asked for VERIFY_REOPEN, which readIntent then handles as VERIFY_OPEN.
     */
    public boolean isReopen = false;

    private void readIntent()
    {
        Bundle bundle = getIntent().getExtras();

        if(bundle!=null)
        {
            verifyType = bundle.getInt("verifyType",ApplockStyle.VERIFY_OPEN);
            // VERIFY_REOPEN (3) is recorded in isReopen and folded into VERIFY_OPEN, so it passes
            // the range check below.
            if(verifyType == ApplockStyle.VERIFY_REOPEN)
            {
                isReopen = true;
                verifyType = ApplockStyle.VERIFY_OPEN;
            }
            else
            {
                isReopen = false;
            }

            lineColor = bundle.getInt("lineColor",0);
            bgColor = bundle.getInt("bgColor",0);
            callback =IApplockCallback.Stub.asInterface(LockUtils.getBinderCompat(bundle, "applockbinder"));
        }

        // Only 0 and 1 pass. For example, VERIFY_RESET (2) or VERIFY_FORCE_RESET (5) is logged and
        // the activity finishes.
        if(verifyType <ApplockStyle.VERIFY_OPEN || verifyType >ApplockStyle.VERIFY_CLOSE)
        {
            Logger2.logError(TAG,"the value " + verifyType + " of param verifyType is not allowed!");
            this.finish();
        }
    }

    /**
     * The callback must be non-null because its binder is always put in the extras. Colors of 0
     * are left out, so readIntent's default of 0 keeps them unset.
     */
    public static void start(Context context,ApplockStyle style,IApplockCallback callback)
    {
        Intent intent = new Intent(context,FingerPrintLockActivity.class);
        Bundle bundle = new Bundle();

        bundle.putInt("verifyType", style.getVerifyType());
        if(style.getBgColor()!=0)
        {
            bundle.putInt("bgColor",style.getBgColor());
        }
        if(style.getGraphColor()!=0)
        {
            bundle.putInt("lineColor",style.getGraphColor());
        }
        LockUtils.putBinderCompat(bundle, "applockbinder", callback.asBinder());

        intent.putExtras(bundle);

        context.startActivity(intent);

    }

    private void shake(TextView t)
    {
        // Slides the text from 10% of its own width to the left to 10% to the right. Each pass
        // takes 60 ms, and 3 reversing repeats give 4 passes of about 240 ms in all. With
        // fill-after off, the view ends in its normal place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setFillAfter(false);
        animation.setDuration(60);
        animation.setStartOffset(0);
        animation.setRepeatCount(3);
        animation.setRepeatMode(Animation.REVERSE);

        t.startAnimation(animation);

        }

    private void reportResult(boolean isSuccess)
    {
        // Broadcasts the fingerprint-setting outcome together with the current verify type. True
        // maps to the success status and false to the cancel status.
        LockUtils.sendLockStatusBroadcast(this,LockStatusListener.LOCK_SET_FINGER,this.verifyType,isSuccess?LockStatusListener.STATUS_SET_SUCCESS:LockStatusListener.STATUS_SET_CANCEL);
        }

    @Override
    @SuppressLint({"ResourceType", "NewApi"})
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Extras are read before the views are built, but the colors are applied by
        // startFingerPrint, not here. That way the values from onNewIntent also take effect on the
        // next resume.
        readIntent();

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootParams);
        // White card with 10 dp corners. startFingerPrint recolors it with bgColor when that value
        // is nonzero.
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadius(dp2px(this,10));
        backgroundDrawable.setColor(Color.WHITE);
        rootLayout.setBackgroundDrawable(backgroundDrawable);

        RelativeLayout contentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,dp2px(this,135));
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setPadding(dp2px(this, 18), dp2px(this, 18), dp2px(this, 18), 0);

        fingerPrintView = new LockIconView(this);
        RelativeLayout.LayoutParams fpViewParams = new RelativeLayout.LayoutParams(dp2px(this, 75),dp2px(this,75));
        fpViewParams.alignWithParent=true;
        fpViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fingerPrintView.setLayoutParams(fpViewParams);
        // The id is needed so the title can be placed below the icon with the RelativeLayout.BELOW
        // rule.
        fingerPrintView.setId(1);
        contentLayout.addView(fingerPrintView);

        titleView = new TextView(this);
        titleView.setTextColor(0xff030303);
        titleView.setTextSize(17);
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        titleViewParams.addRule(RelativeLayout.BELOW,fingerPrintView.getId());
        titleView.setLayoutParams(titleViewParams);
        titleView.setGravity(Gravity.CENTER);
        contentLayout.addView(titleView);

        rootLayout.addView(contentLayout);

        cancelView = new TextView(this);
        cancelView.setTextColor(0xff298cde);
        cancelView.setTextSize(18);
        GradientDrawable cancelViewDrawable = new GradientDrawable();
        ColorStateList cancelLineColor = new ColorStateList(new int[][]{{-android.R.attr.state_pressed}, {android.R.attr.state_pressed}}, new int[]{Color.WHITE, 0xffcccccc});
        cancelViewDrawable.setColor(cancelLineColor);

        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the bottom corners are rounded. This matches the card's edge, because the button sits
        // last in the card.
        float[] pads = new float[8];
        pads[0]=0;
        pads[1]=0;
        pads[2]=0;
        pads[3]=0;
        pads[4]=dp2px(this,10);
        pads[5]=dp2px(this,10);
        pads[6]=dp2px(this,10);
        pads[7]=dp2px(this,10);

        cancelViewDrawable.setCornerRadii(pads); //"0;0;0;0;10;10;10;10

        cancelView.setBackgroundDrawable(cancelViewDrawable);

        LinearLayout.LayoutParams cancelViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dp2px(this,50));
        cancelView.setLayoutParams(cancelViewParams);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setClickable(true);
        // The same listener stays after errors relabel the button to confirm, so a press always
        // reports a cancel result and closes.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportResult(false);
                    finish();
                    return;
            }
        });

        View line = new View(FingerPrintLockActivity.this);
        line.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,1));
        line.setBackgroundColor(0xff888888);
        rootLayout.addView(line);

        rootLayout.addView(cancelView);

        setContentView(rootLayout);
        this.setFinishOnTouchOutside(false);
    }

    @Override
    public void onDestroy()
    {

        // Authentication is cancelled before the remote callback is told. A failing remote call is
        // only logged, so super.onDestroy still runs.
        FingerprintUtil.cancel();

        try{
            if (callback != null) {
                callback.onDestroy();
            }
        }catch(Throwable e)
        {
            Logger2.log("AppLock",e.toString());
        }

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent lets readIntent see the new extras. The screen text and
        // colors are refreshed by the onResume that follows.
        setIntent(intent);

        readIntent();
    }

    @Override
    public void onResume()
    {
        // Authentication restarts on every resume, so coming back from the background begins a new
        // scan. Errors from the remote onResume are logged and swallowed.
        super.onResume();

        // start fp check
        startFingerPrint();

        // report applock status
        try{
            if (callback != null) {
                callback.onResume();
            }
        }catch(Throwable e)
        {
            Logger2.log("AppLock",e.toString());
        }

    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    private void startFingerPrint()
    {
        fingerPrintView.setVisibility(View.VISIBLE);
        // lineColor is passed even when it is 0, unlike bgColor, which is applied only when
        // nonzero.
        fingerPrintView.setLineColor(lineColor);

        if(bgColor!=0)
        {
            backgroundDrawable.setColor(bgColor);
            rootLayout.setBackgroundDrawable(backgroundDrawable);
        }
        titleView.setText(LockUtils.getResourceString(this,R.string.appLock_finger_print));
        cancelView.setText(LockUtils.getResourceString(this,R.string.appLock_cancel));

        FingerprintUtil.callFingerPrint(this, new FingerprintUtil.OnCallBackListenr() {
            @Override
            public void onAuthenticationStart() {
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // A canceled error leaves the screen as it is. Other errors relabel the button to
                // confirm and show a retry-later text for a lockout, or the platform's error text
                // otherwise.
                if(errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED)
                {
                }
                else
                {
                    cancelView.setText(LockUtils.getResourceString(FingerPrintLockActivity.this,R.string.appLock_confirm));
                    if(errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT)
                    {
                        titleView.setText(LockUtils.getResourceString(FingerPrintLockActivity.this,R.string.appLock_retry_later));
                    }
                    else
                    {
                        titleView.setText(errString);
                    }
                }

            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

                // Only the bit with value 2 changes and all other bits are kept. For example, a
                // state of 5 becomes 7 when opening, and 7 becomes 5 when closing.
                int oriFlag = ControllerApi.getSessionState(FingerPrintLockActivity.this);
                int newFlag = oriFlag;

                if(verifyType == ApplockStyle.VERIFY_OPEN)
                {
                    newFlag |= 2;
                    ControllerApi.setSessionFlag(FingerPrintLockActivity.this,newFlag);

                    ToastUtil.showToast(FingerPrintLockActivity.this,LockUtils.getResourceString(FingerPrintLockActivity.this,R.string.appLock_fp_opened), Toast.LENGTH_LONG);

                }
                else if(verifyType == ApplockStyle.VERIFY_CLOSE)
                {
                    newFlag &= ~2;
                    ControllerApi.setSessionFlag(FingerPrintLockActivity.this, newFlag);

                    ToastUtil.showToast(FingerPrintLockActivity.this,LockUtils.getResourceString(FingerPrintLockActivity.this,R.string.appLock_fp_closed),Toast.LENGTH_LONG);
                }
                reportResult(true);
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected finger keeps the scan running, so the hint is shown and shaken to
                // invite another try.
                fingerPrintView.setVisibility(View.VISIBLE);
                titleView.setText(LockUtils.getResourceString(FingerPrintLockActivity.this,R.string.appLock_finger_tips));
                shake(titleView);
            }

            // Unsupported hardware, no enrolled fingerprints and no secure screen lock each show a
            // message and relabel the button to confirm. Pressing it still reports a cancel.
            @Override
            public void onNotSupport() {
                titleView.setText(LockUtils.getResourceString(FingerPrintLockActivity.this,R.string.appLock_fp_unsupported));
                cancelView.setText(LockUtils.getResourceString(FingerPrintLockActivity.this,R.string.appLock_confirm));
            }

            @Override
            public void onNotEnrollFingerprints() {
                titleView.setText(LockUtils.getResourceString(FingerPrintLockActivity.this,R.string.appLock_fp_not_set));
                cancelView.setText(LockUtils.getResourceString(FingerPrintLockActivity.this,R.string.appLock_confirm));

            }

            @Override
            public void onNotSecured() {
                titleView.setText(LockUtils.getResourceString(FingerPrintLockActivity.this,R.string.appLock_no_screen_locked));
                cancelView.setText(LockUtils.getResourceString(FingerPrintLockActivity.this,R.string.appLock_confirm));
            }
        });
    }
}
