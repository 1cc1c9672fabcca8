/*
 * Overlay hint that, once shown, pulses a circle and moves an arrow up and down until the user
 * touches it. init inflates the layout into this view. show finds the two child views, builds
 * three endlessly repeating animators and starts them together, then installs a touch listener
 * that hides the overlay.
 */
package com.cydelix.meeting.pool.tip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellelor.common.utils.DensityUtils;
import com.cydelix.tangmeeting.R;

public class ViewPageTip extends ConstraintLayout {

    private ImageView arrowView;
    private CircleView circleView;

    private AnimatorSet animatorSet;
    private Context mContext;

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
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_view_page_tip, this);
    }

    /**
     * Each call looks the children up again, builds a new AnimatorSet and stores it in
     * animatorSet.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        circleView = findViewById(R.id.gnet_view_page_tip_2);
        arrowView = findViewById(R.id.gnet_view_page_tip_arrow);
        //animator
        ObjectAnimator animatorCircleX = ObjectAnimator.ofFloat(circleView, "scaleX", 1F, 0.6F);
        animatorCircleX.setDuration(500);
        animatorCircleX.setRepeatMode(ValueAnimator.REVERSE);
        animatorCircleX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animatorCircleY = ObjectAnimator.ofFloat(circleView, "scaleY", 1F, 0.6F);
        animatorCircleY.setDuration(500);
        animatorCircleY.setRepeatMode(ValueAnimator.REVERSE);
        animatorCircleY.setRepeatCount(ValueAnimator.INFINITE);
        // The arrow rises 24 dp (a negative translationY), converted to pixels for this screen's
        // density, with the same 500 ms timing, so it moves in step with the pulse.
        ObjectAnimator animatorArrow = ObjectAnimator.ofFloat(arrowView, "translationY", 0, DensityUtils.dp2px(mContext, -24F));
        animatorArrow.setDuration(500);
        animatorArrow.setRepeatMode(ValueAnimator.REVERSE);
        animatorArrow.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorCircleX, animatorCircleY, animatorArrow);
        animatorSet.start();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
                setVisibility(View.GONE);
                // Returning false leaves the event unconsumed, so the normal touch handling still
                // runs after the overlay is hidden.
                return false;
            }
        });
    }
}
