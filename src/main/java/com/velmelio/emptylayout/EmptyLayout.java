package com.velmelio.emptylayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * A list's stand-by view with three states: loading (a spinner), empty (a picture, a message and
 * an optional button) and error (a picture, a message and a retry button); hide() clears it.
 */
public class EmptyLayout extends FrameLayout {

    public static final int TYPE_LOADING = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_ERROR = 3;

    public final ProgressBar mLoadingView;
    public final LinearLayout mMessageLayout;
    public final ImageView mImageView;
    public final TextView mMessageView;
    public final Button mButton;

    public int mEmptyDrawable;
    public int mErrorDrawable;
    public CharSequence mEmptyMessage = "暂无数据";
    public CharSequence mErrorMessage = "加载失败，请重试";
    public CharSequence mEmptyButtonText = "刷新";
    public CharSequence mErrorButtonText = "重试";
    public boolean mShowEmptyButton = true;
    public boolean mShowErrorButton = true;
    public int mEmptyMessageViewColor;
    public OnClickListener mEmptyButtonClickListener;
    public OnClickListener mErrorButtonClickListener;
    public int mType;

    public EmptyLayout(Context context) {
        super(context);
        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mMessageLayout = new LinearLayout(context);
        mMessageLayout.setOrientation(LinearLayout.VERTICAL);
        mMessageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mImageView = new ImageView(context);
        mMessageLayout.addView(mImageView);
        mMessageView = new TextView(context);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageLayout.addView(mMessageView);
        mEmptyMessageViewColor = mMessageView.getCurrentTextColor();
        mButton = new Button(context);
        mMessageLayout.addView(mButton);
        addView(mMessageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mButton.setOnClickListener(v -> {
            OnClickListener listener = mType == TYPE_ERROR ? mErrorButtonClickListener : mEmptyButtonClickListener;
            if (listener != null) {
                listener.onClick(v);
            }
        });
        hide();
    }

    public void setEmptyButtonClickListener(OnClickListener listener) {
        this.mEmptyButtonClickListener = listener;
    }

    public void setErrorButtonClickListener(OnClickListener listener) {
        this.mErrorButtonClickListener = listener;
    }

    public void setEmptyDrawable(@DrawableRes int resId) {
        this.mEmptyDrawable = resId;
        refresh();
    }

    public void setErrorDrawable(@DrawableRes int resId) {
        this.mErrorDrawable = resId;
        refresh();
    }

    public void setEmptyMessage(CharSequence message) {
        this.mEmptyMessage = message;
        refresh();
    }

    public void setmEmptyMessageViewColor(int color) {
        this.mEmptyMessageViewColor = color;
        refresh();
    }

    public void setShowEmptyButton(boolean show) {
        this.mShowEmptyButton = show;
        refresh();
    }

    public void showLoading() {
        show(TYPE_LOADING);
    }

    public void showEmpty() {
        show(TYPE_EMPTY);
    }

    public void showError() {
        show(TYPE_ERROR);
    }

    public void hide() {
        mType = 0;
        setVisibility(GONE);
    }

    private void show(int type) {
        mType = type;
        setVisibility(VISIBLE);
        refresh();
    }

    private void refresh() {
        mLoadingView.setVisibility(mType == TYPE_LOADING ? VISIBLE : GONE);
        boolean showMessage = mType == TYPE_EMPTY || mType == TYPE_ERROR;
        mMessageLayout.setVisibility(showMessage ? VISIBLE : GONE);
        if (!showMessage) {
            return;
        }
        boolean empty = mType == TYPE_EMPTY;
        int drawable = empty ? mEmptyDrawable : mErrorDrawable;
        if (drawable != 0) {
            mImageView.setImageResource(drawable);
            mImageView.setVisibility(VISIBLE);
        } else {
            mImageView.setVisibility(GONE);
        }
        mMessageView.setText(empty ? mEmptyMessage : mErrorMessage);
        mMessageView.setTextColor(mEmptyMessageViewColor);
        mButton.setText(empty ? mEmptyButtonText : mErrorButtonText);
        mButton.setVisibility((empty ? mShowEmptyButton : mShowErrorButton) ? VISIBLE : GONE);
    }
}
