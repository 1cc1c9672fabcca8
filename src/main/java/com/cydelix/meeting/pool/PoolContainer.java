/*
 * A ConstraintLayout-based pool that shows a page of media tiles (video, desktop share,
 * whiteboard, data and placeholder views) and lays them out from XML templates chosen by layout
 * type and screen orientation. showMediaList is the main entry: it reconciles the page's
 * ViewInstance list against viewMap, which maps each instance key to its live view. It gives each
 * view the id of the template child at the same index and then applies the template's constraints
 * to itself. Orientation changes go through refreshLayout, which reuses the same children and
 * swaps in the other template. Touch handling intercepts swipes and turns them into page, fling
 * and float-collapse actions, while taps and double taps switch the large view or lock and rotate
 * the screen. After most changes the container reports itself to the pool sync service.
 */
package com.cydelix.meeting.pool;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.sellelor.common.utils.CollectionsCompat;
import com.sellelor.common.utils.DensityUtils;
import com.sellelor.common.utils.LogUtil;
import com.sellelor.common.utils.ResUtils;
import com.cydelix.comment.view.CommentJsBridge;
import com.cydelix.meeting.pool.custom.CustomPoolConfig;
import com.cydelix.meeting.pool.data.DataUserView;
import com.cydelix.meeting.pool.data.PoolInvisibleView;
import com.cydelix.meeting.pool.desktop.DesktopView;
import com.cydelix.meeting.pool.desktop.WhiteBoardMediaView;
import com.cydelix.meeting.pool.overall.OverallUserView;
import com.cydelix.meeting.pool.video.VideoView;
import com.cydelix.meeting.pool.videosign.VideoSignContainerHolder;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.service.ConfigService;
import com.cydelix.service.PoolSyncService;
import com.cydelix.service.StreamService;
import com.cydelix.service.bean.VideoDisplay;
import com.cydelix.service.bean.VideoResolutionConfig;
import com.cydelix.tangmeeting.R;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

public class PoolContainer extends AbstractPoolContainer {

    private static final String TAG = "PoolContainer";
    // 竖屏布局类型对应的模板
    private static final HashMap<Integer, Integer> layoutMap = new HashMap<Integer, Integer>() {
        {
            put(PoolLayoutType.AVERAGE_6, R.layout.gnet_layout_pool_average_6);
            put(PoolLayoutType.AVERAGE_4, R.layout.gnet_layout_pool_average_4);
            put(PoolLayoutType.FULLSCREEN, R.layout.gnet_layout_pool_fullscreen);
            put(PoolLayoutType.AVERAGE_2, R.layout.gnet_layout_pool_average_2);
            put(PoolLayoutType.FLOAT_2, R.layout.gnet_layout_pool_float_2);
            put(PoolLayoutType.LIST_4, R.layout.gnet_layout_pool_list_4);
            put(PoolLayoutType.DATA_AVERAGE, R.layout.gnet_layout_pool_data_average);
            put(PoolLayoutType.OVERALL_4, R.layout.gnet_layout_pool_overall_4);
            put(PoolLayoutType.OVERALL_3, R.layout.gnet_layout_pool_overall_4);
            put(PoolLayoutType.OVERALL_SHARE_2, R.layout.gnet_layout_pool_float_2);
            put(PoolLayoutType.OVERALL_2, R.layout.gnet_layout_pool_average_2);
            put(PoolLayoutType.LIVE_AVERAGE_3, R.layout.gnet_layout_pool_average_3);
            put(PoolLayoutType.LIVE_AVERAGE_5, R.layout.gnet_layout_pool_average_5);
            put(PoolLayoutType.LIVE_SHARE_2, R.layout.gnet_layout_pool_average_2);
        }
    };
    // 横屏布局类型对应的模板
    private static final HashMap<Integer, Integer> layoutMapH = new HashMap<Integer, Integer>() {
        {
            put(PoolLayoutType.AVERAGE_6, R.layout.gnet_layout_pool_average_6_landscape);
            put(PoolLayoutType.AVERAGE_4, R.layout.gnet_layout_pool_average_4_landscape);
            put(PoolLayoutType.FULLSCREEN, R.layout.gnet_layout_pool_fullscreen);
            put(PoolLayoutType.AVERAGE_2, R.layout.gnet_layout_pool_average_2_landscape);
            put(PoolLayoutType.FLOAT_2, R.layout.gnet_layout_pool_float_2_landscape);
            put(PoolLayoutType.LIST_4, R.layout.gnet_layout_pool_list_4_landscape);
            put(PoolLayoutType.DATA_AVERAGE, R.layout.gnet_layout_pool_data_average_landscape);
            put(PoolLayoutType.OVERALL_4, R.layout.gnet_layout_pool_overall_4_landscape);
            put(PoolLayoutType.OVERALL_3, R.layout.gnet_layout_pool_overall_3_landscape);
            put(PoolLayoutType.OVERALL_SHARE_2, R.layout.gnet_layout_pool_overall_list_2_landscape);
            put(PoolLayoutType.OVERALL_2, R.layout.gnet_layout_pool_average_2_landscape);
            put(PoolLayoutType.LIVE_AVERAGE_3, R.layout.gnet_layout_pool_average_3_landscape);
            put(PoolLayoutType.LIVE_AVERAGE_5, R.layout.gnet_layout_pool_average_5_landscape);
            put(PoolLayoutType.LIVE_SHARE_2, R.layout.gnet_layout_pool_overall_list_2_landscape);
        }
    };
    private Boolean isDrag = false; // 是否拖动窗口
    /**
     * Coordinates of the last ACTION_DOWN, used by onInterceptTouchEvent to measure how far a move
     * has travelled.
     */
    private float x, y;
    /**
     * Set by flingDown when it hides the small view of a float layout, and cleared by flingUp, by
     * refreshLayout and whenever a page with two or more items is shown.
     */
    private boolean isSlide = false;//false:展开 true:折叠
    /**
     * Spacer view placed in template slot 5 when a page has five items, or more than six, so the
     * template child at that index has a view to constrain.
     */
    private View holderView;  // 视图5之后隐藏的视图
    /**
     * Created once and shared by every desktop and whiteboard view. It turns container
     * interception on only while the child is at scale 1, so a zoomed child gets its own pan
     * gestures.
     */
    private ScaleChangeListener scaleListener;//监听缩放比例，如果是1通知poolcontainer可以拦截触摸事件，反之不拦截触摸事件
    /**
     * Cache of inflated template layouts keyed by layout resource id. Each template is inflated
     * once and only read for child ids and constraints. All release variants clear it.
     */
    private final Map<Integer, ConstraintLayout> templateMap = new ConcurrentHashMap<>();

    private PoolContainer.FlingListener flingListener;

    private final Context mContext;
    private boolean forceLayout = false;
    /**
     * 72 dp in pixels, used as top and bottom padding in portrait float layouts so the large view
     * leaves space above and below.
     */
    private final int padding;
    /**
     * Toggled by a double tap on a page that holds a share. While set, showMediaList does not
     * reset the orientation to USER for share pages, and it releases the lock once a page without
     * a share arrives.
     */
    private boolean isLockOrientation = false;  // 是否锁定了屏幕方向
    private boolean orientationChanged = false;
    final int FLING_MIN_DISTANCE = 10;
    final int FLING_MIN_VELOCITY = 100;

    public PoolContainer(Context context) {
        this(context, null);
    }

    public PoolContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The starting orientation is taken from the resources, so refreshLayout runs later only
        // when onConfigurationChanged sees a different value.
        this.currentOrientation = context.getResources().getConfiguration().orientation;
        this.viewMap = new ConcurrentHashMap<>();
        // The listener gets this container so swipes and taps can be turned into calls on it.
        this.gestureDetector = new GestureDetector(mContext, new GestureListener(this));
        this.tapEventReceiver = new AbstractPoolContainer.TapEventReceiver(this);
        this.padding = DensityUtils.dp2px(mContext, 72);
    }

    //************************************************************************************
    //*************************************************** 界面展示部分
    //************************************************************************************

    /**
     * 直播时主持人按会议配置固定屏幕方向，其他情况允许旋转
     **/
    @Override
    public void checkScreenOrientation() {
        // Only a host in a live meeting gets a fixed orientation and a hidden rotate button.
        // Everyone else gets rotation back with the USER orientation, which also undoes an earlier
        // lock.
        if (
                ConfigService.INSTANCE.isLive() && ConfigService.INSTANCE.getSelf() != null && ConfigService.INSTANCE.getSelf()
                        .isRoleMaster()
        ) {
            meetingPoolDelegate.updateRotateBtn(false);
            if (null != ConfigService.INSTANCE.getMeetingInfo()) {
                // A liveScreen value of 1 fixes portrait. Any other value fixes landscape. If
                // there is no meeting info, the orientation is left unchanged even though the
                // rotate button was already hidden.
                if (ConfigService.INSTANCE.getMeetingInfo().getLiveScreen() == 1) {
                    changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    disableRotate(true);
                } else {
                    changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    disableRotate(false);
                }
            }
        } else {
            this.enableRotate = true;
            changeOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * 禁用屏幕旋转，由 checkScreenOrientation() 在固定屏幕方向时调用
     *
     * @param isPortrait 禁用旋转后是否为竖屏
     */
    @Override
    public void disableRotate(boolean isPortrait) {
        // With enableRotate false, isPortrait() returns this stored flag instead of reading
        // currentOrientation, and onDoubleTap returns at once.
        this.enableRotate = false;
        this.isPortrait = isPortrait;
    }

    @Override
    public void enableFling(boolean enable) {
        this.enableFling = enable;
    }

    //************************************************************************************
    //*************************************************** 数据管理部分
    //************************************************************************************

    @Override
    public void setStreamService(StreamService streamService) {
        this.streamService = streamService;
    }

    @Override
    public void setPoolSyncService(PoolSyncService poolSyncService) {
        this.poolSyncService = poolSyncService;
    }

    @Override
    public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
        // The listener passed in is not the one registered; an empty listener is added in its
        // place.
        super.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
            }
        });
    }

    @Override
    public int getCurrentLayout() {
        return currentLayout;
    }

    @Override
    public void showMediaList(final ViewPage viewPage) {
        // The whole reconcile runs under the container's monitor, so viewMap, currentLayout and
        // currentViewPage change together.
        synchronized (this) {
            int newLayout = viewPage.getLayout();
            LogUtil.i(TAG, "new layout is " + newLayout + ", size: " + viewPage.getMediaList().size());
            // An empty page stops every tracked view, removes all children and clears viewMap and
            // holderView; currentLayout keeps its value. The fling listener is dropped, so left
            // and right swipes do nothing until one is registered again.
            if (viewPage.getMediaList().isEmpty()) {
                for (String key : viewMap.keySet()) {
                    BaseMediaView mediaView = viewMap.get(key);
                    mediaView.stopView();
                }
                removeAllViews();
                viewMap.clear();
                holderView = null;
                this.flingListener = null;
                return;
            }
            // Only layoutMap is checked, which is why both maps must hold the same keys for the
            // lookup on 224 to be safe.
            if (!layoutMap.containsKey(newLayout)) {
                LogUtil.i(TAG, "layout type is not defined: " + newLayout);
                return;
            }
            List<ViewInstance> newMediaList = viewPage.getMediaList();
            // Float layouts need at least two items. After an optional reversal, index 0 always
            // becomes view mode 1 and index 1 view mode 5, the same modes refreshLayout sets for
            // the first two children in portrait.
            if (isFloatLayout(newLayout)) {
                if (viewPage.isReverse()) {
                    CollectionsCompat.reverse(newMediaList);
                }
                newMediaList.get(0).setViewMode(ViewInstance.ViewMode.FULLSCREEN);
                newMediaList.get(1).setViewMode(ViewInstance.ViewMode.FLOAT);
            }
            // The template depends on orientation at the moment of the call. For example, type 13
            // picks the overall 4 template in portrait but the overall 3 template in landscape.
            int layout = currentOrientation == Configuration.ORIENTATION_LANDSCAPE ? layoutMapH.get(newLayout) : layoutMap.get(newLayout);
            setBackgroundColor(getResources().getColor(R.color.gnet_color_translucent));
            setPadding(0, 0, 0, 0);
            boolean isReverse = viewPage.isReverse();
            boolean smallViewHasShare = false;
            // A fast path applies only when the float layout type is unchanged. smallViewHasShare
            // is true when the large slot still holds the same sharing instance and only the small
            // slot changed. In that case only the small view is swapped, and the template is left
            // alone.
            if (currentLayout == newLayout && isFloatLayout(newLayout)) {
                ViewInstance firstInstance = newMediaList.get(0);
                ViewInstance secondInstance = newMediaList.get(1);
                // With reverse set, the large item is at index 1 and the small item at index 0, so
                // the comparisons against the previous page swap positions.
                if (isReverse) {
                    boolean dataSharing = secondInstance.isShare();
                    boolean first = currentViewPage.getMediaList().get(1).isSame(secondInstance);
                    boolean second = currentViewPage.getMediaList().get(0).isSame(firstInstance);
                    smallViewHasShare = dataSharing && first && !second;
                } else {
                    boolean dataSharing = firstInstance.isShare();
                    boolean first = currentViewPage.getMediaList().get(0).isSame(firstInstance);
                    boolean second = currentViewPage.getMediaList().get(1).isSame(secondInstance);
                    smallViewHasShare = dataSharing && first && !second;
                }
            }

            // The new page is stored before any early return below, so later calls such as
            // onDoubleTap see it even if the small view could not be found.
            currentViewPage = viewPage;
            if (smallViewHasShare) {
                BaseMediaView smallView;
                ViewInstance newInstance;
                if (isReverse) {
                    // Child order matches list order, so the small view sits at child 0 when
                    // reversed and at child 1 otherwise.
                    smallView = (BaseMediaView) getChildAt(0);
                    newInstance = newMediaList.get(0);
                } else {
                    smallView = (BaseMediaView) getChildAt(1);
                    newInstance = newMediaList.get(1);
                }
                if (smallView == null) {
                    return;
                }
                // Video to video reuses the existing VideoView. Because the instance key changes,
                // the old key is removed and the view is stored again under its new key.
                if (smallView.getViewInstance().isVideo() && newInstance.isVideo()) { // 视频小窗口切换
                    viewMap.remove(smallView.getViewInstance().key());
                    ((VideoView) smallView).changeInstance(newInstance);
                    viewMap.put(smallView.getViewInstance().key(), smallView);
                } else {
                    // 小窗口类型发生变化,需要重新创建view实例并替换视图
                    viewMap.remove(smallView.getViewInstance().key());
                    // A replacement view takes over the old view's layout params, id and
                    // translation, so the dragged float position and its constraints carry over to
                    // the new view.
                    LayoutParams layoutParams = (LayoutParams) smallView.getLayoutParams();
                    float x, y;
                    x = smallView.getTranslationX();
                    y = smallView.getTranslationY();
                    BaseMediaView newMediaView;
                    if (newInstance.isVideo()) {
                        newMediaView = new VideoView(mContext);
                        ((VideoView) newMediaView).setService(streamService.getVideoService(), streamService);
                    } else {
                        newMediaView = new OverallUserView(mContext);
                        // When the new view is not a video and the outgoing view was a float, the
                        // view is given a fixed 90 by 90 dp size.
                        if (smallView.getViewInstance().isFloat()) {
                            layoutParams.width = DensityUtils.dp2px(mContext, 90);
                            layoutParams.height = DensityUtils.dp2px(mContext, 90);
                        }
                    }
                    smallView.stopView();
                    removeView(smallView);
                    newMediaView.setId(smallView.getId());
                    newMediaView.setLayoutParams(layoutParams);
                    // 如果是浮窗,迁移位置
                    if (newInstance.isFloat()) {
                        newMediaView.setTranslationX(x);
                        newMediaView.setTranslationY(y);
                    }
                    newMediaView.setViewInstance(newInstance);
                    // Index 0 is used when reversed so the small view stays at the child position
                    // the other code expects.
                    if (isReverse) {
                        addView(newMediaView, 0);
                    } else {
                        addView(newMediaView);
                    }
                    newMediaView.updateConfig();
                    newMediaView.onToolBarVisibleChanged(isMeetingBarShow);
                    viewMap.put(newMediaView.getViewInstance().key(), newMediaView);
                }
            } else {
                // Full rebuild path: currentLayout changes here, and children are reconciled
                // against the new list.
                BaseMediaView floatHolder = null; // 浮窗视图，最后抬到最上面
                currentLayout = newLayout;
                ConstraintLayout templateLayout = getTemplateLayout(layout);
                // 移除旧的窗口
                for (String key : viewMap.keySet()) {
                    BaseMediaView oldView = viewMap.get(key);
                    if (oldView.getViewInstance() != null && !newMediaList.contains(oldView.getViewInstance())) {
                        viewMap.remove(key);
                        oldView.stopView();
                        removeView(oldView);
                    }
                }
                // 添加或更新新的窗口
                for (int i = 0; i < newMediaList.size(); i++) {
                    ViewInstance viewInstance = newMediaList.get(i);
                    BaseMediaView newMediaView = null;
                    int type = viewInstance.getType();
                    // A view already on screen is kept and only moved to its new slot. Its id
                    // changes, so it is removed and added again in ConstraintLayout's bookkeeping
                    // to be registered under the new id. bringToFront moves it to the end, so
                    // after the loop children follow list order.
                    if (viewMap.containsKey(viewInstance.key())) {
                        newMediaView = viewMap.get(viewInstance.key());
                        if (newMediaView != null) {
                            onViewRemoved(newMediaView);
                            setMediaViewId(newMediaView, templateLayout, i);
                            newMediaView.setViewInstance(viewInstance);
                            newMediaView.updateConfig();
                            onViewAdded(newMediaView);
                            newMediaView.bringToFront();
                        }
                    } else {
                        // New views are chosen by instance type. Desktop and whiteboard views
                        // receive the JS bridge and the shared scale listener, and video views
                        // receive the stream's video service. An unknown type leaves newMediaView
                        // null, so no view is added for that slot.
                        switch (type) {
                            case ViewType.VIDEO:
                            case ViewType.IMMERSE:
                                newMediaView = new VideoView(mContext);
                                ((VideoView) newMediaView).setService(streamService.getVideoService(), streamService);
                                break;
                            case ViewType.DESKTOP:
                                newMediaView = new DesktopView(mContext);
                                ((DesktopView) newMediaView).setJsBridge(jsBridge);
                                registerScaleListener((DesktopView) newMediaView);
                                ((DesktopView) newMediaView).setDesktopService(streamService.getDesktopService());
                                break;
                            case ViewType.OVERALL:
                                newMediaView = new OverallUserView(mContext);
                                break;
                            case ViewType.WHITEBOARD:
                                newMediaView = new WhiteBoardMediaView(mContext);
                                registerWhiteBoardScaleListener((WhiteBoardMediaView) newMediaView);
                                ((WhiteBoardMediaView) newMediaView).setJsBridge(jsBridge);
                                break;
                            case ViewType.DATA:
                                newMediaView = new DataUserView(mContext);
                                break;
                            case ViewType.INVISIBLE:
                                newMediaView = new PoolInvisibleView(mContext);
                                break;
                            case ViewType.PLACEHOLDER_TIP:
                                newMediaView = new VideoSignContainerHolder(mContext);
                                break;
                            case ViewType.PLACEHOLDER_VIDEO:
                                newMediaView = new PlaceHolderView(mContext);
                                break;
                            case ViewType.PLACEHOLDER:
                                newMediaView = new EmptyHolderView(mContext);
                                break;
                            default:
                                // do nothing
                        }
                        // The toolbar state is passed on before the view is added, so the first
                        // layout already knows whether the meeting bar is showing.
                        if (newMediaView != null) {
                            newMediaView.onToolBarVisibleChanged(isMeetingBarShow);
                            setMediaViewId(newMediaView, templateLayout, i);
                            newMediaView.setViewInstance(viewInstance);
                            viewMap.put(viewInstance.key(), newMediaView);
                            addView(newMediaView);
                            LogUtil.i(TAG, "add view, " + Objects.requireNonNull(newMediaView.getViewInstance()).key());
                            newMediaView.bringToFront();
                        }
                    }
                    // Float items get updateConfig here, which also covers new views that skipped
                    // it above. The last float view seen is raised after the constraints are
                    // applied, so it is drawn above the rest.
                    if (viewInstance.isFloat()) {
                        if (newMediaView != null) {
                            newMediaView.updateConfig();
                        }
                        floatHolder = newMediaView;
                    }
                    // 发生布局切换后，将大窗口margin值设成0
                    if (i == 0 && isFloatLayout(newLayout)) {
                        if (newMediaView != null) {
                            newMediaView.animate().cancel();
                        }
                        final BaseMediaView finalNewMediaView = newMediaView;
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                LayoutParams big = (LayoutParams) finalNewMediaView.getLayoutParams();
                                if (big == null) {
                                    big = new LayoutParams(0, 0);
                                }
                                big.topMargin = 0;
                                big.bottomMargin = 0;
                                big.leftMargin = 0;
                                big.rightMargin = 0;
                                finalNewMediaView.setLayoutParams(big);
                            }
                        });
                    }
                }
                // Examples: 5 items need the spacer, 6 items fill the template exactly and get
                // none, 7 or more items get it, and type 17 never does. For fewer than 5 items an
                // existing spacer is removed.
                if (newMediaList.size() >= 5 && newMediaList.size() != 6) {
                    if (newLayout != 17) {
                        if (holderView == null) {
                            holderView = new View(mContext);
                            setMediaViewId(holderView, templateLayout, 5);
                            addView(holderView);
                        } else {
                            holderView.bringToFront();
                        }
                    }
                } else {
                    if (holderView != null) {
                        removeView(holderView);
                        holderView = null;
                    }
                }
                // Cloning copies the template's constraints keyed by child id, and applyTo places
                // each child with the matching id. That is why setMediaViewId must copy template
                // ids onto the real children first.
                if (getChildCount() > 0) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(templateLayout);
                    constraintSet.applyTo(this);
                }
                // 把浮窗抬到最上面
                if (floatHolder != null) {
                    floatHolder.bringToFront();
                }
                // 重置滑动隐藏浮窗的状态
                if (newMediaList.size() >= 2) {
                    isSlide = false;
                }
            }
            // When a share is present and no lock is held, the orientation goes back to USER, so
            // the user may rotate freely. It is changed only if the delegate does not already
            // report that value.
            if (currentViewPage.containsShare()) {
                if (newMediaList.size() > 0 && !isLockOrientation) {
                    if (meetingPoolDelegate.getFinalRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER) {
                        changeOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                    updateForceLayout(false);
                }
            } else {
                if (isLockOrientation) {
                    changeOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    isLockOrientation = false;
                }
            }
            // The rotate button and the master pool sync are updated after every kind of change,
            // including the small view fast path.
            updateRotateBtn();
            poolSyncService.syncMasterPool(this);
        }
    }

    /**
     * The listener is created lazily on the first desktop view and then reused. Any scale other
     * than exactly 1f turns interception off until a later callback reports 1f again.
     */
    private void registerScaleListener(DesktopView desktopView) {
        if (scaleListener == null) {
            scaleListener = new ScaleChangeListener() {
                @Override
                public void onScaleChanged(float change) {
                    interceptMotionEvent = change == 1f;
                }
            };
        }
        desktopView.registerScaleListener(scaleListener);
    }

    /**
     * Same as registerScaleListener but for whiteboard views, and it shares the same listener
     * instance with them.
     */
    private void registerWhiteBoardScaleListener(WhiteBoardMediaView whiteBoardMediaView) {
        if (scaleListener == null) {
            scaleListener = new ScaleChangeListener() {
                @Override
                public void onScaleChanged(float change) {
                    interceptMotionEvent = change == 1f;
                }
            };
        }
        whiteBoardMediaView.registerScaleListener(scaleListener);
    }

    //************************************************************************************
    //*************************************************** 接口实现
    //************************************************************************************

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Nothing is done after release(), because templates and the gesture detector are gone.
        // The layout is rebuilt only when the orientation value actually changes, not on other
        // configuration changes.
        super.onConfigurationChanged(newConfig);
        if (hasReleased) return;
        if (currentOrientation != newConfig.orientation) {
            currentOrientation = newConfig.orientation;
            long t1 = System.currentTimeMillis();
            refreshLayout(currentOrientation);
            updateRotateBtn();
            LogUtil.i(TAG, "onConfigurationChanged time=" + (System.currentTimeMillis() - t1) + "ms");
        }
    }

    @Override
    public void onVideoConfigChanged(VideoResolutionConfig resolutionConfig) {
        // Forwarded as is; the container keeps no resolution state of its own.
        streamService.changeVideoResolution(resolutionConfig);
    }

    @Override
    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onVideoDisplayConfigChanged(VideoDisplay config) {
        // A null config is allowed: it is only logged when present, and the pool is synced either
        // way.
        if (config != null) {
            LogUtil.i(TAG, "onVideoDisplayConfigChanged, " + config.getDisplayMode());
        }
        poolSyncService.syncMasterPool(this);
    }

    @Override
    public void onWaterMarkChanged() {
        // Only share items of the current page are visited, and only DesktopView instances get a
        // watermark. Whiteboard views are skipped.
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : currentViewPage.getMediaList()) {
                if (viewInstance.isShare()) {
                    BaseMediaView mediaView = viewMap.get(viewInstance.key());
                    if (mediaView instanceof DesktopView) {
                        ((DesktopView) mediaView).addWaterMark();
                    }
                }
            }
        }
    }

    @Override
    public void useTools(String function) {
        // The tool command goes to every share view on the current page. Items without a live view
        // in viewMap are skipped.
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : currentViewPage.getMediaList()) {
                if (viewInstance.isShare()) {
                    BaseMediaView mediaView = viewMap.get(viewInstance.key());
                    if (mediaView != null) {
                        mediaView.useTools(function);
                    }
                }
            }
        }
    }

    @Override
    public void changeColor(String color) {
        // Sends the colour string to every share view on the current page, skipping items that
        // have no live view.
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : currentViewPage.getMediaList()) {
                if (viewInstance.isShare()) {
                    BaseMediaView mediaView = viewMap.get(viewInstance.key());
                    if (mediaView != null) {
                        mediaView.changeColorStyle(color);
                    }
                }
            }
        }
    }

    @Override
    public void drawAvailable(String isOpen) {
        // Drawing switches the container's swipe handling: with isOpen equal to "1", interception
        // is turned off so pen strokes reach the child view, and any other value turns it back on.
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : currentViewPage.getMediaList()) {
                if (viewInstance.isShare()) {
                    BaseMediaView mediaView = viewMap.get(viewInstance.key());
                    if (mediaView != null) {
                        mediaView.drawAvailable(isOpen);
                    }
                }
            }
        }
        interceptMotionEvent = !isOpen.equals("1");
    }

    @Override
    public void delLaser() {
        // Sends the laser removal to every share view on the current page, skipping items that
        // have no live view.
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : currentViewPage.getMediaList()) {
                if (viewInstance.isShare()) {
                    BaseMediaView mediaView = viewMap.get(viewInstance.key());
                    if (mediaView != null) {
                        mediaView.delLaser();
                    }
                }
            }
        }
    }

    @Override
    public void setJsBridge(CommentJsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    //************************************************************************************
    //*************************************************** 私有方法
    //************************************************************************************

    private void updateForceLayout(boolean b) {
        this.forceLayout = b;
    }

    /**
     * 根据是否允许旋转及当前页面是否包含共享刷新旋转按钮
     */
    private void updateRotateBtn() {
        // With rotation disabled the button is always hidden. Otherwise it is shown only while the
        // current page contains a share, and it is left unchanged when no page has been shown yet.
        if (!enableRotate) {
            meetingPoolDelegate.updateRotateBtn(false);
        } else {
            if (null != currentViewPage) {
                meetingPoolDelegate.updateRotateBtn(currentViewPage.containsShare());
            }
        }
    }

    /**
     * Re-lays out the existing children in the template for the new orientation without recreating
     * any views. It runs only after some layout has been shown, because currentLayout stays 0
     * until then.
     */
    private void refreshLayout(int orientation) {
        long t = System.currentTimeMillis();
        isSlide = false;
        isDrag = false;
        // The drag and collapse state is reset first, so a small view hidden by flingDown is no
        // longer counted as collapsed after rotating.
        if (currentLayout > 0) {
            int template;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 将画面上窗口设置横屏模式的标志，进行横屏layout
                template = layoutMapH.get(currentLayout);
                // In landscape, type 7 keeps the large and small modes 1 and 5, while type 15
                // switches its first two children to modes 4 and 3. That matches its landscape
                // list template rather than a float template.
                if (currentLayout == PoolLayoutType.FLOAT_2) {
                    BaseMediaView first = (BaseMediaView) getChildAt(0);
                    if (first != null && first.getViewInstance() != null) {
                        first.getViewInstance().setViewMode(ViewInstance.ViewMode.FULLSCREEN);  // 大图
                    }
                    BaseMediaView second = (BaseMediaView) getChildAt(1);
                    if (second != null && second.getViewInstance() != null) {
                        second.getViewInstance().setViewMode(ViewInstance.ViewMode.FLOAT);  // 小图
                    }
                } else if (currentLayout == PoolLayoutType.OVERALL_SHARE_2) {
                    BaseMediaView first = (BaseMediaView) getChildAt(0);
                    if (first != null && first.getViewInstance() != null) {
                        first.getViewInstance().setViewMode(ViewInstance.ViewMode.LARGE);
                    }
                    BaseMediaView second = (BaseMediaView) getChildAt(1);
                    if (second != null && second.getViewInstance() != null) {
                        second.getViewInstance().setViewMode(ViewInstance.ViewMode.SMALL);
                    }
                }
            } else {
                // 将画面上窗口设置竖屏屏模式的标志，进行竖屏layout
                template = layoutMap.get(currentLayout);
                // In portrait, every float layout type, 7 and also 15 at this point, goes back to
                // modes 1 and 5 for its first two children.
                if (isFloatLayout(currentLayout)) {
                    BaseMediaView first = (BaseMediaView) getChildAt(0);
                    if (first != null && first.getViewInstance() != null) {
                        first.getViewInstance().setViewMode(ViewInstance.ViewMode.FULLSCREEN);  // 大图
                    }
                    BaseMediaView second = (BaseMediaView) getChildAt(1);
                    if (second != null && second.getViewInstance() != null) {
                        second.getViewInstance().setViewMode(ViewInstance.ViewMode.FLOAT);  // 小图
                    }
                }
            }
            ConstraintLayout layout = getTemplateLayout(template);
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setBackgroundColor(getResources().getColor(R.color.gnet_color_translucent));
                setPadding(0, 0, 0, 0);
            } else {
                // Only portrait float layouts get the skin background and the vertical padding.
                // Every other case is translucent with no padding, the same as showMediaList sets.
                if (isFloatLayout(currentLayout)) {
                    setBackgroundColor(ResUtils.getColor(getContext(), R.color.gnet_skin_pool_bgColor));
                    setPadding(0, padding, 0, padding);  // 浮动窗口给上下留出空白
                } else {
                    setBackgroundColor(getResources().getColor(R.color.gnet_color_translucent));
                    setPadding(0, 0, 0, 0);
                }
            }
            int count = getChildCount();
            // Ids are given by child index, so this relies on child order still matching list
            // order from showMediaList. The spacer view receives the id at its own index in the
            // same way.
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                setMediaViewId(view, layout, i);
                if (view instanceof BaseMediaView) {
                    ((BaseMediaView) view).updateConfig();
                }
                onViewRemoved(view);
                onViewAdded(view);
            }
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            constraintSet.applyTo(this);
        }
        LogUtil.i(TAG, "reflashTime =" + (System.currentTimeMillis() - t) + "ms");
        // Synced even when currentLayout is 0 and nothing was laid out.
        poolSyncService.syncMasterPool(this);
    }

    /**
     * Inflating with a null parent still gives the template's children ConstraintLayout params,
     * which the margin code below changes.
     */
    private ConstraintLayout getTemplateLayout(int layoutID) {
        ConstraintLayout template;
        int key = currentLayout == PoolLayoutType.LIVE_SHARE_2 && !isPortrait() ? -layoutID : layoutID;
        if (templateMap.containsKey(key)) {
            template = templateMap.get(key);
        } else {
            template = (ConstraintLayout) LayoutInflater.from(mContext).inflate(layoutID, null);
            templateMap.put(key, template);
            // Runs only on the first inflation while currentLayout is 18 and not portrait. The
            // first two template children get equal top and bottom margins that letterbox them to
            // the 21.0625:9 ratio. Example: a 2400 by 1080 screen has scale 2.222, below the
            // limit, so height is 2400 / 21.0625 * 9 ≈ 1025.5 and margin is (1080 − 1025.5) / 2 ≈
            // 27 px.
            if (currentLayout == PoolLayoutType.LIVE_SHARE_2 && !isPortrait()) {
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                float scale = dm.widthPixels * 1.0f / dm.heightPixels;
                LogUtil.i(TAG, dm.widthPixels + ", " + dm.heightPixels + ", " + scale);
                // For wider screens only a side margin is computed and logged, and the template is
                // left unchanged.
                if (scale > 21.0625f / 9) {
                    float width = dm.heightPixels / 9f * 21.0625f;
                    float margin = (dm.widthPixels - width) / 2;
                    LogUtil.i(TAG, "> margin : " + margin);
                } else {
                    float height = dm.widthPixels / 21.0625f * 9;
                    float margin = (dm.heightPixels - height) / 2;
                    Log.i("Constraint", "< margin : " + margin);
                    LayoutParams lp1 = (LayoutParams) template.getChildAt(0).getLayoutParams();
                    lp1.topMargin = Math.round(margin);
                    lp1.bottomMargin = Math.round(margin);
                    LayoutParams lp2 = (LayoutParams) template.getChildAt(1).getLayoutParams();
                    lp2.topMargin = Math.round(margin);
                    lp2.bottomMargin = Math.round(margin);
                }
            }
        }
        return template;
    }

    private boolean isFloatLayout(int layout) {
        // && binds tighter than ||, so this reads as type 7 in any orientation, or type 15 only in
        // portrait.
        return layout == PoolLayoutType.FLOAT_2 || layout == PoolLayoutType.OVERALL_SHARE_2 && isPortrait();
    }

    @Override
    public void release() {
        LogUtil.i(TAG, "release()");
        // hasReleased makes onConfigurationChanged a no-op from now on, and clearing the page
        // stops the share-based helpers from doing anything.
        hasReleased = true;
        currentViewPage = null;
        if (tapEventReceiver != null) tapEventReceiver.release();
        templateMap.clear();
        flingListener = null;
        gestureDetector = null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof BaseMediaView) {
                BaseMediaView mediaView = (BaseMediaView) getChildAt(i);
                // The local user's camera preview is stopped through the device manager using the
                // configured camera id, and not through the view. Views are not removed here.
                if (mediaView.getViewInstance() != null && mediaView.getViewInstance().isMySelf()) {
                    TangService.getInstance().getDeviceManager().stopPreview(String.valueOf(ConfigService.INSTANCE.getCameraId()));
                } else {
                    mediaView.stopView();
                }
            }
        }
    }

    // 立即停止所有视频和预览，并移除全部视图
    @Override
    public void releaseVideo() {
        // Unlike release(), this uses stopViewNow, detaches every child and leaves the gesture
        // detector and templates in place, so the container can still show a new page.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof BaseMediaView) {
                BaseMediaView mediaView = (BaseMediaView) getChildAt(i);
                if (mediaView.getViewInstance() != null && mediaView.getViewInstance().isMySelf()) {
                    TangService.getInstance().getDeviceManager().stopPreview(String.valueOf(ConfigService.INSTANCE.getCameraId()));
                } else {
                    mediaView.stopViewNow();
                }
            }
        }
        removeAllViews();
    }

    @Override
    public void release4Minimize() {
        // The same teardown as release(), except hasReleased and currentViewPage are kept, so
        // refreshMediaList and configuration changes still work afterwards.
        LogUtil.i(TAG, "release4Minimize()");
        if (tapEventReceiver != null) tapEventReceiver.release();
        templateMap.clear();
        flingListener = null;
        gestureDetector = null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof BaseMediaView) {
                BaseMediaView mediaView = (BaseMediaView) getChildAt(i);
                if (mediaView.getViewInstance() != null && mediaView.getViewInstance().isMySelf()) {
                    TangService.getInstance().getDeviceManager().stopPreview(String.valueOf(ConfigService.INSTANCE.getCameraId()));
                } else {
                    mediaView.stopView();
                }
            }
        }
    }

    @Override
    public void release4WaitingRoom() {
        LogUtil.i(TAG, "release4WaitingRoom()");
        if (tapEventReceiver != null) tapEventReceiver.release();
        templateMap.clear();
        flingListener = null;
        gestureDetector = null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof BaseMediaView) {
                BaseMediaView mediaView = (BaseMediaView) getChildAt(i);
                if (mediaView.getViewInstance() != null && mediaView.getViewInstance().isMySelf()) {
                    TangService.getInstance().getDeviceManager().stopPreview(String.valueOf(ConfigService.INSTANCE.getCameraId()));
                } else {
                    // Besides stopping the view, the stream's video service also stops the video
                    // for that instance right away.
                    mediaView.stopView();
                    streamService.getVideoService().stopViewVideoNow(mediaView.getViewInstance());
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        // A move is stolen from children only when interception is on, a single pointer is down,
        // and the finger has moved more than 50 px on either axis since ACTION_DOWN. Example: down
        // at (100, 200) and move to (100, 260) gives dy = 60, so the move is intercepted.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float ox = Math.abs(event.getX() - x);
            float oy = Math.abs(event.getY() - y);
            Log.i(TAG, "action_move, dx=" + ox + ", dy=" + oy + ", pointer: " + event.getPointerCount());
            if (!interceptMotionEvent ||
                    event.getPointerCount() > 1) {
                intercept = false;
            } else {
                if (ox > 50 || oy > 50) {
                    intercept = true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i(TAG, "action_down");
            // The down position is recorded, and the down event is fed to the detector here
            // because once a move is intercepted, the later events arrive through onTouchEvent
            // without it.
            x = event.getX();
            y = event.getY();
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returning true keeps the rest of the gesture flowing to this container, so the
        // detector can see the whole swipe.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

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

    private void flingUp() {
        // Ignored while dragging. In a collapsed float layout, an up swipe restores the small view
        // only when it is a video or overall view. For any other small view, or when nothing is
        // collapsed, it asks for the next page.
        if (enableFling && pageListener != null && !isDrag) {
            // 从折叠状态到展开状态
            if (isFloatLayout() && isSlide) {
                BaseMediaView mediaView = (BaseMediaView) getChildAt(1);
                if (!mediaView.getViewInstance().isVideo() && !mediaView.getViewInstance().isOverAll()) {
                    pageListener.fetchNextPage();
                    return;
                }
                isSlide = false;
                mediaView.setVisibility(View.VISIBLE);
                mediaView.setTranslationY(0);
                poolSyncService.syncMasterPool(this);
                return;
            }
            pageListener.fetchNextPage();
        }
    }

    private void flingDown() {
        // Loading the previous page comes first. Only when the stream service says there is none
        // does a down swipe collapse the small view of a float layout, and it falls back to
        // slideDown when there is no small view or it is not a video or overall view.
        if (enableFling && pageListener != null) {
            if (streamService.canLoadPrePage()) {
                pageListener.fetchPrevPage();
            } else {
                // 从展开状态到折叠状态
                if (isFloatLayout() && !isSlide) {
                    final BaseMediaView mediaView = (BaseMediaView) getChildAt(1);
                    if (mediaView == null || mediaView.getViewInstance() == null
                            || (!mediaView.getViewInstance().isVideo() && !mediaView.getViewInstance().isOverAll())) {
                        pageListener.slideDown();
                        return;
                    }
                    isSlide = true;
                    // The small view is hidden and moved down by the container height, and flingUp
                    // reverses both steps.
                    mediaView.setVisibility(View.GONE);
                    mediaView.setTranslationY(getHeight());
                    poolSyncService.syncMasterPool(this);
                    return;
                }
                pageListener.slideDown();
            }
        }
    }

    @Override
    public void onSingleTap(int groupType, long groupId) {
        // Taps from the gesture detector pass −1, −1 and so go straight to singleTapListener. A
        // tap with a positive type and id is handled by the stream service only when it lands on
        // the mode 5 small view of a float layout. The lookup key is built as groupType-groupId.
        if (groupType > 0 && groupId > 0) {
            LogUtil.i(TAG, "onSingleTap: type=" + groupType + ", groupId=" + groupId);
            if (isFloatLayout()) {
                boolean contains = viewMap.containsKey(groupType + "-" + groupId);
                if (contains) {
                    BaseMediaView childView = viewMap.get(groupType + "-" + groupId);
                    if (childView != null && childView.getViewInstance() != null && childView.getViewInstance().getViewMode() == 5) {
                        // 单击小画面
                        streamService.onSingleTap();
                        meetingPoolDelegate.handlePoolOperation();
                        return;
                    }
                }
            }
        }
        if (singleTapListener != null) singleTapListener.onSingleTap();
    }

    @Override
    public void onDoubleTap(int groupType, long groupId) {
        LogUtil.i(TAG, "onDoubleTap: type=" + groupType + ", groupId=" + groupId);
        // A double tap first needs rotation and fling to be enabled and a positive type and id.
        // Then one of two things happens: in the share-capable layouts 1, 7, 15 or 18 with a share
        // on the page, it toggles the orientation lock and rotates.
        if (!enableRotate) {
            LogUtil.i(TAG, "disable rotate");
            return;
        }
        if (!enableFling) {
            LogUtil.i(TAG, "disable fling when double tap");
            return;
        }
        if (groupType <= 0 || groupId <= 0) return;
        if ((currentLayout == PoolLayoutType.FULLSCREEN || currentLayout == PoolLayoutType.FLOAT_2 || currentLayout == PoolLayoutType.OVERALL_SHARE_2 || currentLayout == PoolLayoutType.LIVE_SHARE_2) && currentViewPage.containsShare()) {
            isLockOrientation = !isLockOrientation;
            orientationChanged = true;
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                // Going back to portrait first forces sensor portrait and then returns to USER.
                // Going to landscape leaves sensor landscape in place until showMediaList or
                // checkScreenOrientation resets it.
                changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                changeOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        } else if (!currentViewPage.containsShare() && currentViewPage.getMediaList().size() >= 2) {
            if (viewMap.containsKey(groupType + "-" + groupId)) {
                BaseMediaView baseMediaView = viewMap.get(groupType + "-" + groupId);
                if (baseMediaView != null && baseMediaView.getViewInstance() != null) {
                    streamService.changeLayout(baseMediaView.getViewInstance());
                }
                meetingPoolDelegate.handlePoolOperation();
            }
        }
    }

    private void checkNeedSwitch(boolean needSwitch, int groupType, long groupId) {
        boolean contains = viewMap.containsKey(groupType + "-" + groupId);
        if (contains) {
            BaseMediaView childView = viewMap.get(groupType + "-" + groupId);
            if (childView != null && childView.getViewInstance() != null && (childView.getViewInstance().isVideo()
                    || childView.getViewInstance().isOverAll()) && needSwitch) {
                streamService.onSingleTap();
            }
        }
    }

    @Override
    public void rotateScreen() {
        LogUtil.i(TAG, "rotate btn clicked");
        if (currentViewPage == null) {
            LogUtil.w(TAG, "currentViewPage is null");
            return;
        }
        // The rotate button reuses the double tap path with type 2 and the first item's group id,
        // so the same enable checks and layout rules apply.
        onDoubleTap(2, currentViewPage.getMediaList().get(0).getGroupId());
    }

    @Override
    public void setSingleTapListener(SingleTapListener listener) {
        this.singleTapListener = listener;
    }

    /**
     * Only left and right swipes go to this listener. An empty page passed to showMediaList, or
     * any release, clears it.
     */
    public void registerFlingListener(PoolContainer.FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    @Override
    public void onMeetingBarVisibleChanged(boolean show) {
        // Repeated calls with the same value do nothing. Otherwise each view on the current page
        // is told the new toolbar state, and showMediaList passes the stored value to views
        // created later.
        if (isMeetingBarShow == show) return;
        isMeetingBarShow = show;

        if (currentViewPage != null && currentViewPage.getMediaList().size() > 0) {
            for (ViewInstance viewInstance : currentViewPage.getMediaList()) {
                BaseMediaView mediaView = viewMap.get(viewInstance.key());
                if (mediaView != null) {
                    mediaView.onToolBarVisibleChanged(show);
                }
            }
        }
    }

    public void updateStarPrize(Map<Long, Pair<Integer, Integer>> prizeMap) {
        // The map is keyed by user id. The pair's first value goes to prize slot 1 and its second
        // to slot 2, on every tracked view that implements IPrizeView and whose instance user has
        // an entry.
        if (prizeMap != null && !prizeMap.isEmpty()) {
            Collection<BaseMediaView> mediaViewCollection = viewMap.values();
            for (BaseMediaView mediaView : mediaViewCollection) {
                if (mediaView != null) {
                    ViewInstance viewInstance = mediaView.getViewInstance();
                    if (viewInstance != null) {
                        Pair<Integer, Integer> prize = prizeMap.get(viewInstance.getUserId());
                        if (prize != null) {
                            if (mediaView instanceof IPrizeView) {
                                IPrizeView prizeView = (IPrizeView) mediaView;
                                prizeView.updatePrize(1, prize.getFirst());
                                prizeView.updatePrize(2, prize.getSecond());
                            }
                        }
                    }
                }
            }
        }
    }

    public Pair<View, View> getPrizeLayout(long userId) {
        // Returns the first non-null layout any prize view gives for the user, or null. viewMap is
        // a hash map, so which view is asked first is not fixed.
        Pair<View, View> layout = null;
        Collection<BaseMediaView> mediaViewCollection = viewMap.values();
        for (BaseMediaView mediaView : mediaViewCollection) {
            if (mediaView instanceof IPrizeView) {
                IPrizeView prizeView = (IPrizeView) mediaView;
                layout = prizeView.getPrizeLayout(userId);
                if (layout != null) {
                    break;
                }
            }
        }
        return layout;
    }


    /**
     * 重新开启自己的视频预览，找到一个即可
     **/
    @Override
    public Boolean restartPreview() {
        boolean openPreview = false;
        Collection<BaseMediaView> mediaViewCollection = viewMap.values();
        // Stops at the first video instance of the local user and passes the same instance back to
        // its VideoView, which restarts the preview. Returns false when no such view is tracked.
        for (BaseMediaView mediaView : mediaViewCollection) {
            ViewInstance viewInstance = mediaView.getViewInstance();
            if (viewInstance != null) {
                if (viewInstance.isMySelf() && viewInstance.isVideo()) {
                    ((VideoView) mediaView).changeInstance(viewInstance);
                    openPreview = true;
                    break;
                }
            }
        }
        if (openPreview) {
            return true;
        } else {
            return false;
        }
    }

    private void setMediaViewId(View view, ViewGroup templateLayout, final int index) {
        // The real view takes the id of the template child at the same index. When the template
        // has fewer children than the index, the view keeps its old id and receives no template
        // constraints.
        View child = templateLayout.getChildAt(index);
        if (child != null) {
            view.setId(child.getId());
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * The container is read through a weak reference and checked for null before each
         * callback.
         */
        private final WeakReference<PoolContainer> reference;
        private static final int FLIP_DISTANCE = 100;

        public GestureListener(PoolContainer poolContainer) {
            reference = new WeakReference<>(poolContainer);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Sends the −1, −1 marker, so onSingleTap skips the small view check and notifies the
            // single tap listener.
            if (reference.get() != null) {
                reference.get().onSingleTap(-1, -1);
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Reads the container's interceptMotionEvent directly. While a child is zoomed or
            // drawing, no swipe is handled here.
            if (!interceptMotionEvent) {  // 不处理滑动事件,交由子View处理
                return false;
            } else {
                if (e1 == null || e2 == null) {
                    return false;
                }
                // 上下滑
                if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                    LogUtil.i(TAG, "向上滑...");
                    if (reference.get() != null) {
                        reference.get().flingUp();
                    }
                    return false;
                }
                if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                    LogUtil.i(TAG, "向下滑...");
                    if (reference.get() != null) {
                        reference.get().flingDown();
                    }
                    return false;
                }
                // 左右滑
                if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                    LogUtil.i(TAG, "向左滑...");
                    if (reference.get() != null) {
                        reference.get().flingLeft();
                    }
                }
                if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
                    LogUtil.i(TAG, "向右滑...");
                    if (reference.get() != null) {
                        reference.get().flingRight();
                    }
                }
                Log.d("TAG", e2.getX() + " " + e2.getY());
            }
            return false;
        }
    }

    @Override
    public boolean currentPageContainShare() {
        // Returns false before any page has been shown or after release().
        if (currentViewPage == null) return false;
        return currentViewPage.containsShare();
    }

    private boolean isFloatLayout() {
        // Follows the same rule as isFloatLayout(int), but for the current layout.
        return currentLayout == PoolLayoutType.FLOAT_2 || (currentLayout == PoolLayoutType.OVERALL_SHARE_2 && isPortrait());
    }

    @Override
    public Boolean isPortrait() {
        // With rotation disabled, the value stored by disableRotate wins over the real
        // configuration. This keeps the layout choice steady while a fixed orientation is still
        // being applied.
        if (!enableRotate) {
            return isPortrait;
        } else {
            return currentOrientation == Configuration.ORIENTATION_PORTRAIT;
        }
    }

    // 提供给外部重新刷新当前页面
    @Override
    public void refreshMediaList() {
        // Runs the full showMediaList path again with the same page, so templates and ids are
        // applied again for the current orientation.
        if (currentViewPage != null) {
            showMediaList(currentViewPage);
        }
    }

    // 自定义排屏尺寸调整，此容器不处理
    @Override
    public void resize(CustomPoolConfig config) {
    }

}
