/*
 * Builds a title bar from an AppBarLayout around a Toolbar inflated from getContentLayout(): a
 * back area, a title, right-side text or icon, and red-dot badges. init looks up the views,
 * applies the GNetTitleBar XML attributes, removes the bar's shadow and wires the up button. The
 * showRightIcon flag is read once from XML, and it decides which right-side view the later show,
 * hide, badge and click methods act on. getContentLayout, getDefaultLeftIv and getDefaultTextColor
 * are called from the constructor, so a subclass override runs before that subclass's own fields
 * are set.
 */
package com.sellelor.common.widget.view;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sellelor.common.R;
import com.sellelor.common.utils.ResUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TitleBar extends AppBarLayout implements TitleBarContract {
    private Toolbar mToolbar;
    private TextView backTv;
    private ImageView backIv;
    private TextView titleTv;
    private TextView rightTv;
    private ImageView rightIv;
    private LinearLayout toolbar_up_btn;
    /**
     * Fixed at construction; when false, right-icon calls do nothing and badges go on the text
     * side.
     */
    private boolean showRightIcon = false;
    /**
     * When null, the up button finishes the hosting Activity instead.
     */
    private AppBarActionListener appBarActionListener;
    private Context mContext;

    public void setAppBarActionListener(AppBarActionListener appBarActionListener) {
        this.appBarActionListener = appBarActionListener;
    }

    public TitleBar(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    /**
     * The views are found first because the attribute handling below writes into them; in edit
     * mode the attributes are skipped, so previews show the layout's defaults.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(mContext).inflate(getContentLayout(), this);

        mToolbar = findViewById(R.id.toolbar);
        toolbar_up_btn = findViewById(R.id.toolbar_up_btn);
        backIv = findViewById(R.id.id_layout_appbar_iv);
        backTv = findViewById(R.id.appbar_up_btn);
        titleTv = findViewById(R.id.appbar_title);
        rightTv = findViewById(R.id.id_title_bar_right_tv);
        rightIv = findViewById(R.id.id_title_bar_right_iv);

        // attrs is null from the one-argument constructor, and then every default applies: white
        // background, back icon shown with getDefaultLeftIv(), no right text, no right icon.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.GNetTitleBar);
        if (! isInEditMode()) {
            // toolbar背景色
            int bgColorRes = a.getResourceId(R.styleable.GNetTitleBar_gnet_titlerbar_bgColorRes, R.color.gnet_colorWhite);
            mToolbar.setBackgroundColor(ResUtils.getColor(getContext(), bgColorRes));

            // 标题文字
            String titleText = a.getString(R.styleable.GNetTitleBar_gnet_titlerbar_titleText);
            titleTv.setText(titleText);

            // 是否显示返回按钮
            boolean showBack = a.getBoolean(R.styleable.GNetTitleBar_gnet_titlerbar_showBack, true);
            backIv.setVisibility(showBack ? VISIBLE : GONE);
            if (showBack) {
                int backIconResId = a.getResourceId(R.styleable.GNetTitleBar_gnet_titlerbar_backDrawable, getDefaultLeftIv());
                backIv.setImageResource(backIconResId);
            }
            // 左边文字
            String leftText = a.getString(R.styleable.GNetTitleBar_gnet_titlerbar_leftText);
            backTv.setText(TextUtils.isEmpty(leftText) ? "" : leftText);

            // This flag sets the title view's visibility and defaults to visible.
            boolean backIconVisible = a.getBoolean(R.styleable.GNetTitleBar_gnet_titlerbar_showbackIcon, true);
            titleTv.setVisibility(backIconVisible ? VISIBLE : GONE);

            // 右侧文字
            String rightText = a.getString(R.styleable.GNetTitleBar_gnet_titlerbar_rightText);
            // Missing or empty right text hides the right text view.
            rightTv.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
            rightTv.setText(rightText);
            // 右侧文字颜色
            int rightTextColor = a.getColor(R.styleable.GNetTitleBar_gnet_titlerbar_rightTextColor, getResources().getColor(getDefaultTextColor()));
            rightTv.setTextColor(rightTextColor);

            // 是否显示右侧图标
            showRightIcon = a.getBoolean(R.styleable.GNetTitleBar_gnet_titlerbar_showRightIcon, false);
            // When the flag is false, the icon container keeps the visibility given in the layout.
            if (showRightIcon) {
                findViewById(R.id.id_title_bar_right_iv_ll).setVisibility(View.VISIBLE);
                rightIv.setImageResource(a.getResourceId(R.styleable.GNetTitleBar_gnet_titlerbar_rightDrawable,
                        R.drawable.gnet_ic_title_bar_info));
            }
        }
        a.recycle();

        // The empty toolbar title leaves titleTv as the only visible title, and zero insets let
        // the custom content start at the bar's edge.
        mToolbar.setTitle("");
        mToolbar.setContentInsetsAbsolute(0, 0);
        // A single empty-state entry matches every state and animates elevation to 0, so the
        // AppBarLayout shows no shadow; StateListAnimator needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[] { },
                    ObjectAnimator.ofFloat(this, "elevation", 0));
            setStateListAnimator(stateListAnimator);
        }
        // This is the default up handler; setBackBtnClickListener replaces it on the same view,
        // after which appBarActionListener is no longer used.
        findViewById(R.id.toolbar_up_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (appBarActionListener != null) {
                    appBarActionListener.onUpButtonClicked();
                } else {
                    ((Activity) mContext).finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ImageView getRightIcon() {
        return rightIv;
    }

    /**
     * The text view always receives the listener, and the icon receives it only when enabled from
     * XML.
     */
    public void setRightBtnClickListener(View.OnClickListener listener) {
        if (rightTv != null) {
            rightTv.setOnClickListener(listener);
        }
        if (showRightIcon) {
            rightIv.setOnClickListener(listener);
        }
    }

    public void setBackBtnClickListener(View.OnClickListener listener) {
        if (toolbar_up_btn != null) {
            toolbar_up_btn.setOnClickListener(listener);
        }
    }

    public interface AppBarActionListener {
        void onUpButtonClicked();
    }

    public void setRightTvTextColor(int color) {
        if (rightTv != null) {
            rightTv.setTextColor(color);
        }
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitle(SpannableString title) {
        titleTv.setText(title);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    @Override
    public int getContentLayout() {
        return R.layout.gnet_layout_titlebar;
    }

    @Override
    public int getDefaultLeftIv() {
        return R.drawable.gnet_ic_titlebar_back;
    }

    @Override
    public int getDefaultTextColor() {
        return R.color.gnet_fontBlack;
    }

    public void setLeftIv(int id) {
        backIv.setImageResource(id);
    }

    /**
     * The badge goes beside the icon when the right icon is enabled, and beside the text
     * otherwise.
     */
    public void showRightRedDot() {
        if (showRightIcon) {
            findViewById(R.id.id_title_bar_iv_red_dot).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.id_title_bar_tv_red_dot).setVisibility(View.VISIBLE);
        }
    }

    public void hideRightRedDot() {
        if (showRightIcon) {
            findViewById(R.id.id_title_bar_iv_red_dot).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_title_bar_tv_red_dot).setVisibility(View.GONE);
        }
    }

    /**
     * This and showRightIcon() act only when the icon was enabled in XML.
     */
    public void hideRightIcon() {
        if (showRightIcon) {
            findViewById(R.id.id_title_bar_right_iv_ll).setVisibility(View.GONE);
        }
    }

    public void showRightIcon() {
        if (showRightIcon) {
            findViewById(R.id.id_title_bar_right_iv_ll).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the right text whatever showRightIcon is, so text and icon can both be visible.
     */
    public void showRightText(String text) {
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(text);
    }

    public void showRightTextView() {
        rightTv.setVisibility(View.VISIBLE);
    }

    public void hideRightTv() {
        rightTv.setVisibility(GONE);
    }

    public void hideBackIv() {
        backIv.setVisibility(GONE);
    }

    public TextView getRightTv() {
        return rightTv;
    }
}
