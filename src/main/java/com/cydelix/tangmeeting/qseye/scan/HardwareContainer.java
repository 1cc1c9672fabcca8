/*
 * Layout that shows found cameras as HardwareViews on five fixed points around a circle and pages
 * through them five at a time. After the first layout pass it computes the five points once, and
 * each added view takes the next free point. The camera list is a SimpleArrayMap the caller
 * supplies; its index order defines the paging, and refreshViews rebuilds the visible page from
 * it. setCameras and setPageView must run before anything that pages or refreshes, since those
 * paths dereference the map and both buttons. Taps on a camera view are forwarded to the Callback
 * with its CameraInfo and its label text.
 */
package com.cydelix.tangmeeting.qseye.scan;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import com.cydelix.tangmeeting.qseye.CameraInfo;
import com.cydelix.tangmeeting.util.CommonUtil;

public class HardwareContainer extends RelativeLayout {
    public Context mContext;
    /**
     * Top-left corners for up to five views, filled by getPositions; they stay null until the
     * first layout pass has run.
     */
    public Point[] cameraPos = new Point[5];
    /**
     * Stored as given, not copied, so changes the caller makes to the map show up on the next
     * refresh.
     */
    public SimpleArrayMap<String, CameraInfo> cameras;
    public Callback callback;
    public View.OnClickListener clickListener;
    public ImageView pageUpView;
    public ImageView pageDownView;
    public int pageSize = 5;
    /**
     * currentPage counts from 1; pageNumber is recomputed from the map size each time paging is
     * updated.
     */
    public int currentPage = 1;
    public int pageNumber = 0;

    public interface Callback {
        void onViewClicked(CameraInfo cameraInfo, String name);
    }

    public HardwareContainer(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HardwareContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HardwareContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // The listener removes itself on its first call, so the positions match the size at first
        // layout only and are not redone if the view is resized later.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older versions need the
                // older method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    HardwareContainer.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    HardwareContainer.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                getPositions();
            }
        });
        // One listener shared by all camera views; clicks on any other view type are ignored.
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof HardwareView) {
                    HardwareView h = (HardwareView) v;
                    handleHardwareClick(h.getCameraInfo(), h.getHardwareName());
                }
            }
        };
    }

    public void setPageView(ImageView down, ImageView up) {
        this.pageDownView = down;
        this.pageUpView = up;
        // Page up has no lower bound check here; it is kept from going below 1 only because
        // updatePageButton disables it on page 1.
        this.pageUpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage--;
                refreshViews();
                updatePageButton();
            }
        });
        this.pageDownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage++;
                refreshViews();
                updatePageButton();
            }
        });
    }

    public void setCameras(SimpleArrayMap<String, CameraInfo> cameras) {
        this.cameras = cameras;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The child count includes a first child that is not a camera, which refreshViews keeps, so
     * the slot is count - 1: with one child the new view takes cameraPos[0]. At six children all
     * five slots are full and only the paging buttons are updated.
     */
    public void addHardware(CameraInfo cameraInfo) {
        int count = getChildCount();
        if (count < 6) {
            HardwareView view = new HardwareView(mContext);
            view.setCameraInfo(cameraInfo);
            addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // setX/setY place the view at an absolute point, overriding where the layout would put
            // it.
            view.setX(cameraPos[count - 1].x);
            view.setY(cameraPos[count - 1].y);
            view.setOnClickListener(clickListener);
        } else {
            updatePageButton();
        }
    }

    /**
     * With 5 per page, on page 1 an index of 5 or more lies on a later page, so the entry is only
     * dropped from the map; an index below 5 is on screen, so the page is rebuilt from the map as
     * it stands, without removing anything here.
     */
    public void onHaredwareRemoved(String serialNumber, int index) {
        if (index >= currentPage * pageSize) {
            cameras.remove(serialNumber);
        } else {
            refreshViews();
        }
        updatePageButton();
    }

    private void handleHardwareClick(CameraInfo cameraInfo, String name) {
        if (callback != null) {
            callback.onViewClicked(cameraInfo, name);
        }
    }

    /**
     * Paging controls appear only with more than five cameras. Example: 7 cameras give
     * 2 pages.
     */
    private void updatePageButton() {
        if (cameras.size() <= 5) {
            pageUpView.setVisibility(GONE);
            pageDownView.setVisibility(GONE);
        } else {
            pageUpView.setVisibility(VISIBLE);
            pageDownView.setVisibility(VISIBLE);
            pageNumber = (cameras.size() + pageSize - 1) / pageSize;
            // Clamps the page after removals shrink the list; for example, on page 3 of 11
            // cameras, dropping one leaves 2 pages, so currentPage becomes 2.
            if (currentPage > pageNumber) {
                currentPage = pageNumber;
            }
            // Page 1 enables only "down" and the last page only "up"; with 12 cameras (3 pages),
            // page 2 enables both.
            if (currentPage == 1) {
                pageUpView.setEnabled(false);
                pageDownView.setEnabled(true);
            } else if (currentPage == pageNumber) {
                pageDownView.setEnabled(false);
                pageUpView.setEnabled(true);
            } else {
                pageDownView.setEnabled(true);
                pageUpView.setEnabled(true);
            }
        }
    }

    private void refreshViews() {
        // Keeps child 0 and removes every camera view, so the addHardware calls below start again
        // from slot 0.
        removeViews(1, getChildCount() - 1);
        // Math.max makes an empty map count as one page, so startIndex and endIndex are both 0 and
        // nothing is added.
        pageNumber = Math.max(1, (cameras.size() + pageSize - 1) / pageSize);
        if (currentPage > pageNumber) {
            currentPage = pageNumber;
        }
        // For 12 cameras on page 3, startIndex is 10 and endIndex 15 is clamped to 12, so indexes
        // 10 and 11 are shown.
        int startIndex = (currentPage - 1) * pageSize;
        int endIndex = currentPage * pageSize;
        if (endIndex > cameras.size()) {
            endIndex = cameras.size();
        }
        for (int i = startIndex; i < endIndex; i++) {
            addHardware(cameras.valueAt(i));
        }
    }

    /**
     * Lays the five slots on a circle centered horizontally and 45% down, matching the center
     * AnimScan uses. The radius is 73% of half of (width - 56dp): for 800 px that is 400 * 0.73 =
     * 292 px. The slots sit 72 degrees apart, like a regular pentagon: top, then 18 degrees above
     * horizontal and 54 degrees below it on the right, mirrored on the left. Each point is shifted
     * by half of 85dp so a view of that size is centered on the circle.
     */
    private void getPositions() {
        Point point = new Point();
        int measuredWidth = getWidth() - CommonUtil.getPixelFromDp(mContext, 56);
        int roundCenterX = (getRight() - getLeft()) / 2 + getLeft();
        int roundCenterY = (int) ((getBottom() - getTop()) * 0.45f + getTop());
        // measuredWidth / 2 is integer division and runs before the float cast, so an odd width
        // loses half a pixel.
        float radius = ((float) (measuredWidth / 2)) * 0.73f;
        int viewSize = CommonUtil.getPixelFromDp(mContext, 85) / 2;
        point.x = roundCenterX - viewSize;
        point.y = roundCenterY - (int) radius - viewSize;
        cameraPos[0] = point;

        point = new Point();
        point.x = (int) (roundCenterX + radius * Math.cos(Math.PI * 0.1));
        point.y = (int) (roundCenterY - radius * Math.sin(Math.PI * 0.1));
        point.x = point.x - viewSize;
        point.y = point.y - viewSize;
        cameraPos[1] = point;

        point = new Point();
        point.x = (int) (roundCenterX + radius * Math.cos(Math.PI * 0.3));
        point.y = (int) (roundCenterY + radius * Math.sin(Math.PI * 0.3));
        point.x = point.x - viewSize;
        point.y = point.y - viewSize;
        cameraPos[2] = point;

        point = new Point();
        point.x = (int) (roundCenterX - radius * Math.cos(Math.PI * 0.3)) - viewSize;
        // The left-side slots mirror the right ones, so they reuse the same y and flip only the x
        // offset.
        point.y = cameraPos[2].y;
        cameraPos[3] = point;

        point = new Point();
        point.x = (int) (roundCenterX - radius * Math.cos(Math.PI * 0.1)) - viewSize;
        point.y = cameraPos[1].y;
        cameraPos[4] = point;
    }
}
