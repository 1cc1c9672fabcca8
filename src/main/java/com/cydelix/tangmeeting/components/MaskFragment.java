/*
 * Runs paired enter and exit animations for a mask view and a content view: the mask fades its
 * alpha between 0 and 1 while the content slides along translationY, both over 300 ms.
 * setContentView waits for the content's first layout to learn its height and then starts the show
 * animation, so setMaskView must have been given a view before that, since the mask animators are
 * built there. Content animators are built lazily from contentAnimateMode and then reused. Tapping
 * the mask plays the hide animation, whose end calls the onMaskViewClicked hook.
 */
package com.cydelix.tangmeeting.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;

public class MaskFragment extends Fragment {

    public static final int ANIMATION_DURATION = 300;

    public ObjectAnimator maskShowAnimator;
    public ObjectAnimator maskHideAnimator;
    public ObjectAnimator contentShowAnimator;
    public ObjectAnimator contentHideAnimator;

    public View maskView;
    public View contentView;
    
    public int mContentHeight; // 内容区域高度

    /**
     * Set when a mask tap starts hiding and cleared when the built-in hide animator ends, so taps
     * in between are ignored.
     */
    public boolean animationRunning = false;

    public int contentAnimateMode = 1;

    public static final int CONTENT_ANIMATE_FROM_BOTTOM = 1;
    public static final int CONTENT_ANIMATE_FROM_TOP = 2;

    public void setContentAnimateMode(int mode) {
        contentAnimateMode = mode;
    }

    private void initContentAnimator() {
        int fromY = 0;
        int toY = 0;

        // Any mode other than the two constants leaves both offsets at 0, so the content does not
        // move.
        switch (contentAnimateMode) {
            case CONTENT_ANIMATE_FROM_BOTTOM :
                // Starts one content height below its resting place; with 400 px of content it
                // slides from translationY 400 to 0.
                fromY = mContentHeight;
                toY = 0;
                break;

            case CONTENT_ANIMATE_FROM_TOP:
                // Starts above, at half the mask height plus half the content height; with a 1000
                // px mask and 400 px content, fromY is -(500 + 200) = -700.
                fromY = -(maskView.getHeight() / 2 + mContentHeight / 2);
                toY = 0;
                break;
        }

        contentShowAnimator = ObjectAnimator.ofFloat(contentView, "translationY", fromY, toY);
        contentShowAnimator.setDuration(ANIMATION_DURATION);
        contentShowAnimator.setInterpolator(new DecelerateInterpolator());

        contentHideAnimator = ObjectAnimator.ofFloat(contentView, "translationY", toY, fromY);
        contentHideAnimator.setDuration(ANIMATION_DURATION);
        contentHideAnimator.setInterpolator(new DecelerateInterpolator());
        contentHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reopens the mask for taps, then runs the hook once the content has slid out.
                animationRunning = false;
                onMaskViewClicked();
            }
        });
    }

    private void initMaskAnimator() {
        maskShowAnimator = ObjectAnimator.ofFloat(maskView, "alpha", 0, 1);
        maskShowAnimator.setDuration(ANIMATION_DURATION);
        maskShowAnimator.setInterpolator(new DecelerateInterpolator());

        maskHideAnimator = ObjectAnimator.ofFloat(maskView, "alpha", 1, 0);
        maskHideAnimator.setDuration(ANIMATION_DURATION);
        maskHideAnimator.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Supplied animators replace the built-in pair, so initContentAnimator is skipped and the end
     * listener that clears animationRunning and calls onMaskViewClicked is not attached to them.
     */
    public void setContentAnimator(ObjectAnimator show, ObjectAnimator hide) {
        this.contentShowAnimator = show;
        this.contentHideAnimator = hide;
    }

    public void setContentView(View view) {
        this.contentView = view;

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so later layouts do not restart the show
                // animation; before Jelly Bean the method has the older name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // The height is known only after layout, which is why it is read here and not in
                // setContentView.
                mContentHeight = contentView.getHeight();
                startShowAnimation();
            }
        });
    }

    public void setMaskView(View view) {
        this.maskView = view;
        if (maskView != null) {
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (animationRunning) {
                        return;
                    }
                    animationRunning = true;
                    startHideAnimation();
                }
            });

            maskView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event unconsumed, so the click listener above
                    // still fires.
                    return false;
                }
            });

            initMaskAnimator();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a hidden fragment again replays the show animation with the same content
        // animators, built from the first measured height.
        if (!hidden) {
            startShowAnimation();
        }
        super.onHiddenChanged(hidden);
    }

    public void startShowAnimation() {
        maskShowAnimator.start();
        if (contentShowAnimator == null) {
            initContentAnimator();
        }
        contentShowAnimator.start();
    }

    public void startHideAnimation() {
        maskHideAnimator.start();
        if (contentHideAnimator == null) {
            initContentAnimator();
        }
        contentHideAnimator.start();
    }

    /**
     * Empty here; it runs when the built-in hide animation ends, so a subclass can override it to
     * react.
     */
    public void onMaskViewClicked() {

    }

}
