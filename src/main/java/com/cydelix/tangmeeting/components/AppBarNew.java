/*
 * A variant of the custom app bar that inflates gnet_layout_appbar_new and adds a bottom divider
 * that XML can hide. Construction stores the context and runs init, which binds the child views,
 * applies the GnetAppBar attributes and wires the up button; the public setters depend on that
 * having happened. Its defaults differ from the other bar: a white back arrow and white right
 * text. The showRightIcon flag, decided at inflation, steers every right-icon and red-dot method.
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
 * Extends AppBarLayout; the toolbar, labels, icons and divider all come from
 * gnet_layout_appbar_new.
 */
public class AppBarNew extends AppBarLayout {
    public androidx.appcompat.widget.Toolbar mToolbar;
    public ImageView backIv;
    public TextView backTv;
    public TextView titleTv;
    public TextView rightTv;
    public ImageView rightIv;
    public Context mContext;

    /**
     * Read once from the showRightIcon attribute in init; stays false in edit mode and chooses
     * which right-side views later calls act on.
     */
    public boolean showRightIcon = false;

    public AppBarActionListener appBarActionListener;

    /**
     * Notified when the up area is tapped; without one, the tap finishes the host Activity.
     */
    public interface AppBarActionListener {
        void onUpButtonClicked();
    }

    public AppBarNew(Context context) {
        super(context);
        this.mContext = context;
        init(null);
    }

    public AppBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public void setAppBarActionListener(AppBarActionListener appBarActionListener) {
        this.appBarActionListener = appBarActionListener;
    }

    /**
     * Binds every view field by id first, since the attribute code and all public methods
     * dereference them.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(mContext).inflate(R.layout.gnet_layout_appbar_new, this);
        mToolbar = findViewById(R.id.toolbar);
        backIv = findViewById(R.id.id_layout_appbar_iv);
        backTv = findViewById(R.id.appbar_up_btn);
        titleTv = findViewById(R.id.appbar_title);
        rightTv = findViewById(R.id.id_title_bar_right_tv);
        rightIv = findViewById(R.id.id_title_bar_right_iv);
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.GnetAppBar);
        // In the layout editor preview no attributes or skin resources are applied.
        if (!isInEditMode()) {
            String titleText = ta.getString(R.styleable.GnetAppBar_gnet_appBarTitleText);
            titleTv.setText(titleText);
            // b is true unless XML sets needBackIv to false; the drawable is loaded only when the
            // icon is shown.
            boolean b = ta.getBoolean(R.styleable.GnetAppBar_gnet_needBackIv, true);
            backIv.setVisibility(b ? VISIBLE : GONE);
            if (b) {
                // Goes through the skin utility, so a custom backIv resource and the default white
                // back arrow both follow the active skin.
                backIv.setImageDrawable(SkinResourcesUtils.getDrawable(ta.getResourceId(R.styleable.GnetAppBar_gnet_backIv, R.drawable.gnet_ic_back_white)));
            }
            String backText = ta.getString(R.styleable.GnetAppBar_gnet_appBarBackText);
            // Missing or empty backText is replaced with the localized gnet_back string.
            backTv.setText(TextUtils.isEmpty(backText) ? mContext.getString(R.string.gnet_back) : backText);
            // The needBackTv attribute controls backTv's visibility.
            backTv.setVisibility(ta.getBoolean(R.styleable.GnetAppBar_gnet_needBackTv, true) ? VISIBLE : GONE);
            String rightStr = ta.getString(R.styleable.GnetAppBar_gnet_rightText);
            // The right text stays hidden when the attribute is absent or empty, for example no
            // rightText gives GONE and null text.
            rightTv.setVisibility(TextUtils.isEmpty(rightStr) ? View.GONE : View.VISIBLE);
            rightTv.setText(rightStr);
            // Defaults to the skinned white color, not the main text color.
            int color = ta.getColor(R.styleable.GnetAppBar_gnet_rightTextColor, SkinResourcesUtils.getColor(R.color.gnet_white));
            rightTv.setTextColor(color);

            showRightIcon = ta.getBoolean(R.styleable.GnetAppBar_gnet_showRightIcon, false);
            // Only this branch makes the icon container visible and sets its image, falling back
            // to the info icon.
            if (showRightIcon) {
                findViewById(R.id.id_title_bar_right_iv_ll).setVisibility(VISIBLE);
                rightIv.setImageDrawable(SkinResourcesUtils.getDrawable(ta.getResourceId(R.styleable.GnetAppBar_gnet_rightIcon, R.drawable.gnet_ic_info)));
            }
            // Defaults to true; only an explicit false hides the divider, and no method shows it
            // again.
            boolean bottomline = ta.getBoolean(R.styleable.GnetAppBar_gnet_appBarBottomLine, true);
            if (!bottomline) {
                findViewById(R.id.id_title_bar_bottom_line).setVisibility(GONE);
            }
        }
        // Must run after the last attribute read; the array is invalid afterwards.
        ta.recycle();
        // An empty Toolbar title leaves titleTv as the only title, and zero insets let the custom
        // views start at the edges.
        mToolbar.setTitle("");
        mToolbar.setContentInsetsAbsolute(0, 0);


        // A single animator for the empty state set applies to every state and holds elevation at
        // 0, so the bar casts no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(this, "elevation", 0));
            this.setStateListAnimator(stateListAnimator);
        }

        //返回
        findViewById(R.id.toolbar_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, mContext is cast to Activity and finished, so it must
                // be an Activity.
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
     * The text view always receives the listener; the icon receives it only when showRightIcon is
     * on.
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
     * When the icon is enabled the icon's dot is used, otherwise the text's dot; hideRightRedDot
     * follows the same rule.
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
     * No effect unless showRightIcon was enabled by the attribute.
     */
    public void hideRightIcon() {
        if (showRightIcon) {
            findViewById(R.id.id_title_bar_right_iv_ll).setVisibility(GONE);
        }

    }

    /**
     * Cannot show an icon whose attribute was off, since the flag is checked first.
     */
    public void showRightIcon() {
        if (showRightIcon) {
            findViewById(R.id.id_title_bar_right_iv_ll).setVisibility(VISIBLE);
        }

    }

    /**
     * Forces the text visible regardless of content, unlike the attribute path, which hides empty
     * text.
     */
    public void showRightText(String content) {
        rightTv.setVisibility(VISIBLE);
        rightTv.setText(content);
    }
}
