/*
 * Adds a third child to the row: a prize badge placed right of the toggle that shows a count and,
 * for one type, a star image. The badge is looked up after the base children, and its margins are
 * captured during measure. Layout runs the base placement first, then positions all three children
 * again, overriding where the base put the first two. setupPrize hides the badge when the count is
 * zero.
 */
package com.cydelix.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydelix.tangmeeting.R;

public class PrizeEllipsisTextView extends EllipsisTextView {

    /**
     * Found by R.id.prize_layout. Its params are captured in onMeasure only if it is a direct
     * child.
     */
    protected ConstraintLayout mPrizeView;
    private MarginLayoutParams mPrizeLayoutParams;

    public PrizeEllipsisTextView(Context context) {
        super(context);
    }

    public PrizeEllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrizeEllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void findViews() {
        super.findViews();
        mPrizeView = findViewById(R.id.prize_layout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == mContextTv) {
                mContentLayoutParams = (MarginLayoutParams) child.getLayoutParams();
            } else if (child == mToggleView) {
                mToggleLayoutParams = (MarginLayoutParams) child.getLayoutParams();
            } else if(child == mPrizeView) {
                mPrizeLayoutParams = (MarginLayoutParams) child.getLayoutParams();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The base layout runs first and may already clip the text. The placements computed below
        // then replace the positions it set for the text and the toggle.
        super.onLayout(changed, l, t, r, b);

        int contentLeft = getPaddingLeft() + mContentLayoutParams.leftMargin;
        int contentTop = (getMeasuredHeight() - mContextTv.getMeasuredHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        int contentRight;
        int contentBottom = contentTop + mContextTv.getMeasuredHeight();

        int toggleViewTop = (getMeasuredHeight() - mToggleView.getMeasuredHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        int toggleRight;
        int toggleLeft;
        int toggleViewBottom = toggleViewTop + mToggleView.getMeasuredHeight();

        int prizeViewTop = (getMeasuredHeight() - mPrizeView.getMeasuredHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        int prizeLeft;
        int prizeRight;
        int prizeViewBottom = prizeViewTop + mPrizeView.getMeasuredHeight();
        int prizeSpace = mPrizeView.getVisibility() == GONE ? 0
                : mPrizeView.getMeasuredWidth() + mPrizeLayoutParams.leftMargin + mPrizeLayoutParams.rightMargin;


        // Overflow now includes the badge width and margins when it is shown. Example with zero margins and
        // padding: inner width 300, text 250, toggle 40 and prize 30 total 320, so the prize spans
        // 270 to 300, the toggle 230 to 270, and the text is clipped to 230.
        if(mContextTv.getMeasuredWidth() + mContentLayoutParams.leftMargin + mContentLayoutParams.rightMargin
                +mToggleView.getMeasuredWidth() + mToggleLayoutParams.leftMargin+ mToggleLayoutParams.rightMargin + prizeSpace
                >  getMeasuredWidth() - getPaddingLeft() - getPaddingRight()){
            prizeRight = getMeasuredWidth() - getPaddingRight() - mPrizeLayoutParams.rightMargin;
            prizeLeft = prizeRight - mPrizeView.getMeasuredWidth();
            toggleRight = getMeasuredWidth() - getPaddingRight() - prizeSpace - mToggleLayoutParams.rightMargin;
            toggleLeft = toggleRight - mToggleView.getMeasuredWidth();
            contentRight = toggleLeft - mToggleLayoutParams.leftMargin - mContentLayoutParams.rightMargin;
            clipText(contentRight - contentLeft);
        }else {
            // In the fitting case all three children are chained left to right, each offset by the
            // adjoining margins.
            contentRight = contentLeft + mContextTv.getMeasuredWidth();
            toggleLeft = contentRight + mContentLayoutParams.rightMargin + mToggleLayoutParams.leftMargin;
            toggleRight = toggleLeft + mToggleView.getMeasuredWidth();
            prizeLeft = toggleRight + mToggleLayoutParams.rightMargin + mPrizeLayoutParams.leftMargin;
            prizeRight = prizeLeft + mPrizeView.getMeasuredWidth();
        }
        mContextTv.layout(contentLeft, contentTop, contentRight, contentBottom);
        mToggleView.layout(toggleLeft, toggleViewTop, toggleRight, toggleViewBottom);
        mPrizeView.layout(prizeLeft, prizeViewTop, prizeRight, prizeViewBottom);

    }

    /**
     * A zero count hides the badge and returns before touching its children. Otherwise the badge
     * becomes visible first, and it stays visible even if prize_img or prize_text is missing. The
     * count is shown as decimal text, and only type 1 sets the star background; other types keep
     * whatever background the image already had.
     */
    public void setupPrize(int type, int number){
        if(0==number){
            mPrizeView.setVisibility(GONE);
            return;
        }
        mPrizeView.setVisibility(View.VISIBLE);
        ImageView imageView = mPrizeView.findViewById(R.id.prize_img);
        TextView textView = mPrizeView.findViewById(R.id.prize_text);
        if(null==imageView || null==textView){
            return;
        }
        textView.setText("" + number);
        if(1==type){
            imageView.setBackgroundResource(R.drawable.gnet_prize_star);
        }

    }
}
