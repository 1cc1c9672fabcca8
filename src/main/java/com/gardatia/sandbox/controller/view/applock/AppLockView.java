/*
 * Builds an app-lock screen in code that asks the user to draw a gesture pattern, scan a
 * fingerprint, or both, chosen by the mode passed to the constructor (1, 2 or 3). The constructor
 * reads the stored fail count, the maximum tries and the gesture password from ControllerApi, then
 * builds the text views, the main layout and a touch-blocking overlay that holds a fingerprint
 * dialog, in that order. Gesture results arrive through onVerifyResult, and fingerprint results
 * arrive through FingerprintUtil callbacks that are posted to the main thread. Success ends in
 * onUnlockSuccess, which clears the lock state and dismisses the host dialog; too many failures
 * end in the password view, whose only button hands off to launchExternalUnlock.
 */
package com.gardatia.sandbox.controller.view.applock;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatia.sandbox.R;
import com.gardatia.sandbox.app.a.MessageDispatcher;
import com.gardatia.sandbox.app.impl.ConfigJsonHelper;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.FingerprintUtil;

/**
 * The view is the gesture view's callback target, so addPatternView registers this instance and
 * the pattern results come back through onVerifyResult.
 */
public class AppLockView extends RelativeLayout implements GestureLockView.VerifyCallback {

    public static final String TAG = AppLockView.class.getSimpleName();

    /**
     * The constructor always overwrites this initial value with
     * ControllerApi.getAppLockGesturePassword() before addPatternView hands it to the pattern
     * view.
     */
    public String password = "1478";

    public TextView titleText;
    public TextView messageText;
    public TextView switchText;
    public TextView hintText;
    public TextView reverifyText;
    public View separatorView;

    public TextView fingerprintTitle;

    /**
     * The icon in the mode 2 entry area; it is created only by createFingerprintView, so it stays
     * null in modes 1 and 3.
     */
    public LockIconView fingerprintIcon;
    /**
     * The icon inside the overlay dialog; showPasswordView hides it when the screen switches to
     * the password message.
     */
    public LockIconView fingerprintDialogIcon;

    public TextView cancelText;
    public TextView verifyPwdText;
    public View dividerView;

    /**
     * The view is created lazily in addPatternView, and only in modes 1 and 3.
     */
    public GestureLockView patternView;

    public int mode = 0; // 1 图案验证, 2 指纹验证, 3 图案和指纹
    /**
     * The dp values below are converted into these pixel fields once in the constructor; a later
     * style change does not recompute them.
     */
    public int patternSizePx;          // 手势锁密码纹大小px
    public int marginPx;                // 底部的按钮大小px
    public int patternSizeDp = 250;      // 手势锁密码纹大小dp
    public int marginDp = 40;          // 底部的按钮大小dp

    /**
     * Each colour value here is split into a normal state and a pressed state by
     * createColorStateList.
     */
    public int buttonColor = 0xff4ea1ff;

    public int buttonPressedColor = 0x804ea1ff;

    public int errorFontColor = 0xfff4333c;

    public Context context;
    /**
     * This colour is used only for the fingerprint dialog container, and the rounded drawable from
     * getShapeDrawable then replaces it. The main layout uses bgColor, which is the colour that a
     * style can change.
     */
    public int backgroundColor = 0xffFFFFFF;
    public int fontSize = 18;
    public int smallFontSize = 13;
    public int fontColor = 0xff333333;

    public int graphColor = 0xff4ea1ff;
    public int errorGraphColor = 0xfff4333c;
    public RelativeLayout mainLayout;
    public boolean isPad;
    public RelativeLayout overlayLayout;
    public LinearLayout bottomBar;
    public LinearLayout contentLayout;
    public Dialog dialog;
    public String title = "";

    public int grayColor = 0xff888888;
    public int bgColor = 0xffffffff;
    public int grayPressedColor = 0x80888888;
    public int paddingDp=15;
    public int buttonTextSize=15;
    public int defaultFlag=1;
    public String hint = "";

    /** 手势密码输错次数 */
    public int failCount;

    /** 允许最大输错次数 */
    public int maxFailCount;

    /**
     * The order below matters. applyStyle must set the colours and title before any view is built,
     * the counts and password must be loaded before addPatternView and updateOverlay read them,
     * and updateStyle must run last because it touches fingerprintTitle, which only exists after
     * setupLayout has called createFingerprintDialog.
     */
    public AppLockView(Context context, int mode, ApplockStyle style, Dialog dialog) {
        super(context);
        this.context = context;
        this.mode = mode;
        isPad = AppEnv.isPad();

        if (style != null) {
            applyStyle(style);
        }
        this.dialog = dialog;
        hint = getDrawTip(this.mode);
        patternSizePx = dpToPx(context, patternSizeDp);
        marginPx = dpToPx(context, marginDp);
        // failCount persists across screens. If the stored count is already at or above
        // maxFailCount, updateOverlay opens the password view at once instead of allowing more
        // tries.
        failCount = ControllerApi.getErrCount(context);
        maxFailCount = ControllerApi.getLockMaxErrTimes(context);
        password = ControllerApi.getAppLockGesturePassword();

        initViews();
        setupLayout();
        updateStyle(fontSize, fontColor, errorFontColor, title);
    }

    /**
     * A zero value in the style means "not set", so the default is kept; for this reason a style
     * cannot choose the colour value 0. The title always gets a value, taken from the style when
     * it is non-empty and otherwise from the login authentication string.
     */
    private void applyStyle(ApplockStyle applockStyle) {
            if (applockStyle == null) return;

            if (applockStyle.getBgColor() != 0) {
                bgColor = applockStyle.getBgColor();
            }

            if (applockStyle.getFontSize() != 0) {
                fontSize = applockStyle.getFontSize();
            }

            if (applockStyle.getFontColor() != 0) {
                fontColor = applockStyle.getFontColor();
            }

            if (applockStyle.getErrorFontColor() != 0) {
                errorFontColor = applockStyle.getErrorFontColor();
            }

            if (applockStyle.getGraphColor() != 0) {
                graphColor = applockStyle.getGraphColor();
            }

            if (applockStyle.getErrorGraphColor() != 0) {
                errorGraphColor = applockStyle.getErrorGraphColor();
            }

            title = !TextUtils.isEmpty(applockStyle.getTitle()) ? applockStyle.getTitle() : LockUtils.getResourceString(context, R.string.appLock_login_authentication);
    }

    /**
     * Creates the text views and the bottom-bar separator but does not add them to any parent;
     * setupLayout places them later.
     */
    private void initViews() {
        LinearLayout.LayoutParams p;
        int topViewTopMarginDp = 10;
        int hintViewTopMarginDp = 10;

        // Phones in landscape get tighter top margins (5 dp and 0 dp instead of 10 dp and 10 dp);
        // tablets always keep the portrait spacing.
        if (!isPad && context.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_PORTRAIT) {

            topViewTopMarginDp = 5;
            hintViewTopMarginDp = 0;
        }
        titleText = new TextView(context);
        hintText = new TextView(context);
        messageText = new TextView(context);
        switchText = new TextView(context);
        reverifyText = new TextView(context);
        separatorView = new View(context);
        separatorView.setBackgroundColor(grayColor);
        p = new LinearLayout.LayoutParams(dpToPx(context, 1), dpToPx(context, 15));
        p.leftMargin = p.rightMargin = dpToPx(context, 5);
        p.gravity = Gravity.CENTER_VERTICAL;
        separatorView.setLayoutParams(p);
        // Mode 0 is passed here, so setupTextView keeps the given title text instead of picking a
        // mode-based string.
        setupTextView(titleText, this.title, fontColor, marginPx, topViewTopMarginDp, 0);
        // The content is empty, so in modes 1 and 3 setupTextView fills in the "draw gesture"
        // prompt. In mode 2, getDrawTip returns an empty string, so the message line starts empty.
        setupTextView(messageText, "", fontColor, LinearLayout.LayoutParams.WRAP_CONTENT, hintViewTopMarginDp,
                mode);
        // The "bottom" content is non-empty, so setupTextView replaces it with getForgotText. This
        // gives "forgot password" in modes 1 and 3 and "verify password" in mode 2.
        setupTextView(switchText, "bottom", grayColor, marginPx, 0,
                mode);
        switchText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                launchExternalUnlock();
            }
        });
        // 图案和指纹都显示
        if (3 == mode) {
            separatorView.setVisibility(View.VISIBLE);
            reverifyText.setVisibility(View.VISIBLE);
        } else {
            separatorView.setVisibility(View.GONE);
            reverifyText.setVisibility(View.GONE);
        }
        reverifyText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fingerprintTitle.setText(LockUtils.getResourceString(context, R.string.appLock_finger_print));
                fingerprintTitle.setTextColor(fontColor);
                bringChildToFront(overlayLayout);
                verifyPwdText.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                startFingerprintIfAllowed(mode);

            }
        });
    }

    /**
     * Builds the view tree. mainLayout holds the title and message column, the mode-specific
     * content and the bottom bar, and overlayLayout is added after it so that it is drawn on top.
     * bringChildToFront later swaps these two children to switch between them.
     */
    private void setupLayout() {
        mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mainLayout.setBackgroundColor(bgColor);
        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(titleText);
        contentLayout.addView(messageText);
        mainLayout.addView(contentLayout);
        // This call must come after mainLayout exists, because the pattern view and the
        // fingerprint entry are added to it.
        setupModeViews(mode);
        addView(mainLayout);

        // 底部按钮栏
        LayoutParams bottomParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setLayoutParams(bottomParam);
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each button has padding only on its outer side, so the two labels sit close to the thin
        // separator between them.
        switchText.setPadding(dpToPx(context, paddingDp), dpToPx(context, paddingDp), 0, dpToPx(context, paddingDp));
        switchText.setLayoutParams(buttonParam);
        switchText.setTextSize(buttonTextSize);
        switchText.setTextColor(createColorStateList(grayColor, grayPressedColor));
        bottomBar.addView(switchText);
        bottomBar.addView(separatorView);
        reverifyText.setTextColor(createColorStateList(grayColor, grayPressedColor));
        reverifyText.setPadding(0, dpToPx(context, paddingDp), dpToPx(context, paddingDp), dpToPx(context, paddingDp));
        reverifyText.setText(LockUtils.getResourceString(context, R.string.appLock_re_verify_fp));
        reverifyText.setTextSize(buttonTextSize);
        reverifyText.setLayoutParams(buttonParam);
        bottomBar.addView(reverifyText);
        mainLayout.addView(bottomBar);

        // 半透明遮罩层，拦截所有触摸事件
        overlayLayout = new RelativeLayout(context);
        // The overlay starts hidden; updateOverlay decides, per mode and fail count, whether it
        // appears at startup.
        overlayLayout.setBackgroundColor(0xcc5f5f5f);
        overlayLayout.setVisibility(View.GONE);
        overlayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Returning true consumes every touch, so the pattern view underneath cannot be drawn on
        // while the overlay is visible and in front.
        overlayLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        updateOverlay(mode);
        addView(overlayLayout);
    }

    /**
     * In mode 2 the fingerprint entry area replaces the pattern. In mode 3 only the pattern is
     * added, and fingerprint listening starts at once, with the overlay dialog as its interface.
     */
    private void setupModeViews(int mode) {
        switch (mode) {
        case 1:
            addPatternView();
            break;
        case 2:
            createFingerprintView();
            startFingerprintIfAllowed(mode);
            break;
        case 3:
            addPatternView();

            startFingerprintIfAllowed(mode);
            break;
        }
    }

    /**
     * The dialog is built in every mode, because showPasswordView and updateStyle use its views
     * even in mode 1. Example: in mode 3 with failCount 5 and maxFailCount 5, the password view is
     * shown; with failCount 2, the fingerprint dialog is shown over the pattern.
     */
    private void updateOverlay(int mode) {
        createFingerprintDialog();
        switch (mode) {
        case 1:
            if (failCount >= maxFailCount) {
                showPasswordView(false);
            }
            break;
        case 2:
            overlayLayout.setVisibility(View.VISIBLE);
            break;
        case 3:
            if (failCount >= maxFailCount) {
                showPasswordView(false);
            } else {
                overlayLayout.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * Builds the rounded card shown in the overlay: an icon, a title line, a thin rule, then a 50
     * dp row holding a cancel button and a verify-password button. The two buttons share weighted
     * params, so when both are visible each takes half the width.
     */
    private void createFingerprintDialog() {
        LinearLayout fingerPwdLayout = new LinearLayout(context);
        fingerPwdLayout.setBackgroundColor(backgroundColor);

        LayoutParams relParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relParam.setMargins(dpToPx(context, 40), 0, dpToPx(context, 40), 0);
        // Passing -1 as the anchor is the value RelativeLayout uses for a true verb rule, so the
        // card is centred in the overlay.
        relParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        fingerPwdLayout.setLayoutParams(relParam);
        fingerPwdLayout.setOrientation(LinearLayout.VERTICAL);
        // This drawable replaces the background colour set a few lines above.
        fingerPwdLayout.setBackgroundDrawable(getShapeDrawable());

        fingerprintDialogIcon = new LockIconView(context);
        int dpSize = dpToPx(context, 100);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(dpSize, dpSize);
        iconParam.setMargins(0, dpToPx(context, 10), 0, 0);
        iconParam.gravity = Gravity.CENTER_HORIZONTAL;
        fingerprintDialogIcon.setLayoutParams(iconParam);
        fingerprintDialogIcon.setLineColor(graphColor);
        fingerPwdLayout.addView(fingerprintDialogIcon);

        fingerprintTitle = new TextView(context);
        fingerprintTitle.setText(LockUtils.getResourceString(context, R.string.appLock_finger_print));
        fingerprintTitle.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParam.setMargins(dpToPx(context, 20), dpToPx(context, 10),
                dpToPx(context, 20), dpToPx(context, 20));
        fingerprintTitle.setLayoutParams(textParam);
        fingerPwdLayout.addView(fingerprintTitle);

        View divider = new View(context);
        divider.setBackgroundColor(grayColor);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        fingerPwdLayout.addView(divider);

        LinearLayout buttonsLayout = new LinearLayout(context);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams firstLineParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 50));
        buttonsLayout.setLayoutParams(firstLineParam);

        LinearLayout.LayoutParams dialogButtonParmam = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialogButtonParmam.weight = 1;

        /**
         * 取消按钮
         */
        cancelText = new TextView(context);
        cancelText.setText(LockUtils.getResourceString(context, R.string.appLock_cancel));
        cancelText.setTextColor(createColorStateList(buttonColor, buttonPressedColor));
        cancelText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        cancelText.setLayoutParams(dialogButtonParmam);

        /**
         * 取消和验证密码之间的竖杠
         */
        dividerView = new View(context);
        dividerView.setBackgroundColor(0xff888888);
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        dividerView.setVisibility(View.GONE);

        /**
         * 验证密码
         */
        verifyPwdText = new TextView(context);
        verifyPwdText.setText(LockUtils.getResourceString(context, R.string.appLock_verify_pwd));
        verifyPwdText.setTextColor(buttonColor);
        verifyPwdText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        verifyPwdText.setLayoutParams(dialogButtonParmam);
        verifyPwdText.setVisibility(View.GONE);
        verifyPwdText.setTextColor(createColorStateList(buttonColor, buttonPressedColor));

        // Cancel does not hide the overlay. It puts mainLayout in front, and because mainLayout
        // fills the parent with an opaque background, the overlay is covered. It then stops the
        // sensor.
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                bringChildToFront(mainLayout);
                FingerprintUtil.cancel();
            }
        });
        // This path leaves the lock through the external unlock route, the same one used by the
        // bottom "forgot/verify" button.
        verifyPwdText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                launchExternalUnlock();
            }
        });

        buttonsLayout.addView(cancelText);
        buttonsLayout.addView(dividerView);
        buttonsLayout.addView(verifyPwdText);
        fingerPwdLayout.addView(buttonsLayout);
        overlayLayout.addView(fingerPwdLayout, relParam);

    }

    /**
     * 指纹解锁入口：图标加提示文字，点击后弹出指纹验证框
     */
    private void createFingerprintView() {
        // The entry is centred in mainLayout, and the whole icon-and-label column is one click
        // target.
        LayoutParams wrapParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        wrapParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout fingerLayout = new LinearLayout(context);
        fingerLayout.setOrientation(LinearLayout.VERTICAL);
        fingerLayout.setLayoutParams(wrapParam);


        fingerprintIcon = new LockIconView(context);
        fingerprintIcon.setLineColor(graphColor);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(dpToPx(context, 100),
                dpToPx(context, 100));
        iconParam.gravity = Gravity.CENTER_HORIZONTAL;
        fingerprintIcon.setLayoutParams(iconParam);


        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(context, 20));
        textParam.gravity = Gravity.CENTER_HORIZONTAL;
        TextView text = new TextView(context);
        text.setTextColor(createColorStateList(buttonColor, buttonPressedColor));

        text.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        text.setText(LockUtils.getResourceString(context, R.string.appLock_fp_unlock));
        text.setLayoutParams(textParam);

        fingerLayout.addView(fingerprintIcon);
        fingerLayout.addView(text);

        // Does the same as the re-verify button: it resets the dialog title, puts the overlay on
        // top, hides the password buttons and restarts listening.
        fingerLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fingerprintTitle.setText(LockUtils.getResourceString(context, R.string.appLock_finger_print));
                fingerprintTitle.setTextColor(fontColor);
                bringChildToFront(overlayLayout);
                verifyPwdText.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                startFingerprintIfAllowed(mode);
            }
        });
        mainLayout.addView(fingerLayout);
    }

    /**
     * The pattern view is square, using patternSizePx for both sides. For example, 250 dp at a
     * density of 2.0 gives 500 px on each side. setVerify(true) puts the view in checking mode
     * against the stored password rather than setting a new one.
     */
    private void addPatternView() {
        LayoutParams patternParam = new LayoutParams(patternSizePx, patternSizePx);
        patternParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        if (patternView == null) {

            patternView = new GestureLockView(context, graphColor, errorGraphColor);
        }
        patternView.setLayoutParams(patternParam);
        patternView.setCallback(this);
        patternView.setPassword(new StringBuilder(password));
        patternView.setVerify(true);
        mainLayout.addView(patternView);
    }

    /**
     * The negative attribute matches the "not pressed" state. ColorStateList uses the first state
     * set that matches, so the normal colour applies unless the view is pressed.
     */
    private ColorStateList createColorStateList(int normal, int pressed) {
        int[][] states = new int[][] {
            new int[] { -android.R.attr.state_pressed },
            new int[] { android.R.attr.state_pressed }
        };
        int[] colors = new int[] {
            normal, pressed
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    private void setTextStyle(TextView v, int fontSize, int fontColor) {
        v.setTextColor(fontColor);
        v.setTextSize(fontSize);
    }

    /**
     * Mode is the only thing that chooses the text. Mode 0 keeps the content. A positive mode with
     * empty content uses getDrawTip. Any other non-zero case uses getForgotText. The height
     * argument is in pixels or a LayoutParams constant, while marginTopDp is converted here.
     */
    private void setupTextView(TextView tv, String content, int color, int height, int marginTopDp, int mode) {
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        textParam.setMargins(0, dpToPx(context, marginTopDp), 0, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(color);
        // 默认调用情况要综合考虑获取title
        if (mode != 0) {
            if (mode > 0 && TextUtils.isEmpty(content)) {
                content = getDrawTip(mode);
            } else {
                content = getForgotText(mode);
            }
        }
        tv.setText(content);
        tv.setLayoutParams(textParam);
    }

    /**
     * The shake moves the view from -10% to +10% of its own width in 60 ms passes. A repeat count
     * of 3 in reverse mode gives four passes, about 240 ms, and because fill-after is false the
     * view ends back in place.
     */
    private void animateText(String errorTip, int color, boolean shake, TextView v) {
        v.setText(errorTip);
        v.setTextColor(color);
        if (shake) {
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f,
                    Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setFillAfter(false);
            translateAnimation.setDuration(60);
            translateAnimation.setStartOffset(0);
            translateAnimation.setRepeatCount(3);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            v.startAnimation(translateAnimation);
        }
    }

    /**
     * Fingerprint status callbacks may arrive off the main thread, so the view changes are posted
     * to the main thread. The message replaces the cancel button's label, but its click handler
     * still just hides the overlay and cancels the sensor.
     */
    private void updateErrorTexts(final String title, final String message) {
        MessageDispatcher.postToMain(new Runnable() {
            @Override
            public void run() {
                try {
                    fingerprintTitle.setText(title);
                    fingerprintTitle.setTextColor(fontColor);
                    cancelText.setText(message);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the overlay dialog into a dead end: the icon and the cancel button are hidden, and
     * only verify-password remains. Because the overlay consumes touches, the user can only leave
     * through launchExternalUnlock. The sensor is stopped when fingerprint was in use.
     */
    private void showPasswordView(boolean anim) {

        fingerprintDialogIcon.setVisibility(View.GONE);
        fingerprintTitle.clearAnimation();
        fingerprintTitle.setTextColor(fontColor);
        fingerprintTitle.setText(LockUtils.getResourceString(context, R.string.appLock_pwd_err_info));

        dividerView.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        verifyPwdText.setVisibility(View.VISIBLE);

        overlayLayout.setVisibility(View.VISIBLE);
        if (anim) {
            overlayLayout.postInvalidate();
        }
        if (mode == 2 || mode == 3) {
            FingerprintUtil.cancel();
        }
    }

    /**
     * Mode 2 has no gesture password to forget, so its bottom button reads "verify password"
     * instead.
     */
    private String getForgotText(int mode) {
        return LockUtils.getResourceString(context, mode != 2 ? R.string.appLock_forgot_pwd
                : R.string.appLock_verify_pwd);
    }

    /**
     * A positive count gives the formatted "could try" text with the remaining tries. For example,
     * with maxFailCount 5 and failCount 3, the caller passes 2. A count of zero or less gives the
     * "four points" text.
     */
    private String getRetryTip(int errCount) {
        String msg = "";
        if (errCount > 0) {
            msg = String.format(LockUtils.getResourceString(context, R.string.appLock_could_try),
                    errCount);
        } else {
            msg = LockUtils.getResourceString(context, R.string.appLock_four_points);
        }
        return msg;
    }

    /**
     * Only modes that show the pattern (1 and 3) get a prompt; every other mode gets an empty
     * string.
     */
    private String getDrawTip(int mode) {
        String msg = "";
        if (1 == mode || mode == 3) {
            msg = LockUtils.getResourceString(context, R.string.appLock_draw_gesture);
        }
        return msg;
    }

    /**
     * A registered LockStatusListener takes priority and receives the host dialog with the value
     * 1. Otherwise an explicit intent is built, but only when both the class and the action from
     * ConfigJsonHelper are non-empty; if not, nothing happens. Any failure, such as an activity
     * that cannot be resolved, is caught and printed.
     */
    private void launchExternalUnlock() {
        try {
            LockStatusListener lockListener = AppLockController.getInstance().getLockStatusListener();
            if (lockListener != null) {
                lockListener.callback(context, dialog, 1);
            } else if (!TextUtils.isEmpty(ConfigJsonHelper.getClsConfig()) && !TextUtils.isEmpty(ConfigJsonHelper.getActConfig())) {
                Intent intent=new Intent();
                intent.setComponent(new ComponentName(context,ConfigJsonHelper.getClsConfig()));
                intent.setAction(ConfigJsonHelper.getActConfig());
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each callback reports to the UI through main-thread posts. Success unlocks the screen.
     * Missing lock-screen security, missing hardware or no enrolled fingers each replace the
     * dialog texts with an explanation.
     */
    private void startFingerprint() {
        FingerprintUtil.callFingerPrint(context, new FingerprintUtil.OnCallBackListenr() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                MessageDispatcher.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onUnlockSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onNotSecured() {
                updateErrorTexts(LockUtils.getResourceString(context, R.string.appLock_no_screen_locked), LockUtils.getResourceString(context, R.string.appLock_confirm));
            }

            @Override
            public void onNotSupport() {
                updateErrorTexts(LockUtils.getResourceString(context, R.string.appLock_fp_unsupported), LockUtils.getResourceString(context, R.string.appLock_confirm));
            }

            @Override
            public void onNotEnrollFingerprints() {
                updateErrorTexts(LockUtils.getResourceString(context, R.string.appLock_fp_not_set), LockUtils.getResourceString(context, R.string.appLock_confirm));
            }

            @Override
            public void onAuthenticationFailed() {
                MessageDispatcher.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only the fingerprint modes react. The title shakes with the retry
                            // hint, and the verify-password option with its divider is revealed so
                            // the user can switch methods.
                            if (mode == 2 || mode == 3) {

                                animateText(LockUtils.getResourceString(context, R.string.appLock_finger_tips), fontColor, true, fingerprintTitle);
                                verifyPwdText.setVisibility(View.VISIBLE);
                                dividerView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onAuthenticationStart() {
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
            }

            @Override
            public void onAuthenticationError(final int errorCode, final CharSequence errString) {
                MessageDispatcher.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A canceled error is ignored. A lockout switches to the password
                            // view. Any other error string is shown briefly as a toast, and the
                            // dialog is left as it is.
                            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                                return;// 取消
                            } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                                showPasswordView(true);
                            } else {
                                Toast.makeText(context, errString, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        });

    }

    /**
     * A RoundRectShape takes eight radii, as x and y pairs for the four corners in turn, so all
     * eight entries set every corner to 10 dp. Passing a null inset gives a solid white fill with
     * no cut-out.
     */
    public ShapeDrawable getShapeDrawable() {
        float[] f = new float[8];
        int cr = dpToPx(context, 10);
        f[0] = cr;
        f[1] = cr;
        f[2] = cr;
        f[3] = cr;
        f[4] = cr;
        f[5] = cr;
        f[6] = cr;
        f[7] = cr;
        RoundRectShape roundRectShape = new RoundRectShape(f, null, null);
        ShapeDrawable mHelperDrawable = new ShapeDrawable(roundRectShape);
        mHelperDrawable.getPaint().setColor(Color.WHITE);
        // 设置画笔-填充
        mHelperDrawable.getPaint().setStyle(Paint.Style.FILL);

        return mHelperDrawable;
    }

    /**
     * applyDimension multiplies by the display density, and the cast drops the fraction. For
     * example, 15 dp at a density of 1.5 gives 22.5, which becomes 22 px.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    /**
     * Unlocking resets the persisted fail count and lock status, deletes the controller's flag
     * file, stops the sensor in the fingerprint modes, and broadcasts the unlock. It is reached
     * from both a gesture result and a fingerprint success, so the dialog dismissal is posted to
     * the main thread. That check also skips a dialog that is missing or already gone.
     */
    public void onUnlockSuccess() {
        try {
            ControllerApi.setErrCount(context, 0);
            ControllerApi.setLockStatus(context, false);
            AppLockController.getInstance().deleteFlagFile();
            if (mode == 2 || mode == 3) {
                FingerprintUtil.cancel();
            }

            LockUtils.sendLockStatusBroadcast(context, LockStatusListener.LOCK_SET_UNLOCK,-1,LockStatusListener.STATUS_UNLOCK_SUCCESS);

            MessageDispatcher.postToMain(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVerifyResult(int result) {
        switch (result) {

        case 1:
        case 2:
            ControllerApi.setErrCount(context, ++failCount);
            if (failCount >= maxFailCount) {
                String gestureTip = LockUtils.getResourceString(context, R.string.appLock_gesture_max_err);
                messageText.setText(String.format(gestureTip, maxFailCount));
                showPasswordView(true);
                // In mode 3, cancel may have moved mainLayout in front, so the overlay is raised
                // again to make the password view visible.
                if (mode == 3) {
                    bringChildToFront(overlayLayout);
                }
            } else {
                animateText(getRetryTip(maxFailCount - failCount), errorFontColor, true, messageText);
            }
            break;
        case 3:
            onUnlockSuccess();
            break;
        }
    }

    /**
     * The font size can only shrink: with a current size of 18, a request for 20 keeps 18 and a
     * request for 16 gives 16. An empty title leaves the current one. The fingerprint title always
     * uses smallFontSize.
     */
    public void updateStyle(int fontSize, int fontColor, int errorFontColor, String newTitle) {
        if (fontSize <= this.fontSize) {
            this.fontSize = fontSize;
        }
        this.fontColor = fontColor;
        this.errorFontColor = errorFontColor;
        if (!TextUtils.isEmpty(newTitle)) {
            this.title = newTitle;
            titleText.setText(newTitle);
        }

        setTextStyle(titleText, this.fontSize, this.fontColor);
        setTextStyle(messageText, this.fontSize, this.fontColor);
        setTextStyle(fingerprintTitle, smallFontSize, this.fontColor);
    }

    /**
     * Mode 1 never uses the sensor. In mode 3 listening is skipped once failCount has reached
     * maxFailCount. Any other mode, including 0, starts it.
     */
    public void startFingerprintIfAllowed(int mode) {
        if (mode != 1) {
            if (mode != 3 || failCount < maxFailCount)
                startFingerprint();
        }
    }

    /**
     * Only landscape and portrait are handled; any other orientation value leaves the layout as it
     * is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
            updateLayoutForOrientation(false);
            break;
        case Configuration.ORIENTATION_PORTRAIT:
            updateLayoutForOrientation(true);
            break;
        }
    }

    /**
     * Mode 2 is skipped entirely. marginDimen is in dp because setupTextView converts it, while
     * senderDimen is already in pixels because it goes straight into the LayoutParams. Tablets
     * always get the portrait values.
     */
    private void updateLayoutForOrientation(boolean isPortrait) {
        if (mode == 2) return;
        int marginDimen = isPortrait || isPad ? 10 : 5;
        int senderDimen = isPortrait || isPad ? dpToPx(context, 10) : 0;
        int titleHeight = isPortrait || isPad ? marginPx : LinearLayout.LayoutParams.WRAP_CONTENT;
        setupTextView(titleText, this.title, fontColor, titleHeight, marginDimen, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, senderDimen, 0, 0);
        messageText.setLayoutParams(params);
    }

}
