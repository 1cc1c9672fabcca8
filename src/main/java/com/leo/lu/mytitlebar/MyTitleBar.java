package com.leo.lu.mytitlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Title bar: a navigation icon and a left text at the start, a centred title, and a right text and
 * a right button at the end; a custom view (the bar's first child in the layout, or the layout
 * named by mtb_customView) fills the middle instead of the title.
 * <p>
 * Layout attributes, read by name (any namespace): title, navigationIcon, mtb_leftText,
 * mtb_rightText, mtb_rightButton (drawable), mtb_customView (layout). A part left out stays hidden.
 * The navigation icon and the left text close the host activity until a listener is set.
 */
public class MyTitleBar extends RelativeLayout {

    public ImageView mNavigationView;
    public TextView mLeftTextView;
    public TextView mTitleView;
    public TextView mRightTextView;
    public ImageButton mRightButtonView;
    public View mCustomView;

    public MyTitleBar(Context context) {
        this(context, null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(12);

        mNavigationView = new ImageView(context);
        mNavigationView.setId(View.generateViewId());
        mNavigationView.setPadding(padding, 0, padding, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_START);
        addView(mNavigationView, lp);

        mLeftTextView = newText(context, 15);
        mLeftTextView.setPadding(padding, 0, padding, 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(END_OF, mNavigationView.getId());
        addView(mLeftTextView, lp);

        mTitleView = newText(context, 17);
        mTitleView.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitleView, lp);

        mRightButtonView = new ImageButton(context);
        mRightButtonView.setId(View.generateViewId());
        mRightButtonView.setBackground(null);
        mRightButtonView.setPadding(padding, 0, padding, 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_END);
        addView(mRightButtonView, lp);

        mRightTextView = newText(context, 15);
        mRightTextView.setPadding(padding, 0, padding, 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(START_OF, mRightButtonView.getId());
        addView(mRightTextView, lp);

        setTitle(text(attrs, "title"));
        Drawable navigation = drawable(attrs, "navigationIcon");
        mNavigationView.setImageDrawable(navigation);
        mNavigationView.setVisibility(navigation == null ? GONE : VISIBLE);
        setText(mLeftTextView, text(attrs, "mtb_leftText"));
        setText(mRightTextView, text(attrs, "mtb_rightText"));
        Drawable rightButton = drawable(attrs, "mtb_rightButton");
        mRightButtonView.setImageDrawable(rightButton);
        mRightButtonView.setVisibility(rightButton == null ? GONE : VISIBLE);
        int customLayout = resource(attrs, "mtb_customView");
        if (customLayout != 0) {
            setCustomView(LayoutInflater.from(context).inflate(customLayout, this, false));
        }

        OnClickListener back = v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        };
        mNavigationView.setOnClickListener(back);
        mLeftTextView.setOnClickListener(back);
    }

    /**
     * A child given in the layout becomes the custom view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mCustomView == null && getChildCount() > 5) {
            View child = getChildAt(5);
            removeView(child);
            setCustomView(child);
        }
    }

    private void setCustomView(View view) {
        mCustomView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(END_OF, mLeftTextView.getId());
        lp.addRule(START_OF, mRightTextView.getId());
        addView(view, lp);
        mTitleView.setVisibility(GONE);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        mTitleView.setText(resId);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        mNavigationView.setOnClickListener(listener);
    }

    public void setLeftTextOnClickListener(OnClickListener listener) {
        mLeftTextView.setOnClickListener(listener);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        mRightTextView.setOnClickListener(listener);
    }

    public void setCustomViewOnClickListener(OnClickListener listener) {
        if (mCustomView != null) {
            mCustomView.setOnClickListener(listener);
        }
    }

    public void hideRightTextView() {
        mRightTextView.setVisibility(GONE);
    }

    public void showRightTextView() {
        mRightTextView.setVisibility(VISIBLE);
    }

    public View getmCustomView() {
        return mCustomView;
    }

    public TextView getmRightTextView() {
        return mRightTextView;
    }

    public ImageButton getmRightButtonView() {
        return mRightButtonView;
    }

    private TextView newText(Context context, int sp) {
        TextView view = new TextView(context);
        view.setId(View.generateViewId());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null ? GONE : VISIBLE);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static int index(AttributeSet attrs, String name) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int resource(AttributeSet attrs, String name) {
        int i = index(attrs, name);
        return i < 0 ? 0 : attrs.getAttributeResourceValue(i, 0);
    }

    private CharSequence text(AttributeSet attrs, String name) {
        int i = index(attrs, name);
        if (i < 0) {
            return null;
        }
        int res = attrs.getAttributeResourceValue(i, 0);
        return res != 0 ? getContext().getText(res) : attrs.getAttributeValue(i);
    }

    private Drawable drawable(AttributeSet attrs, String name) {
        int res = resource(attrs, name);
        return res == 0 ? null : getContext().getDrawable(res);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
