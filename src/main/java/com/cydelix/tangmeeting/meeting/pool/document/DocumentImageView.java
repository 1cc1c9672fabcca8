/*
 * Shows a shared document page and keeps its on-screen size matched to both the page and its
 * container. The host first passes the container size through updateSize(int, int). The size math
 * runs in updateSize(Point), which turns a page size into a fitted width and height in place. A
 * bitmap background, the first draw with a known page size, or a qualifying size change rewrites
 * the FrameLayout layout params, resets scale to 1 and calls MainBusiness's docSessionUpdate. Once
 * onDraw has done this, onMeasure reports the fitted page size instead of the default measure.
 */
package com.cydelix.tangmeeting.meeting.pool.document;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.WhiteboardBaseView;

public class DocumentImageView extends WhiteboardBaseView {

    public static final String TAG = "DocumentImageView";
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * A value of 1 fits the page to the container width. Any other value fits landscape pages to
     * the width and portrait or square pages to the height.
     */
    public int showingType = 1;
    public Context mContext;
    /**
     * Last view size accepted by onSizeChanged. onDraw zeroes both when the page size is unknown,
     * so the next real size counts as a change.
     */
    public int currentImageWidth, currentImageHeight;
    /**
     * Container bounds set by updateSize(int, int). They stay zero until then, which keeps onDraw
     * from fitting the page.
     */
    public int containerWidth = 0, containerHeight = 0;
    /**
     * Set by onDraw once the page size has been applied. While it is true, onMeasure uses the
     * fitted page size.
     */
    public boolean updateSizeInvoked = false;
    public OnDrawListener onDrawListener;

    /**
     * Lets a host react after each draw of a known page and after every size change.
     */
    public interface OnDrawListener{
        void onDrawed();
        void onDrawableSizeChanged();
    }

    public DocumentImageView(Context context) {
        this(context, null);
    }

    public DocumentImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocumentImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

    public void setShowingType(int showingType) {
        this.showingType = showingType;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only after onDraw has applied a page size does measuring follow MainBusiness's page
        // size, fitted to the container.
        if (updateSizeInvoked) {
            Point point = MainBusiness.getInstance().getPageSize();
            updateSize(point);
            setMeasuredDimension(point.x, point.y);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void updateSize(Point point) {
        int width = point.x;
        int height = point.y;
        int cwidth = containerWidth;
        int cheight = containerHeight;
        LogUtil.i(TAG, "--> width:" + width + ", height:" + height + ", cwidth:" + cwidth + ", cheight:" + cheight);
        // A zero page dimension leaves the point exactly as given.
        if (width != 0 && height != 0) {
            // pages smaller than half the container are scaled up to half the container
            if (width < cwidth / 2 && height < cheight / 2) {
                // Small pages are scaled up on their longer side. Example: a 1000x800 container
                // and a 300x200 page give 500 wide and (500/300)*200 = 333 high.
                if (width > height) {
                    cheight = (int) ((cwidth / 2f / width) * height);
                    cwidth = cwidth / 2;
                } else {
                    cwidth = (int) ((cheight / 2f / height) * width);
                    cheight = cheight / 2;
                }
            } else {
                if (showingType == 1) {
                    // Fits the page to the width. A 1000x800 container and a 1200x900 page give
                    // 1000x750. A tall page can end up higher than the container, for example
                    // 900x1200 gives 1333.
                    cheight = (int) (height * cwidth * 1f / width);
                } else {
                    // stretch and stretchy are page-to-container ratios, and dividing by one of
                    // them scales the other side. A 900x1200 page in a 1000x800 container has
                    // stretchy 1.5, giving width 600 with the height kept at 800.
                    float stretch = width * 1f / cwidth;
                    float stretchy = height * 1f / cheight;
                    if (width > height) {
                        cheight = (int) (height / stretch);
                    } else {
                        cwidth = (int) (width / stretchy);
                    }
                }

            }
            // The results are written back into the caller's Point.
            point.x = cwidth;
            point.y = cheight;
            LogUtil.i(TAG, "--> new width:" + cwidth + ", height:" + cheight);
        }

    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Only bitmap backgrounds trigger a resize. Any other drawable is set without changing the
        // layout.
        if (background == null || !(background instanceof  BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
        if (bitmap == null) {
            return;
        }
        LogUtil.i(TAG, "update size from setBackground");
        updateSizeWithBitmapSize(bitmap.getWidth(), bitmap.getHeight());
    }

    public void updateSizeWithBitmapSize(int width, int height) {
        LogUtil.i(TAG, "--> bitmap width:" + width + ", height:" + height );
        Point point = new Point(width, height);
        updateSize(point);
        // The cast needs a FrameLayout parent with layout params already set, or this throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = point.x;
        layoutParams.height = point.y;
        this.setLayoutParams(layoutParams);
        // reSize receives the raw bitmap size, while the layout params get the fitted size.
        this.reSize(width, height);
        // Scale is reset to 1 so the new layout size is what appears on screen.
        setScaleX(1f);
        setScaleY(1f);
        MainBusiness.getInstance().docSessionUpdate();
    }

    /**
     * Records the container bounds. When a background exists, it re-fits the view to
     * MainBusiness's page size rather than to a bitmap size. Without a background, only the bounds
     * are stored for later use.
     */
    public void updateSize(int cw, int ch){
        this.containerWidth = cw;
        this.containerHeight = ch;

        Drawable drawable = getBackground();
        if (drawable != null) {
            Point pageSize = MainBusiness.getInstance().getPageSize();
            updateSize(pageSize);
            int width = pageSize.x;
            int height = pageSize.y;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = width;
            layoutParams.height = height;

            this.setLayoutParams(layoutParams);

            // Unlike the bitmap path, reSize here receives the fitted size.
            this.reSize(width, height);
            setScaleX(1f);
            setScaleY(1f);
            MainBusiness.getInstance().docSessionUpdate();
        }

    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        Log.i(TAG, "size changed, oldwidth: " + oldw + ", oldHeight: " + oldh + ", width: " + w + ", height: " + h + ", currentw:" + currentImageWidth + ", currenth:" + currentImageHeight);
        // Acts only when the old size equals the tracked one and both sides change. For example,
        // going from the initial 0x0 to 800x600 records 800x600 and re-fits, while a change of
        // width alone is ignored.
        if (oldw == currentImageWidth && oldh == currentImageHeight && w != currentImageWidth && h != currentImageHeight) {
            LogUtil.i(TAG, "size changed update size");
            currentImageWidth = w;
            currentImageHeight = h;
            // The re-fit is posted so it runs after the current layout pass rather than inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    updateSize(containerWidth, containerHeight);
                }
            });
        }
        // The listener hears every size change, including those the check above skips.
        if (onDrawListener != null){
            onDrawListener.onDrawableSizeChanged();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getBackground();
        if (drawable != null) {
            int width, height;
            Point pageSize = MainBusiness.getInstance().getPageSize();
            width = pageSize.x;
            height = pageSize.y;
            LogUtil.i(TAG, "view onDraw() width: " + width + ", height: " + height);
            // An unknown page size clears the tracking, so a later real size runs the fit again.
            if (width == 0 || height == 0) {
                currentImageWidth = currentImageHeight = 0;
                updateSizeInvoked = false;
            }

            // The flag limits this fit to once until the page size drops back to zero. The fit
            // rewrites the layout params and would otherwise repeat on every draw.
            if (width > 0 && height > 0 && !updateSizeInvoked && containerWidth > 0 && containerHeight > 0) {
                updateSizeInvoked = true;
                LogUtil.i(TAG, "invoke updateSize from onDraw()");
                updateSize(containerWidth, containerHeight);
            }

            if (width > 0 && height > 0 && onDrawListener != null){
                onDrawListener.onDrawed();
            }
        }

    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }
}
