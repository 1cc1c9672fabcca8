/*
 * Builds a title bar by inflating bl_title_bar into this RelativeLayout, then applies the icon,
 * title and divider settings read from XML attributes. With no further setup, tapping the back
 * icon calls onBackPressed on the hosting Activity. Callers restyle the bar through setters that
 * each return this for chaining, or reach the child views directly through the getters. One
 * rotation animation is created the first time loading is shown and reused by later calls, and it
 * is cancelled when the view leaves its window.
 */
package com.sellelor.common.baselib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.common.baselib.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 标题栏
 */
public class TitleBar extends RelativeLayout {

    /**
     * Child views looked up once in initView; every setter and getter works on these references.
     */
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivRight;
    private ImageView ivRight2;
    private TextView tvSubTitle;
    private View bottomLine;
    private TextView tvLeft;
    private TextView tvRight;
    private ImageView ivLoading;

    /**
     * Values read from XML by initAttr and applied once by initView.
     */
    private Drawable leftIcon;
    private String titleName;
    /**
     * initAttr overwrites this true initializer with its own default of false, so the divider is
     * hidden unless the layout sets bl_show_line to true.
     */
    private boolean showLine = true;

    /**
     * Created lazily by showLoading and shared by every later show, hide and detach.
     */
    private Animation am;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. The layout must be inflated before initView looks up the children, and
     * initAttr must run before initView, which applies the values initAttr reads.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.bl_title_bar, this);
        initAttr(context, attrs, defStyle);
        initView();
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is passed as the default style attribute, and the TypedArray is recycled once
        // the three values are copied out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BL_TitleBar, defStyle, 0);
        leftIcon = a.getDrawable(R.styleable.BL_TitleBar_titleLeftIcon);
        titleName = a.getString(R.styleable.BL_TitleBar_titleName);
        showLine = a.getBoolean(R.styleable.BL_TitleBar_bl_show_line, false);
        a.recycle();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvSubTitle = findViewById(R.id.tv_sub_title);
        ivRight = findViewById(R.id.iv_right);
        ivRight2 = findViewById(R.id.iv_right2);
        bottomLine = findViewById(R.id.line);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        ivLoading = findViewById(R.id.iv_loading);

        // Default back behaviour. It acts only when the view's context is an Activity, and
        // setLeftClickListener replaces it entirely.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Context context = v.getContext();
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (leftIcon != null) {
            ivBack.setImageDrawable(leftIcon);
        }

        // An empty or missing titleName keeps whatever text the layout gives tv_title.
        if (!TextUtils.isEmpty(titleName)) {
            tvTitle.setText(titleName);
        }

        if (!showLine) {
            showLine(false);
        }
    }

    /**
     * Builds the title-bar spinner: one full turn about the view's centre every 1500 ms, repeated
     * without end at constant speed.
     */
    private Animation initAnim() {
        LinearInterpolator lin = new LinearInterpolator();
        RotateAnimation am = new RotateAnimation(
                0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f
        );
        am.setDuration(1500);
        am.setRepeatCount(Animation.INFINITE);
        am.setInterpolator(lin);
        return am;
    }

    /**
     * 设置左边图标
     *
     * @param resId icon resId
     * @return TitleBar
     */
    public TitleBar setLeftIcon(int resId) {
        ivBack.setImageResource(resId);
        return this;
    }

    /**
     * 设置左边点击回调
     *
     * @param listener callback
     * @return TitleBar
     */
    public TitleBar setLeftClickListener(OnClickListener listener) {
        ivBack.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置标题资源
     *
     * @return TitleBar
     */
    public TitleBar setTitle(int resId) {
        tvTitle.setText(resId);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title title
     * @return TitleBar
     */
    public TitleBar setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * 设置标题
     *
     * @param spanStr title
     * @return TitleBar
     */
    public TitleBar setTitle(SpannableString spanStr) {
        tvTitle.setText(spanStr);
        return this;
    }

    /**
     * 设置副标题
     *
     * @return TitleBar
     */
    public TitleBar setSubTitle(int resId) {
        tvSubTitle.setText(resId);
        return this;
    }

    /**
     * 设置右侧图标
     *
     * @param resId icon resId
     * @return TitleBar
     */
    public TitleBar setRightIcon(int resId) {
        // Making the icon visible here means callers need not also call showIvRight after setting
        // an image.
        ivRight.setVisibility(VISIBLE);
        ivRight.setImageResource(resId);
        return this;
    }

    /**
     * 设置右侧点击回调
     *
     * @param listener callback
     * @return TitleBar
     */
    public TitleBar setRightClickListener(OnClickListener listener) {
        ivRight.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置右侧图标
     *
     * @param resId1 icon resId
     * @param resId2 icon resId
     * @return TitleBar
     */
    public TitleBar setRightIcon(int resId1, int resId2) {
        ivRight.setVisibility(VISIBLE);
        ivRight.setImageResource(resId1);
        ivRight2.setVisibility(VISIBLE);
        ivRight2.setImageResource(resId2);
        return this;
    }

    /**
     * 设置右侧点击回调
     *
     * @param listener1 callback
     * @param listener2 callback
     * @return TitleBar
     */
    public TitleBar setRightClickListener(OnClickListener listener1, OnClickListener listener2) {
        ivRight.setOnClickListener(listener1);
        ivRight2.setOnClickListener(listener2);
        return this;
    }

    /**
     * 显示右侧图标
     *
     * @return TitleBar
     */
    public TitleBar showIvRight() {
        ivRight.setVisibility(VISIBLE);
        return this;
    }

    /**
     * 隐藏右侧图标
     *
     * @return TitleBar
     */
    public TitleBar hideIvRight() {
        ivRight.setVisibility(GONE);
        return this;
    }

    public TitleBar hideIvBack(){
        ivBack.setVisibility(GONE);
        return this;
    }

    /**
     * 隐藏分隔线
     *
     * @return TitleBar
     */
    public TitleBar hideLine() {
        // Same effect as showLine(false).
        bottomLine.setVisibility(GONE);
        return this;
    }

    /**
     * 设置分隔线是否显示
     *
     * @return TitleBar
     */
    public TitleBar showLine(boolean show) {
        bottomLine.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    /**
     * 设置副标题是否显示
     *
     * @return TitleBar
     */
    public TitleBar setSubTitleVisible(boolean visible) {
        tvSubTitle.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * 设置左边tv
     *
     * @return TitleBar
     */
    public TitleBar setTvLeft(int resId, final OnClickListener listener) {
        tvLeft.setVisibility(VISIBLE);
        // The wrapper calls listener directly, so passing null makes a click throw a
        // NullPointerException.
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvLeft.setText(resId);
        return this;
    }

    /**
     * 设置右边tv
     *
     * @return TitleBar
     */
    public TitleBar setTvRight(int resId, final OnClickListener listener) {
        // Reuses the single-argument overload for visibility and text, then wraps listener the
        // same way setTvLeft does.
        setTvRight(resId);
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return this;
    }

    public TitleBar setTvRight(int resId) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(resId);
        return this;
    }

    public TitleBar setTvLeftEnabled(boolean enabled) {
        // Changes only the enabled state and leaves the view's visibility as it is.
        tvLeft.setEnabled(enabled);
        return this;
    }

    public TitleBar setTvRightEnabled(boolean enabled) {
        tvRight.setEnabled(enabled);
        return this;
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getIvRight2() {
        return ivRight2;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public View getPopAnchor() {
        // Falls back to the bar itself when the layout has no pop_anchor view, so the result is
        // never null.
        View anchor = findViewById(R.id.pop_anchor);
        return anchor != null ? anchor : this;
    }

    /**
     * 开启loading动画
     */
    public TitleBar showLoading() {
        // Builds the animation only once. reset rewinds it, so a second showLoading restarts the
        // spin from zero instead of continuing.
        if (am == null) {
            am = initAnim();
        }
        am.reset();
        ivLoading.setVisibility(View.VISIBLE);
        ivLoading.setAnimation(am);
        am.startNow();
        return this;
    }

    /**
     * 关闭loading动画
     */
    public TitleBar hideLoading() {
        // Clearing and hiding happen even if showLoading was never called; only cancel needs the
        // animation to exist.
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.GONE);
        if (am == null) {
            return this;
        }
        am.cancel();
        return this;
    }

    /**
     * 开启/关闭loading动画
     */
    public void showLoading(boolean enableLoading) {
        if (enableLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 取消动画
        if (am != null) {
            am.cancel();
        }
    }
}
