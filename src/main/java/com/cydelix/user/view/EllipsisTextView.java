/*
 * Lays out a text view and a toggle view side by side in one row, each vertically centered. When
 * the two widths plus their margins exceed the inner width, the text is shortened with a trailing
 * "...". The two children are located after inflation by IDs that layout attributes can override.
 * onMeasure captures their margin params, and onLayout depends on them. setup replaces both texts
 * and requests a new pass.
 */
package com.cydelix.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

public class EllipsisTextView extends ViewGroup {
    /**
     * These defaults apply when the layout supplies no expandableTextId or expandCollapseToggleId
     * attribute.
     */
    private int mExpandableTextId = R.id.expandable_text;
    private int mExpandCollapseToggleId = R.id.expand_collapse;
    protected TextView mContextTv;
    protected TextView mToggleView;
    /**
     * Captured in onMeasure and read in onLayout, so both children must have been measured as
     * direct children before layout.
     */
    protected ViewGroup.MarginLayoutParams mContentLayoutParams;
    protected ViewGroup.MarginLayoutParams mToggleLayoutParams;

    public EllipsisTextView(Context context) {
        this(context, null);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Both IDs are read before recycle, which returns the TypedArray and must come last.
     */
    protected void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EllipsisTextView);
        mExpandableTextId = a.getResourceId(R.styleable.EllipsisTextView_expandableTextId, R.id.expandable_text);
        mExpandCollapseToggleId = a.getResourceId(R.styleable.EllipsisTextView_expandCollapseToggleId, R.id.expand_collapse);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    /**
     * findViewById also searches deeper descendants. The measure loop only records params for
     * direct children, so the configured IDs should name direct children.
     */
    protected void findViews() {
        mContextTv = (TextView) findViewById(mExpandableTextId);
        mToggleView = (TextView) findViewById(mExpandCollapseToggleId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured against the full parent specs, minus its own margins and this
            // view's padding, with no width reserved for siblings.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == mContextTv) {
                mContentLayoutParams = (MarginLayoutParams) child.getLayoutParams();
            } else if (child == mToggleView) {
                mToggleLayoutParams = (MarginLayoutParams) child.getLayoutParams();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    /**
     * On overflow, the toggle is pinned to the right padding edge and the text gets the space left
     * of it, then is clipped to that width. Otherwise both sit next to each other from the left.
     * Example with no padding or margins: inner width 300, text 260 and toggle 60 overflow, so the
     * toggle spans 240 to 300 and the text is clipped to 240.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentLeft = getPaddingLeft() + mContentLayoutParams.leftMargin;
        int contentTop = (getMeasuredHeight() - mContextTv.getMeasuredHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        int contentRight;
        int contentBottom = contentTop + mContextTv.getMeasuredHeight();

        int toggleViewTop = (getMeasuredHeight() - mToggleView.getMeasuredHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        int toggleRight;
        int toggleLeft;
        int toggleViewBottom = toggleViewTop + mToggleView.getMeasuredHeight();


        if(mContextTv.getMeasuredWidth() + mContentLayoutParams.leftMargin + mContentLayoutParams.rightMargin
                +mToggleView.getMeasuredWidth() + mToggleLayoutParams.leftMargin+ mToggleLayoutParams.rightMargin
                >  getMeasuredWidth() - getPaddingLeft() - getPaddingRight()){
            toggleRight = getMeasuredWidth() - getPaddingRight() - mToggleLayoutParams.rightMargin;
            toggleLeft = toggleRight - mToggleView.getMeasuredWidth();
            contentRight = toggleLeft - mToggleLayoutParams.leftMargin - mContentLayoutParams.rightMargin;
            clipText(contentRight - contentLeft);
        }else {
            contentRight = contentLeft + mContextTv.getMeasuredWidth();
            toggleLeft = contentRight + mContentLayoutParams.rightMargin + mToggleLayoutParams.leftMargin;
            toggleRight = toggleLeft + mToggleView.getMeasuredWidth();
        }
        mContextTv.layout(contentLeft, contentTop, contentRight, contentBottom);
        mToggleView.layout(toggleLeft, toggleViewTop, toggleRight, toggleViewBottom);

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * The full text is restored here, replacing any earlier clipped text, and the new layout pass
     * recomputes clipping from it.
     */
    public void setup(CharSequence content, CharSequence toggleContent) {
        mContextTv.setText(content);
        mToggleView.setText(toggleContent);
        requestLayout();
    }

    /**
     * Grows a prefix one character at a time and keeps the longest one whose width, plus the width
     * of "...", fits maxWidth. If even one character does not fit, only "..." remains. The
     * ellipsis is always appended, even when the whole text fits. The result overwrites the text
     * view's content.
     */
    protected void clipText(int maxWidth) {
        String content = mContextTv.getText().toString();
        Paint textPaint = mContextTv.getPaint();
        float ellipsisWidth = textPaint.measureText("...");
        String preText = "";
        for (int i = 1; i <= content.length(); i++) {
            String currentText = content.substring(0, i);
            if (textPaint.measureText(currentText) + ellipsisWidth <= maxWidth) {
                preText = currentText;
            } else {
                break;
            }
        }
        mContextTv.setText(new SpannableStringBuilder(preText).append("..."));
    }

}
