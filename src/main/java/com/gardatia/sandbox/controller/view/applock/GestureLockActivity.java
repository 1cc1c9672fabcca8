/*
 * Shows a full-screen lock screen, built in code, on which the user either draws a new gesture
 * pattern or checks the stored one to close, reset or reopen the lock. A caller uses start to pack
 * style colors, the verify type and a remote callback binder into the intent. readIntentExtras
 * unpacks them in onCreate and onNewIntent, and refreshState then sets up the views for that mode.
 * GestureLockView reports each drawing through GestureCallback, which counts failures against the
 * error count kept by ControllerApi, saves or checks the password, toggles the session lock bit
 * and finishes. The verifyType, retryCount and forceLock fields are the state shared by the click
 * handlers, the key handling and the gesture callback.
 */
package com.gardatia.sandbox.controller.view.applock;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatia.sandbox.R;
import com.gardatia.sandbox.app.b.Logger2;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.sandboxsdk.applock.IApplockCallback;

public class GestureLockActivity extends BaseLockActivity {

    /**
     * Maps the states reported by GestureLockView. States 1 and 2 leave the switch by break and
     * end with a shake of the retry hint. State 3 is a match in the verify modes or an accepted
     * new gesture in set mode, and state 4 asks for the repeat drawing. Any other value is
     * ignored.
     */
    class GestureCallback implements GestureLockView.Callback {
        GestureCallback() {
        }

        @Override
        public void onGestureEvent(int state) {
            switch (state) {
                case 1:
                    // Outside the verify modes, state 1 only shows the appLock_four_points hint
                    // and shakes. In the verify modes it counts as a failed attempt, exactly as
                    // state 2 does.
                    if (verifyType != ApplockStyle.VERIFY_CLOSE && verifyType != ApplockStyle.VERIFY_RESET && verifyType != ApplockStyle.VERIFY_REOPEN) {
                        retryHintView.setVisibility(View.VISIBLE);
                        retryHintView.setText(LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_four_points));
                        break;
                    } else {
                        retryHintView.setVisibility(View.VISIBLE);
                        retryCount--;
                        if (verifyType == ApplockStyle.VERIFY_CLOSE || verifyType == ApplockStyle.VERIFY_RESET || verifyType == ApplockStyle.VERIFY_REOPEN) {
                            // The stored count is the number of failures so far. With maxAttempts
                            // 5, a drop in retryCount from 3 to 2 stores 3, and refreshState turns
                            // that back into 2 remaining on the next launch.
                            ControllerApi.setErrCount(GestureLockActivity.this, maxAttempts - retryCount);
                            if (retryCount != 0) {
                                retryHintView.setText(String.format(LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_gesture_retry_times), Integer.valueOf(retryCount)));
                                break;
                            } else {
                                retryHintView.setText(LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_gesture_locked));
                                // With no attempts left, drawing is switched off. It stays off on
                                // later launches because refreshState works out zero again from
                                // the stored count.
                                gestureView.setAllowDrawGesture(false);
                                break;
                            }
                        } else {
                            retryHintView.setText(LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_not_same_twice));
                            break;
                        }
                    }
                case 2:
                    retryHintView.setVisibility(View.VISIBLE);
                    retryCount--;
                    if (verifyType == ApplockStyle.VERIFY_CLOSE || verifyType == ApplockStyle.VERIFY_RESET || verifyType == ApplockStyle.VERIFY_REOPEN) {
                        ControllerApi.setErrCount(GestureLockActivity.this, maxAttempts - retryCount);
                        if (retryCount != 0) {
                            retryHintView.setText(String.format(LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_gesture_retry_times), Integer.valueOf(retryCount)));
                        } else {
                            retryHintView.setText(LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_gesture_locked));
                            gestureView.setAllowDrawGesture(false);
                        }
                    } else {
                        // In set mode a failure is not stored as an error count; only the hint
                        // changes.
                        retryHintView.setText(LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_not_same_twice));
                    }
                    break;
                case 3:
                    // Any success clears the stored failures, so the next verification starts
                    // again from maxAttempts.
                    ControllerApi.setErrCount(GestureLockActivity.this, 0);
                    // After a successful reset verification, the screen switches in place to
                    // setting a new gesture. verifyType becomes VERIFY_OPEN, so the next state 3
                    // takes the save branch.
                    if (verifyType == ApplockStyle.VERIFY_RESET) {
                        ToastUtil.showToast(GestureLockActivity.this, LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_verify_success));
                        resetBottomView.setVisibility(View.GONE);
                        gestureHintView.setText(LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_draw_gesture));
                        retryHintView.setVisibility(View.INVISIBLE);
                        gestureView.setVerify(false);
                        titleView.setText(LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_set_gesture_pwd));
                        forgotView.setVisibility(View.GONE);
                        verifyType = ApplockStyle.VERIFY_OPEN;
                    } else if (verifyType != ApplockStyle.VERIFY_OPEN) {
                        if (verifyType == ApplockStyle.VERIFY_CLOSE) {
                            ToastUtil.showToast(GestureLockActivity.this, LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_gesture_closed));
                            // Turning the lock off clears bit 0 of the session state before the
                            // activity closes.
                            clearLockFlag();
                        } else if (verifyType == ApplockStyle.VERIFY_REOPEN) {
                            ToastUtil.showToast(GestureLockActivity.this, LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_gesture_reopen));
                            enableLockFlag();
                        } else {
                            // Any other verify type leaves the activity open.
                            return;
                        }
                        finish();
                    } else {
                        ToastUtil.showToast(GestureLockActivity.this, LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_gesture_set_success));
                        retryHintView.setVisibility(View.INVISIBLE);
                        // The first-run flag is cleared and the pattern is saved, which also sets
                        // the session lock bit, before the success broadcast goes out.
                        ControllerApi.setFirstValue(GestureLockActivity.this, false);
                        savePassword(gestureView.getPassword().toString());
                        sendResult(true);
                        finish();
                    }
                    return;
                case 4:
                    // State 4 means the first drawing in set mode was taken. It asks for the
                    // repeat and shows the bottom reset link so the user can start over.
                    gestureHintView.setText(LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_draw_gesture_again));
                    retryHintView.setVisibility(View.INVISIBLE);
                    resetBottomView.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
            // Only a break from states 1 or 2 reaches this line, so only failures shake the hint.
            shakeView(retryHintView);
        }
    }

    public static final String TAG = GestureLockActivity.class.getSimpleName();
    /**
     * The remote callback is rebuilt from the intent's binder and may be null, so each use checks
     * it first.
     */
    public IApplockCallback callback;
    public TextView forgotView;
    public GestureLockView gestureView;
    public TextView gestureHintView;
    public RelativeLayout rootLayout;
    public TextView retryHintView;
    public RelativeLayout titleBar;
    public TextView titleView;
    public TextView resetTopView;
    public TextView ignoreView;
    public TextView backView;
    public TextView resetBottomView;
    public LinearLayout contentLayout;
    /**
     * This is read from ControllerApi again on every refreshState.
     */
    public int maxAttempts;
    /**
     * Attempts left. refreshState overwrites it in both the verify modes and set mode.
     */
    public int retryCount = 5;
    /**
     * It stays VERIFY_OPEN when the intent has no extras. When the extras lack the key,
     * readIntentExtras uses 0.
     */
    public int verifyType = ApplockStyle.VERIFY_OPEN;
    /**
     * These defaults are repeated in readIntentExtras. start only writes the style values that are
     * non-zero, so the rest fall back to these.
     */
    public int bgColor = -394759;
    public int fontSize = 18;
    public int fontColor = -13421773;
    public int errorFontColor = -1816761;
    public int iconColor = -11623937;
    public int errorIconColor = -1816761;
    /**
     * Side length, in dp, of the square gesture view.
     */
    public int gestureSize = 250;
    public int buttonFontSize = 13;
    public int buttonFontColor = -7829368;
    public int titleColor = -11623937;
    public int titleFontColor = -2236963;

    /**
     * Set when the intent asked for a forced type. It hides the back and ignore links, blocks the
     * back key, and changes the type that sendResult reports.
     */
    public boolean forceLock = false;

    /**
     * ANDing with -2 keeps every bit except the lowest, so a session state of 7 becomes 6.
     */
    private void clearLockFlag() {
        ControllerApi.setSessionFlag(this, ControllerApi.getSessionState(this) & -2);
    }

    /**
     * ORing with 1 sets the lowest bit, so 6 becomes 7, and a value that already has the bit is
     * unchanged.
     */
    private void enableLockFlag() {
        ControllerApi.setSessionFlag(this, ControllerApi.getSessionState(this) | 1);
    }

    /**
     * Converts dp to pixels using the display density. For example, 56 dp at density 2.625 gives
     * 147 px, and 15 dp gives 39.375, stored as 39.
     */
    public static int dpToPx(Context context, int dp) {
        // The result is truncated, not rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The style's graph colors travel under the iconColor keys. callback must be non-null because
     * asBinder is called on it, and its binder crosses the intent through LockUtils.
     */
    public static void start(Context context, final ApplockStyle style, final IApplockCallback callback) {
        Intent intent = new Intent(context, GestureLockActivity.class);
        Bundle extras = new Bundle();
        if (style.getBgColor() != 0) {
            extras.putInt("bgColor", style.getBgColor());
        }
        if (style.getFontSize() != 0) {
            extras.putInt("fontSize", style.getFontSize());
        }
        if (style.getFontColor() != 0) {
            extras.putInt("fontColor", style.getFontColor());
        }
        if (style.getErrorFontColor() != 0) {
            extras.putInt("errorFontColor", style.getErrorFontColor());
        }
        if (style.getGraphColor() != 0) {
            extras.putInt("iconColor", style.getGraphColor());
        }
        if (style.getErrorGraphColor() != 0) {
            extras.putInt("errorIconColor", style.getErrorGraphColor());
        }
        if (style.getTitleColor() != 0) {
            extras.putInt("titleColor", style.getTitleColor());
        }
        if (style.getTitleFontColor() != 0) {
            extras.putInt("titleFontColor", style.getTitleFontColor());
        }
        // verifyType is always written, so a type of 0 is passed on as it is rather than left to a
        // default.
        extras.putInt("verifyType", style.getVerifyType());

        LockUtils.putBinderCompat(extras,"applockbinder", callback.asBinder());
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Must run only after every view exists, because it writes to them. In the verify modes it
     * loads the stored password into the gesture view for comparison and works out retryCount from
     * the stored error count. In VERIFY_OPEN it prepares for drawing a new gesture with the full
     * attempt count. Any other type changes nothing here.
     */
    private void refreshState() {
        this.maxAttempts = ControllerApi.getLockMaxErrTimes(this);
        if (this.verifyType == ApplockStyle.VERIFY_CLOSE || this.verifyType == ApplockStyle.VERIFY_RESET || this.verifyType == ApplockStyle.VERIFY_REOPEN) {
            this.gestureView.setVerify(true);
            this.gestureView.setPassword(new StringBuilder(getStoredPassword()));
            this.gestureHintView.setText(LockUtils.getResourceString(this, R.string.appLock_gesture_pwd));
            this.titleView.setText(LockUtils.getResourceString(this, R.string.appLock_verify_gesture_pwd));
            this.forgotView.setVisibility(View.VISIBLE);
            // If the stored error count exceeds maxAttempts, this is held at zero so the screen
            // stays locked.
            this.retryCount = Math.max(0, this.maxAttempts - ControllerApi.getErrCount(this));
            if (this.retryCount == 0) {
                this.retryHintView.setVisibility(View.VISIBLE);
                this.retryHintView.setText(LockUtils.getResourceString(this, R.string.appLock_gesture_locked));
                this.gestureView.setAllowDrawGesture(false);
            } else if (this.retryCount < this.maxAttempts) {
                this.retryHintView.setVisibility(View.VISIBLE);
                this.retryHintView.setText(String.format(LockUtils.getResourceString(this, R.string.appLock_gesture_retry_times), Integer.valueOf(this.retryCount)));
            }
            this.backView.setVisibility(this.forceLock ? View.GONE : View.VISIBLE);
        } else if (this.verifyType == ApplockStyle.VERIFY_OPEN) {
            this.gestureView.setVerify(false);
            this.gestureHintView.setText(LockUtils.getResourceString(this, R.string.appLock_draw_gesture));
            this.titleView.setText(LockUtils.getResourceString(this, R.string.appLock_set_gesture_pwd));
            this.ignoreView.setVisibility(this.forceLock ? View.GONE : View.VISIBLE);
            this.backView.setVisibility(View.GONE);
            this.forgotView.setVisibility(View.GONE);
            this.resetTopView.setText(LockUtils.getResourceString(this, R.string.appLock_reset));
            this.retryCount = this.maxAttempts;
        }
    }

    /**
     * A forced open session is reported as VERIFY_FORCE_OPEN_GL, because readIntentExtras rewrote
     * verifyType to VERIFY_OPEN. The broadcast therefore carries the type that was first
     * requested.
     */
    private void sendResult(boolean result) {
        LockUtils.sendLockStatusBroadcast(this, LockStatusListener.LOCK_SET_GESTURE, this.forceLock ? ApplockStyle.VERIFY_FORCE_OPEN_GL : this.verifyType, result ? LockStatusListener.STATUS_SET_SUCCESS : LockStatusListener.STATUS_SET_CANCEL);
    }

    /**
     * Passes the session state with bit 0 set, so saving a gesture also turns the lock on.
     */
    private void savePassword(String password) {
        ControllerApi.resetGestureKey(this, false, password, ControllerApi.getSessionState(this) | 1);
    }

    private String getStoredPassword() {
        return ControllerApi.getKeywords(this);
    }

    private void shakeView(TextView targetView) {
        // Relative to the view's own width it moves from -10% to +10%. Reverse mode with 3
        // repeats gives 4 passes of 60 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // Without fill-after, the text goes back to its place when the shake ends.
        animation.setFillAfter(false);
        animation.setDuration(60);
        animation.setStartOffset(0);
        animation.setRepeatCount(3);
        animation.setRepeatMode(Animation.REVERSE);
        targetView.startAnimation(animation);
    }

    /**
     * Runs from both onCreate and onNewIntent, so each field it sets is overwritten every time.
     * This includes forceLock, which falls back to false unless the new intent carries a forced
     * type.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.bgColor = extras.getInt("bgColor", -394759);
            this.fontSize = extras.getInt("fontSize", 18);
            this.fontColor = extras.getInt("fontColor", -13421773);
            this.errorFontColor = extras.getInt("errorFontColor", -1816761);
            this.iconColor = extras.getInt("iconColor", -11623937);
            this.errorIconColor = extras.getInt("errorIconColor", -1816761);
            this.verifyType = extras.getInt("verifyType", 0);
            this.titleColor = extras.getInt("titleColor", -11623937);
            this.titleFontColor = extras.getInt("titleFontColor", -2236963);
            this.callback = IApplockCallback.Stub.asInterface(LockUtils.getBinderCompat(extras,"applockbinder"));
            this.forceLock = false;
            // 4 and 5 are the forced variants of setting (0) and verifying (2)
            if (this.verifyType == ApplockStyle.VERIFY_FORCE_OPEN_GL) {
                this.forceLock = true;
                this.verifyType = ApplockStyle.VERIFY_OPEN;

            } else if (this.verifyType == ApplockStyle.VERIFY_FORCE_RESET) {
                this.forceLock = true;
                this.verifyType = ApplockStyle.VERIFY_RESET;
            }
        }
        // An out-of-range type is logged and finish is called. finish only schedules the close, so
        // onCreate still goes on to build the views.
        if (this.verifyType < ApplockStyle.VERIFY_OPEN || this.verifyType > ApplockStyle.VERIFY_REOPEN) {
            Logger2.logError(TAG, "the value " + this.verifyType + " of param verifyType is not allowed!");
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        readIntentExtras();
        // Created after readIntentExtras so that it gets the requested icon colors.
        this.gestureView = new GestureLockView(this, this.iconColor, this.errorIconColor);
        this.rootLayout = new RelativeLayout(this);
        this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.rootLayout.setBackgroundColor(this.bgColor);
        this.contentLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        this.contentLayout.setLayoutParams(layoutParams);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.titleBar = new RelativeLayout(this);
        // The title bar is 56 dp high.
        this.titleBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(this, 56)));
        this.titleBar.setBackgroundColor(this.titleColor);
        this.backView = new TextView(this);
        this.backView.setText(LockUtils.getResourceString(this, R.string.appLock_back));
        this.backView.setTextColor(this.titleFontColor);
        this.backView.setGravity(Gravity.CENTER);
        this.backView.setTextSize(this.fontSize);
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving set mode reports a cancel and clears the first-run flag. In the verify
                // modes the back link just closes the screen.
                if (verifyType == ApplockStyle.VERIFY_OPEN) {
                    sendResult(false);
                    ControllerApi.setFirstValue(GestureLockActivity.this, false);
                }
                GestureLockActivity.this.finish();
            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backParams.alignWithParent = true;
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(dpToPx(this, 16), 0, 0, 0);
        this.backView.setLayoutParams(backParams);
        this.titleBar.addView(this.backView);
        this.resetTopView = new TextView(this);
        this.resetTopView.setText(LockUtils.getResourceString(this, R.string.appLock_reset));
        this.resetTopView.setGravity(Gravity.CENTER);
        this.resetTopView.setTextColor(this.titleFontColor);
        this.resetTopView.setTextSize(this.fontSize);
        this.resetTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In set mode this link restarts the drawing. In the verify modes it asks the
                // remote side to handle a forgotten gesture, and it closes only if that call
                // succeeds.
                if (verifyType == ApplockStyle.VERIFY_OPEN) {
                    resetTopView.setVisibility(View.INVISIBLE);
                    gestureHintView.setText(LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_draw_gesture));
                    retryHintView.setVisibility(View.INVISIBLE);
                    gestureView.resetGesture();
                    return;
                }
                if (callback != null) {
                    try {
                        callback.onForgetGesture();
                        GestureLockActivity.this.finish();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        RelativeLayout.LayoutParams resetTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        resetTopParams.setMargins(0, 0, dpToPx(this, 16), 0);
        resetTopParams.alignWithParent = true;
        resetTopParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        resetTopParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.titleView = new TextView(this);
        this.titleView.setText(LockUtils.getResourceString(this, R.string.appLock_set_gesture_pwd));
        this.titleView.setTextColor(this.titleFontColor);
        this.titleView.setTextSize(this.fontSize);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.alignWithParent = true;
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.titleBar.addView(this.titleView, titleParams);
        this.contentLayout.addView(this.titleBar);
        this.gestureHintView = new TextView(this);
        this.gestureHintView.setGravity(81);
        this.gestureHintView.setTextColor(this.fontColor);
        this.gestureHintView.setTextSize(this.fontSize);
        this.gestureHintView.setText(LockUtils.getResourceString(this, R.string.appLock_draw_gesture));
        this.contentLayout.addView(this.gestureHintView);
        RelativeLayout.LayoutParams gestureParams = new RelativeLayout.LayoutParams(dpToPx(this, this.gestureSize), dpToPx(this, this.gestureSize));
        gestureParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.gestureView.setLayoutParams(gestureParams);
        this.rootLayout.addView(this.gestureView);
        this.retryHintView = new TextView(this);
        this.retryHintView.setGravity(49);
        this.retryHintView.setTextColor(this.errorFontColor);
        this.retryHintView.setTextSize(this.fontSize);
        this.retryHintView.setVisibility(View.INVISIBLE);
        // Must come after retryHintView is created, since both hint views get their layout from
        // the inherited orientation.
        updateLayoutParams(this.orientation);
        this.contentLayout.addView(this.retryHintView);
        this.rootLayout.addView(this.contentLayout);
        this.ignoreView = new TextView(this);
        RelativeLayout.LayoutParams ignoreParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ignoreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ignoreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int margin = dpToPx(this, 15);
        int padding = dpToPx(this, 7);
        ignoreParams.setMargins(0, 0, margin, margin);
        this.ignoreView.setLayoutParams(ignoreParams);
        this.ignoreView.setPadding(padding, padding, padding, padding);
        this.ignoreView.setTextColor(this.buttonFontColor);
        this.ignoreView.setTextSize(this.buttonFontSize);
        this.ignoreView.setText(getString(R.string.appLock_ignore));
        this.ignoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore is acted on only in set mode, where it is reported as a cancel.
                if (verifyType == ApplockStyle.VERIFY_OPEN) {
                    ControllerApi.setFirstValue(GestureLockActivity.this, false);
                    sendResult(false);
                    GestureLockActivity.this.finish();
                }
            }
        });
        // Hidden here; refreshState shows it in set mode unless the session is forced.
        this.ignoreView.setVisibility(View.INVISIBLE);
        this.rootLayout.addView(this.ignoreView);
        this.forgotView = new TextView(this);
        RelativeLayout.LayoutParams forgotParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        forgotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        forgotParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        forgotParams.setMargins(margin, 0, 0, margin);
        this.forgotView.setLayoutParams(forgotParams);
        this.forgotView.setPadding(padding, padding, padding, padding);
        this.forgotView.setTextColor(this.buttonFontColor);
        this.forgotView.setTextSize(this.buttonFontSize);
        this.forgotView.setText(getString(R.string.appLock_forgot_pwd));
        this.forgotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast shows even when there is no callback. The activity closes only when
                // onForgetGesture returns without a RemoteException.
                Toast.makeText(GestureLockActivity.this, R.string.appLock_pwd_reset, Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    try {
                        callback.onForgetGesture();
                        GestureLockActivity.this.finish();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        this.forgotView.setVisibility(View.GONE);
        this.rootLayout.addView(this.forgotView);
        this.resetBottomView = new TextView(this);
        RelativeLayout.LayoutParams resetBottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        resetBottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Placed at the right, 60 dp from the top, just below the 56 dp title bar.
        resetBottomParams.setMargins(0, dpToPx(this, 60), margin, 0);
        this.resetBottomView.setLayoutParams(resetBottomParams);
        this.resetBottomView.setPadding(padding, padding, padding, padding);
        this.resetBottomView.setTextColor(this.buttonFontColor);
        this.resetBottomView.setTextSize(this.buttonFontSize);
        this.resetBottomView.setText(getString(R.string.appLock_reset));
        this.resetBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts the set flow from the first drawing.
                if (verifyType == ApplockStyle.VERIFY_OPEN) {
                    resetBottomView.setVisibility(View.INVISIBLE);
                    gestureHintView.setText(LockUtils.getResourceString(GestureLockActivity.this, R.string.appLock_draw_gesture));
                    retryHintView.setVisibility(View.INVISIBLE);
                    gestureView.resetGesture();
                }
            }
        });
        this.resetBottomView.setVisibility(View.GONE);
        this.rootLayout.addView(this.resetBottomView);
        setContentView(this.rootLayout);
        this.resetTopView.setVisibility(View.INVISIBLE);
        // The gesture callback and refreshState come last, after setContentView, because
        // refreshState writes to every view and the callback updates the hint views.
        this.gestureView.setCallback(new GestureCallback());
        refreshState();
    }

    /**
     * Both hint views get the same params object, so their margins always match.
     */
    private void updateLayoutParams(int orientation) {
        LinearLayout.LayoutParams layoutParams = createParams(orientation);
        this.gestureHintView.setLayoutParams(layoutParams);
        this.retryHintView.setLayoutParams(layoutParams);
    }

    /**
     * The top margin is 25 dp for portrait and for any orientation other than landscape, and 10 dp
     * for landscape. Both hint views use weight 1.
     */
    public LinearLayout.LayoutParams createParams(int orientation) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        int topMarginDp = 25;
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                topMarginDp = 10;
            }
        }
        layoutParams.setMargins(0, dpToPx(this, topMarginDp), 0, 0);
        return layoutParams;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only a back key-up in a forced session is intercepted. It sends the
        // user to the home screen instead of closing, so the lock can't be dismissed.
        if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP || keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK || !this.forceLock) {
            return super.dispatchKeyEvent(keyEvent);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        // Returning true consumes the key-up, so onBackPressed is not reached in a forced session.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Outside a forced session, leaving set mode reports a cancel and clears the first-run
        // flag before closing.
        if (!this.forceLock && this.verifyType == ApplockStyle.VERIFY_OPEN) {
            sendResult(false);
            ControllerApi.setFirstValue(this, false);
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Any failure from the remote side, including a dead process, is caught so that
        // super.onDestroy still runs.
        try {
            if (this.callback != null) {
                this.callback.onDestroy();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the remote side the lock screen is in front; failures are only printed.
        try {
            if (this.callback != null) {
                this.callback.onResume();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because readIntentExtras reads getIntent().
        setIntent(intent);
        readIntentExtras();
        // The views from onCreate are reused, so the new style is applied to them again. The
        // bottom links keep their fixed button colors.
        this.rootLayout.setBackgroundColor(this.bgColor);
        this.gestureHintView.setTextColor(this.fontColor);
        this.gestureHintView.setTextSize(this.fontSize);
        this.retryHintView.setTextColor(this.errorFontColor);
        this.retryHintView.setTextSize(this.fontSize);
        this.gestureView.setColors(this.iconColor, this.errorIconColor);
        this.titleBar.setBackgroundColor(this.titleColor);
        this.backView.setTextColor(this.titleFontColor);
        this.backView.setTextSize(this.fontSize);
        this.titleView.setTextColor(this.titleFontColor);
        this.titleView.setTextSize(this.fontSize);
        this.resetTopView.setTextColor(this.titleFontColor);
        this.resetTopView.setTextSize(this.fontSize);
        // refreshState then switches the screen to the new verify type.
        refreshState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout is rebuilt only when the orientation has changed, and the new value is saved in
        // the inherited orientation field.
        if (this.orientation != newConfig.orientation) {
            updateLayoutParams(newConfig.orientation);
            this.orientation = newConfig.orientation;
        }
    }

}
