/*
 * A custom app bar that inflates a toolbar layout into itself and reads the GnetAppBar XML
 * attributes once, during construction, to set up the back icon, back text, title and right-side
 * text or icon. After that it offers setters for later changes. Both constructors store the
 * context and run init, so the child view fields are bound before any public method is called. The
 * showRightIcon flag is fixed by the attribute at inflation and decides which right-side views the
 * later methods touch: the icon container and its dot, or the text dot.
 */
package com.cydelix.tangmeeting.components;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.tangmeeting.R;

/**
 * Extends AppBarLayout so it can sit where an app bar is expected; every child view comes from
 * gnet_layout_appbar.
 */
public class AppBar extends AppBarLayout {
    public Toolbar mToolbar;
    public ImageView backIv;
    public TextView backTv;
    public TextView titleTv;
    public TextView rightTv;
    public ImageView rightIv;
    public Context mContext;

    /**
     * Callback for the up area; when none is registered, a tap finishes the host Activity instead.
     */
    public interface AppBarActionListener {
        void onUpButtonClicked();
    }

    /**
     * Set only from the showRightIcon attribute in init and never changed afterwards; stays false
     * in edit mode, which turns the right-icon methods into no-ops and sends the dot methods to
     * the text dot.
     */
    public boolean showRightIcon = false;

    public AppBarActionListener appBarActionListener;

    public AppBar(Context context) {
        super(context);
        this.mContext = context;
        init(null);
    }

    public AppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public void setAppBarActionListener(AppBarActionListener appBarActionListener) {
        this.appBarActionListener = appBarActionListener;
    }

    /**
     * Must finish before any public method is used, because it fills every view field by id and
     * they stay null until then.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(mContext).inflate(R.layout.gnet_layout_appbar, this);
        mToolbar = findViewById(R.id.toolbar);
        backIv = findViewById(R.id.id_layout_appbar_iv);
        backTv = findViewById(R.id.appbar_up_btn);
        titleTv = findViewById(R.id.appbar_title);
        rightTv = findViewById(R.id.id_title_bar_right_tv);
        rightIv = findViewById(R.id.id_title_bar_right_iv);
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.GnetAppBar);
        // Attribute reading and skin lookups are skipped in the layout editor preview, so the
        // inflated layout's own content shows there.
        if (!isInEditMode()) {
            String titleText = ta.getString(R.styleable.GnetAppBar_gnet_appBarTitleText);
            titleTv.setText(titleText);
            // Defaults to true, so the back icon shows unless XML sets needBackIv to false; when
            // it is hidden, no drawable is loaded.
            boolean needIv = ta.getBoolean(R.styleable.GnetAppBar_gnet_needBackIv, true);
            backIv.setVisibility(needIv ? VISIBLE : GONE);
            if (needIv) {
                // Loaded through the skin utility, so a custom backIv resource and the default big
                // arrow both follow the active skin.
                backIv.setImageDrawable(SkinResourcesUtils.getDrawable(ta.getResourceId(R.styleable.GnetAppBar_gnet_backIv, R.drawable.gnet_ic_arrow_big)));
            }
            String backText = ta.getString(R.styleable.GnetAppBar_gnet_appBarBackText);
            // A missing or empty backText falls back to the localized gnet_back string.
            backTv.setText(TextUtils.isEmpty(backText) ? mContext.getString(R.string.gnet_back) : backText);
            // The needBackTv attribute drives backTv's visibility.
            backTv.setVisibility(ta.getBoolean(R.styleable.GnetAppBar_gnet_needBackTv, true) ? VISIBLE : GONE);
            String rightStr = ta.getString(R.styleable.GnetAppBar_gnet_rightText);
            // Right text is visible only when the attribute holds non-empty text; with rightText
            // unset the view becomes GONE and receives null text.
            rightTv.setVisibility(TextUtils.isEmpty(rightStr) ? View.GONE : View.VISIBLE);
            rightTv.setText(rightStr);
            // Uses the skinned main text color when no rightTextColor is given.
            int color = ta.getColor(R.styleable.GnetAppBar_gnet_rightTextColor, SkinResourcesUtils.getColor(R.color.gnet_main_text_color));
            rightTv.setTextColor(color);

            showRightIcon = ta.getBoolean(R.styleable.GnetAppBar_gnet_showRightIcon, false);
            // This is the only path that reveals the icon container; without the attribute it
            // keeps the layout's own visibility.
            if (showRightIcon) {
                findViewById(R.id.id_title_bar_right_iv_ll).setVisibility(VISIBLE);
                rightIv.setImageDrawable(SkinResourcesUtils.getDrawable(ta.getResourceId(R.styleable.GnetAppBar_gnet_rightIcon, R.drawable.gnet_ic_info)));
            }
        }
        // Released once all values are read; the array must not be touched after this.
        ta.recycle();
        // Clears the Toolbar's built-in title so only titleTv shows, and zero insets let the
        // custom content reach the bar's edges.
        mToolbar.setTitle("");
        mToolbar.setContentInsetsAbsolute(0, 0);

        // The empty state set matches every state, so elevation is animated to 0 in every state,
        // keeping the bar flat instead of following AppBarLayout's default elevation animator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(this, "elevation", 0));
            this.setStateListAnimator(stateListAnimator);
        }

        //返回
        findViewById(R.id.toolbar_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the context must be an Activity, because it is cast and
                // finished.
                if (appBarActionListener != null) {
                    appBarActionListener.onUpButtonClicked();
                } else {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * rightTv always gets the listener; rightIv gets it only when showRightIcon is set.
     */
    public void setRightBtnClickListener(View.OnClickListener listener) {
        if (rightTv != null) {
            rightTv.setOnClickListener(listener);
        }

        if (showRightIcon) {
            rightIv.setOnClickListener(listener);
        }
    }

    public void setRightTvTextColor(int color) {
        if (rightTv != null) {
            rightTv.setTextColor(color);
        }
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setLeftIv(int drawableId) {
        backIv.setImageResource(drawableId);
    }

    /**
     * Uses the dot beside the icon when the right icon is enabled, otherwise the dot beside the
     * right text; hideRightRedDot makes the same choice.
     */
    public void showRightRedDot() {
        if (showRightIcon) {
            findViewById(R.id.id_title_bar_iv_red_dot).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.id_title_bar_tv_red_dot).setVisibility(VISIBLE);
        }

    }

    public void hideRightRedDot() {
        if (showRightIcon) {
            findViewById(R.id.id_title_bar_iv_red_dot).setVisibility(GONE);
        } else {
            findViewById(R.id.id_title_bar_tv_red_dot).setVisibility(GONE);
        }

    }

    /**
     * Does nothing when showRightIcon is false, so it only affects an icon enabled in XML.
     */
    public void hideRightIcon() {
        if (showRightIcon) {
            findViewById(R.id.id_title_bar_right_iv_ll).setVisibility(GONE);
        }

    }

    /**
     * Like hideRightIcon, this cannot reveal an icon whose attribute was off.
     */
    public void showRightIcon() {
        if (showRightIcon) {
            findViewById(R.id.id_title_bar_right_iv_ll).setVisibility(VISIBLE);
        }

    }

    /**
     * Unlike the XML path, this shows the text view even when content is empty or null.
     */
    public void showRightText(String content) {
        rightTv.setVisibility(VISIBLE);
        rightTv.setText(content);
    }
}
