/*
 * Detects the soft keyboard being shown or hidden by watching how much of the window stays visible
 * on each global layout. A large change in visible height triggers a listener callback, a relayout
 * and an update of the stored height; smaller changes are ignored.
 */
package com.cydelix.tangmeeting.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class AdjustSizeLinearLayout extends LinearLayout {

    public SoftKeyBoardListener boardListener;
    /**
     * Starts at -1 so the first layout always counts as a large change.
     */
    public int usableHeightPrevious = -1;

    public AdjustSizeLinearLayout(Context context) {
        super(context);
        init();
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    /**
     * Example with a root height of 2000 (threshold 500). On the first layout usable is 2000 and
     * the difference from -1 is 2001; root minus usable is 0, so keyBoardEnable is called. If
     * usable later drops to 1100, the change is 900 and 900 of the root is hidden, so keyBoardShow
     * is called.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        int rootViewHeight = getRootView().getHeight();
        int heightDifference = Math.abs(usableHeightNow - usableHeightPrevious);
        int minDifference = rootViewHeight / 4;
        if (heightDifference > minDifference) {
            if (rootViewHeight - usableHeightNow > minDifference) {
                if (boardListener != null) {
                    boardListener.keyBoardShow();
                }
            } else {
                if (boardListener != null) {
                    boardListener.keyBoardEnable();
                }
            }
            // The stored height is updated only after a large change, so small fluctuations are
            // always measured against the last large one.
            requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        // Visible window height, which shrinks when the keyboard covers part of the window.
        return (r.bottom - r.top);
    }

    //软键盘显示与隐藏的回调
    public interface SoftKeyBoardListener {

        void keyBoardShow();

        void keyBoardEnable();
    }

    public void setSoftKeyBoardListener(SoftKeyBoardListener boardListener) {
        this.boardListener = boardListener;
    }
}
