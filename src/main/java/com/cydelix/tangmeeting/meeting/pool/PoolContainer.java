/*
 * Shows one page of media tiles by borrowing child ids and constraints from template layouts, one
 * per layout type and orientation. showMediaList keeps tiles keyed by ViewInstance.key(), drops
 * tiles whose instance left the page, and creates new ones by instance type. It gives each tile
 * the id of the template child at the same index, then clones the template's ConstraintSet onto
 * this container. onConfigurationChanged maps the same children onto the other orientation's
 * template. Touches drag-intercepted here feed a GestureDetector: vertical flings fetch pages from
 * the pool service and horizontal flings go to the current FlingListener. A zoomed tile turns
 * interception off through a shared ScaleChangeListener.
 */
package com.cydelix.tangmeeting.meeting.pool;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.ScaleChangeListener;
import com.cydelix.tangmeeting.meeting.RoomService;
import com.cydelix.tangmeeting.meeting.pool.desktop.DesktopView;
import com.cydelix.tangmeeting.meeting.pool.document.DocumentView;
import com.cydelix.tangmeeting.meeting.pool.video.VideoView;
import com.cydelix.tangmeeting.meeting.pool.videosign.VideoSignContainerHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PoolContainer extends ConstraintLayout {

    public static final String TAG = "PoolContainer";
    public Context mContext;
    /**
     * Empty spacer view that takes the id of the template's sixth child when the page has five
     * items or more than six; it is removed when the count drops back.
     */
    public View holderView;
    /**
     * Stays at -1 until a page is shown; onConfigurationChanged does nothing while it is not
     * positive.
     */
    public int currentLayout = -1;
    /**
     * Chooses between layoutMap and layoutMapH; only onConfigurationChanged updates it, so it
     * starts as portrait.
     */
    public int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Cache of inflated templates keyed by layout resource id; they are inflated without a parent
     * and only read for child ids and constraints.
     */
    public Map<Integer, ConstraintLayout> templateMap = new ConcurrentHashMap<>();
    /**
     * Live tiles keyed by ViewInstance.key(); a key present here means the tile is reused instead
     * of recreated.
     */
    public Map<String, BaseMediaView> viewMap;

    /**
     * While true, single-finger drags are taken from the children; it is false while a zoomable
     * tile is scaled away from 1.
     */
    public boolean interceptMotionEvent = true;
    public ScaleChangeListener scaleListener;
    public GestureDetector gestureDetector;

    /**
     * Touch position at ACTION_DOWN, used to measure how far a move has travelled.
     */
    public float downX;
    public float downY;


    /**
     * Portrait template per layout type; its keys are also the supported types, and showMediaList
     * logs and returns for any other type.
     */
    public static HashMap<Integer, Integer> layoutMap = new HashMap<Integer, Integer>() {
        {
            put(PoolLayoutType.AVERAGE_6, R.layout.gnet_pool_layout_average_6);
            put(PoolLayoutType.AVERAGE_4, R.layout.gnet_pool_layout_average_4);
            put(PoolLayoutType.FULLSCREEN, R.layout.gnet_pool_layout_fullscreen);
            put(PoolLayoutType.AVERAGE_2, R.layout.gnet_pool_layout_average_2);
            put(PoolLayoutType.FLOAT_2, R.layout.gnet_pool_layout_float_2);

        }
    };

    /**
     * Landscape templates, looked up with the same layout types as layoutMap; FULLSCREEN uses one
     * template for both orientations.
     */
    public static HashMap<Integer, Integer> layoutMapH = new HashMap<Integer, Integer>() {
        {
            put(PoolLayoutType.AVERAGE_6, R.layout.gnet_pool_layout_average_6_landscape);
            put(PoolLayoutType.AVERAGE_4, R.layout.gnet_pool_layout_average_4_landscape);
            put(PoolLayoutType.FULLSCREEN, R.layout.gnet_pool_layout_fullscreen);
            put(PoolLayoutType.AVERAGE_2, R.layout.gnet_pool_layout_average_2_landscape);
            put(PoolLayoutType.FLOAT_2, R.layout.gnet_pool_layout_float_2_landscape);
        }
    };

    public PoolContainer(Context context) {
        this(context, null);
    }

    public PoolContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        viewMap = new ConcurrentHashMap<>();
        // The listener holds this container only through a weak reference, so the detector does
        // not keep it alive.
        gestureDetector = new GestureDetector(mContext, new GestureListener(this));
    }

    /**
     * Brings the children in line with the page and then applies the template's constraints; the
     * body is synchronized on this container so that two pages are not applied at once.
     */
    public void showMediaList(ViewPage page) {
        synchronized (this) {
            int pageLayout = page.getLayout();

            // An empty page clears every child, the spacer and the fling listener, but leaves
            // currentLayout, so a rotation still re-maps with the last type.
            if (page.getMediaList().isEmpty()) {
                removeAllViews();
                holderView = null;
                flingListener = null;
                return;
            }
            if (!layoutMap.containsKey(pageLayout)) {
                LogUtil.i(TAG, "layout type is not defined: " + pageLayout);
                return;
            }

            int templateId = 0;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Example: AVERAGE_4 in landscape picks gnet_pool_layout_average_4_landscape, and
                // in portrait gnet_pool_layout_average_4.
                templateId = layoutMapH.get(pageLayout);
            } else {
                templateId = layoutMap.get(pageLayout);
            }

            currentLayout = pageLayout;
            // The video service hears the new layout type before any tile is added or removed.
            RoomService.getService().getVideoService().notifyPoolLayoutType(currentLayout);

            ConstraintLayout templateLayout;
            if (templateMap.containsKey(templateId)) {
                templateLayout = templateMap.get(templateId);
            } else {
                templateLayout = (ConstraintLayout) LayoutInflater.from(mContext).inflate(templateId, null);
                templateMap.put(templateId, templateLayout);
            }

            List<ViewInstance> mediaList = page.getMediaList();

            // Logged. If the media list is longer than the template's child count, the page is
            // not laid out, since getChildAt(i) would return null.
            if (templateLayout == null || mediaList.size() != templateLayout.getChildCount()) {
                // A list shorter than the template is logged but still laid out, and template
                // slots past its end get no tile.
                LogUtil.w(TAG, "showMediaList error. layoutConfig=" + pageLayout + ", templateLayout=" + templateLayout
                        + ", child count=" + (templateLayout == null ? 0 : templateLayout.getChildCount()) + ", mediaList=" + mediaList);
                if (templateLayout == null || mediaList.size() > templateLayout.getChildCount()) {
                    return;
                }
            }

            //遍历已有视图，找出需要移除的视图
            for (String key : viewMap.keySet()) {
                // viewMap is a ConcurrentHashMap, so removing entries while looping over its keys
                // is allowed; tiles with a null viewInstance are kept.
                BaseMediaView mediaView = viewMap.get(key);
                if (mediaView.viewInstance != null && !mediaList.contains(mediaView.viewInstance)) {
                    viewMap.remove(key);
                    removeView(mediaView);
                    // The fling listener came from a document tile, so it is dropped along with
                    // that tile.
                    if (mediaView instanceof DocumentView) {
                        flingListener = null;
                    }
                }
            }

            //添加视图
            for (int i = 0; i < mediaList.size(); i++) {
                ViewInstance mediaInstance = mediaList.get(i);
                int viewType = mediaInstance.getType();
                // Reuse path: the tile takes the id of slot i, which lets it move to another slot,
                // and the remove-then-add notifications make ConstraintLayout register it under
                // the new id.
                if (viewMap.containsKey(mediaInstance.key())) {
                    BaseMediaView mediaView = viewMap.get(mediaInstance.key());
                    if (mediaView == null) {
                        LogUtil.w(TAG, "1 mediaView null, index=" + i);
                    } else {
                        mediaView.setId(templateLayout.getChildAt(i).getId());
                        mediaView.setViewInstance(mediaInstance);
                        mediaView.updateConfig();
                        onViewRemoved(mediaView);
                        onViewAdded(mediaView);
                    }

                } else {

                    // 按实例类型创建对应的视图
                    BaseMediaView mediaView = null;
                    // Instance type picks the tile: -1 placeholder, -2 video sign holder, 1 video,
                    // 2 desktop, 3 document; any other type gets no tile and is logged.
                    switch (viewType) {
                        case -1:
                            mediaView = new PlaceHolderView(mContext);
                            break;
                        case -2:
                            mediaView = new VideoSignContainerHolder(mContext);
                            break;
                        case 2:
                            mediaView = new DesktopView(mContext);
                            registerScaleListener((DesktopView) mediaView);
                            break;
                        case 1:
                            mediaView = new VideoView(mContext);
                            break;
                        case 3:
                            mediaView = new DocumentView(mContext);
                            registerScaleListener((DocumentView) mediaView);
                            break;
                        default:
                    }

                    if (mediaView != null) {
                        //动态设置视图id以进行布局切换
                        mediaView.setId(templateLayout.getChildAt(i).getId());
                        mediaView.setViewInstance(mediaInstance);

                        viewMap.put(mediaInstance.key(), mediaView);
                        // Inserting at index i keeps the child order in step with the list; if
                        // earlier slots produced no tile, i can pass the child count and the tile
                        // is appended instead.
                        if (i <= this.getChildCount()) {
                            this.addView(mediaView, i);
                        } else {
                            LogUtil.w(TAG, "2 add mediaView error, index=" + i + " child count=" + this.getChildCount());
                            this.addView(mediaView);
                        }
                    } else {
                        LogUtil.w(TAG, "3 mediaView null, index=" + i);
                    }
                }
            }

            // Example: 5 items add the spacer in the sixth template slot; 6 items fill every
            // AVERAGE_6 slot, so there is no spacer; 4 items remove it.
            if (mediaList.size() >= 5 && mediaList.size() != 6) {
                if (holderView == null) {
                    holderView = new View(mContext);
                    holderView.setId(templateLayout.getChildAt(5).getId());
                    this.addView(holderView);
                }
            } else {
                if (holderView != null) {
                    this.removeView(holderView);
                    holderView = null;
                }
            }

            // clone copies the template's constraints keyed by child id, and applyTo sets them on
            // the children here whose ids match.
            if (this.getChildCount() > 0) {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(templateLayout);
                constraintSet.applyTo(this);
            }
        }
    }


    // 视图上图可缩放时需要手动更新消息分发策略
    private void registerScaleListener(final DesktopView mediaView) {
        if (scaleListener == null) {
            scaleListener = new ScaleChangeListener() {
                @Override
                public void onScaleChanged(float scale) {
                    if (scale == 1) {
                        interceptMotionEvent = true;
                    } else {
                        interceptMotionEvent = false;
                    }
                }
            };
        }
        mediaView.registerScaleListener(scaleListener);
    }

    // 视图上图可缩放时需要手动更新消息分发策略
    private void registerScaleListener(final DocumentView mediaView) {

        if (scaleListener == null) {
            scaleListener = new ScaleChangeListener() {
                @Override
                public void onScaleChanged(float scale) {
                    if (scale == 1) {
                        interceptMotionEvent = true;
                    } else {
                        interceptMotionEvent = false;
                    }
                }
            };
        }
        mediaView.registerScaleListener(scaleListener);
        registerFlingListener(mediaView.provideFlingListener());
    }


    /**
     * Receives single taps that the gesture detector sees on this container.
     */
    public interface SingleTapListener {
        void onSingleTap();
    }

    public SingleTapListener singleTapListener;

    public void setSingleTapListener(SingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        currentOrientation = newConfig.orientation;
        int childCount = getChildCount();
        if (currentLayout > 0) {
            int templateId = 0;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                templateId = layoutMapH.get(currentLayout);
            } else {
                templateId = layoutMap.get(currentLayout);
            }
            ConstraintLayout templateLayout;
            if (templateMap.containsKey(templateId)) {
                templateLayout = templateMap.get(templateId);
            } else {
                templateLayout = (ConstraintLayout) LayoutInflater.from(mContext).inflate(templateId, null);
                templateMap.put(templateId, templateLayout);
            }
            // Children are paired with template slots by child index, spacer included, so this
            // depends on the child order matching the slot order that showMediaList set up.
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                view.setId(templateLayout.getChildAt(i).getId());
                onViewRemoved(view);
                onViewAdded(view);
            }
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(templateLayout);
            constraintSet.applyTo(this);
        }
    }

    @Override
    public void removeAllViews() {
        // Clearing viewMap as well makes the next showMediaList create every tile again instead of
        // looking for detached ones.
        super.removeAllViews();
        viewMap.clear();
    }


    /**
     * Clears the caches and listeners; with gestureDetector null, the touch handlers skip gesture
     * detection, and templates are inflated again if a page is shown later.
     */
    public void release() {
        templateMap.clear();
        viewMap.clear();
        flingListener = null;
        gestureDetector = null;
    }

    private void onSingleTap() {
        if (singleTapListener != null) {
            singleTapListener.onSingleTap();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean intercept = false;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float moveX = Math.abs(ev.getX() - downX);
                float moveY = Math.abs(ev.getY() - downY);
                if (interceptMotionEvent && ev.getPointerCount() <= 1 && (moveX > 50.0f || moveY > 50.0f)) {
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if(gestureDetector!=null) {
                    gestureDetector.onTouchEvent(ev);
                }
                break;
        }


        return intercept;
    }

    /**
     * Static, with a weak reference to the container, so a pending gesture never keeps a released
     * container reachable.
     */
    public static class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public WeakReference<PoolContainer> reference;
        public static final int FLIP_DISTANCE = 100;

        public GestureListener(PoolContainer container) {
            reference = new WeakReference<>(container);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The detector can pass a null start event, so there is nothing to measure then.
            if (null == e1 || null == e2) {
                return false;
            }

            if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                //向上滑动
                Log.i("MYTAG", "向上滑...");
                RoomService.getService().getPoolService().fetchNextPage();
                return false;
            }
            if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                //向下滑动
                Log.i("MYTAG", "向下滑...");
                RoomService.getService().getPoolService().fetchPrevPage();
                return false;
            }

            if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                //向左滑动
                Log.i("MYTAG", "向左滑...");
                if (reference.get() != null) {
                    reference.get().flingLeft();
                }
            }
            if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
                //向右滑动
                Log.i("MYTAG", "向右滑...");
                if (reference.get() != null) {
                    reference.get().flingRight();
                }
            }

            Log.d("TAG", e2.getX() + " " + e2.getY());
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (reference.get() != null) {
                reference.get().onSingleTap();
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Set only through registerFlingListener, from a document tile; it is cleared on an empty
     * page, when that tile is removed, and on release.
     */
    public FlingListener flingListener;

    public interface FlingListener {
        void onFlingLeft();
        void onFlingRight();
    }

    /**
     * Horizontal flings are ignored when no fling listener is set.
     */
    private void flingLeft() {
        if (flingListener != null) {
            flingListener.onFlingLeft();
        }
    }

    private void flingRight() {
        if (flingListener != null) {
            flingListener.onFlingRight();
        }
    }

    public void registerFlingListener(FlingListener listener) {
        this.flingListener = listener;
    }


}
