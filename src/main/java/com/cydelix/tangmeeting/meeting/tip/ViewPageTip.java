/*
 * Shows a tip whose circle pulses and whose arrow bobs upward until the tip is touched. The tip is
 * an inflated layout. show() makes it visible, finds the two child views and starts one set of
 * looping animations. The touch listener that show() installs cancels that set and hides the tip.
 */
package com.cydelix.tangmeeting.meeting.tip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.CommonUtil;

public class ViewPageTip extends ConstraintLayout {
    public CircleView circleView;
    public ImageView arrowView;
    public Context mContext;
    public AnimatorSet animatorSet;

    public ViewPageTip(Context context) {
        super(context);
        init(context);
    }

    public ViewPageTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as the root attaches the layout's views as its children, so
        // show() can find them by id.
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_view_page_tip, this);
    }

    public void show() {
        setVisibility(VISIBLE);
        circleView = findViewById(R.id.gnet_view_page_tip_2);
        arrowView = findViewById(R.id.gnet_view_page_tip_arrow);
        // Each animator runs for 500 ms and uses REVERSE mode with a repeat count of -1
        // (infinite), so it plays out and back forever. The circle shrinks to 60% and returns, and
        // the arrow rises 24 dp (converted to pixels) and drops back.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(circleView, "scaleX", 1.0F, 0.6F);
        animator1.setDuration(500);
        animator1.setRepeatMode(ObjectAnimator.REVERSE);
        animator1.setRepeatCount(-1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(circleView, "scaleY", 1.0F, 0.6F);
        animator2.setDuration(500);
        animator2.setRepeatMode(ObjectAnimator.REVERSE);
        animator2.setRepeatCount(-1);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(arrowView, "translationY", 0f, CommonUtil.getPixelFromDp(mContext, -24f));
        animator3.setDuration(500);
        animator3.setRepeatMode(ObjectAnimator.REVERSE);
        animator3.setRepeatCount(-1);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.start();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Cancelling the set stops all three animators once the view is gone.
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
                setVisibility(GONE);
                // Returning false leaves the touch unconsumed, so the event still continues to the
                // view's own handling.
                return false;
            }
        });
    }
}
