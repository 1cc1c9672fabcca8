/*
 * Lays out a meeting's media views on a custom template canvas, one child per ViewInstance of the
 * current ViewPage, at positions scaled from the template's origin size to the on-screen canvas.
 * showMediaList(ViewPage) stores the page and applies its render orientation. The private
 * showMediaList then resizes the canvas, removes views whose instances left the page, reuses or
 * creates views by type and pins each one with a ConstraintSet. Overlay video and share views are
 * instead re-added through CustomVideoQueue tasks, which are cancelled at the start of each layout
 * pass and polled at its end. Single-finger drags are intercepted to feed a GestureDetector whose
 * downward fling pages the pool, and tool, laser and colour calls fan out to the share views of
 * the current list.
 */
package com.cydelix.meeting.pool;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sellelor.common.utils.LogUtil;
import com.sellelor.common.utils.helper.DisplayHelper;
import com.cydelix.comment.view.CommentJsBridge;
import com.cydelix.data.Position;
import com.cydelix.meeting.pool.custom.CustomImageView;
import com.cydelix.meeting.pool.custom.CustomPoolConfig;
import com.cydelix.meeting.pool.custom.CustomSizeHelper;
import com.cydelix.meeting.pool.desktop.DesktopView;
import com.cydelix.meeting.pool.desktop.WhiteBoardMediaView;
import com.cydelix.meeting.pool.overall.OverallUserView;
import com.cydelix.meeting.pool.video.VideoView;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.service.ConfigService;
import com.cydelix.service.bean.VideoDisplay;
import com.cydelix.service.bean.VideoResolutionConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared state such as viewMap, currentViewPage and the orientation flags is inherited. viewMap
 * holds views under ViewInstance.key() and is the registry every broadcast method below consults.
 */
public class CustomPoolContainer extends AbstractPoolContainer {

    private static final String TAG = "CustomPoolContainer";

    /**
     * SDK渲染时绑定的布局方向
     */
    private int currentRenderOrientation = -1;

    /**
     * One reused Glide target: each background image load delivers its bitmap here, and the bitmap
     * becomes the container's background drawable.
     */
    private final SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            setBackground(new BitmapDrawable(getContext().getResources(), resource));
        }
    };

    /**
     * Singleton that converts template coordinates to pixels; resizeContainer must update it
     * before any view is positioned, or positions would use the previous canvas size.
     */
    private final CustomSizeHelper sizeHelper;

    /**
     * x and y hold the ACTION_DOWN point recorded in onInterceptTouchEvent, the origin for the
     * drag threshold.
     */
    private float x;

    private float y;

    public CustomPoolContainer(Context context) {
        this(context, null);
    }

    /**
     * The release methods set gestureDetector to null, after which onTouchEvent ignores gestures.
     */
    public CustomPoolContainer(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
        sizeHelper = CustomSizeHelper.INSTANCE;
        tapEventReceiver = new TapEventReceiver(this);
        gestureDetector = new GestureDetector(mContext, new GestureListener(this));
    }

    /**
     * Orientation follows each page's render orientation through the private overload, so this
     * hook does nothing.
     */
    @Override
    public void checkScreenOrientation() {
    }

    /**
     * The stored page is the current one, so isViewPageSame matches it by reference and nothing is
     * redone unless its force-refresh flag is set.
     */
    @Override
    public void refreshMediaList() {
        if (currentViewPage != null) {
            showMediaList(currentViewPage);
        }
    }

    @Override
    public void showMediaList(ViewPage viewPage) {
        // Locks the container so two page updates cannot interleave their orientation and view
        // changes.
        synchronized (this) {
            // Unless forced, a page equal in content to the current one is dropped before any
            // state changes.
            if (!viewPage.isForceRefresh()) {
                if (isViewPageSame(currentViewPage, viewPage)) {
                    LogUtil.i(TAG, "new view page is same with current view page");
                    return;
                }
            }
            currentViewPage = viewPage;
            // Orientation is settled before the list is chosen, since the landscape list is used
            // only when currentOrientation is landscape.
            checkScreenOrientation(currentViewPage);
            List<ViewInstance> mediaList = currentOrientation == Configuration.ORIENTATION_LANDSCAPE ? viewPage.getLandscapeMediaList() : viewPage.getMediaList();
            // For an empty list every view is stopped and detached here. The map entries are then
            // dropped by the removal pass in showMediaList, because none of their instances is in
            // the list.
            if (mediaList.isEmpty()) {
                for (String key : viewMap.keySet()) {
                    BaseMediaView baseMediaView = viewMap.get(key);
                    baseMediaView.stopView();
                }
                removeAllViews();
            }
            showMediaList();
        }
    }

    /**
     * 检查SDK的渲染方向
     *
     * @param viewPage
     */
    private void checkScreenOrientation(ViewPage viewPage) {
        // currentRenderOrientation starts at -1, so the first page always applies its value. A
        // value of 1 locks sensor landscape and 2 locks sensor portrait; both hide the rotate
        // button and call disableRotate with the portrait flag. Any other value unlocks
        // orientation, re-enables rotation and shows the rotate button only if the page contains a
        // share.
        final int renderOrientation = viewPage.getRenderOrientation();
        if (currentRenderOrientation == renderOrientation) {
            return;
        }
        currentRenderOrientation = renderOrientation;
        if (renderOrientation == 1) {
            meetingPoolDelegate.changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            meetingPoolDelegate.updateRotateBtn(false);
            disableRotate(false);
        } else if (renderOrientation == 2) {
            meetingPoolDelegate.changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            meetingPoolDelegate.updateRotateBtn(false);
            disableRotate(true);
        } else {
            meetingPoolDelegate.changeOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            updateRotateBtn();
            enableRotate = true;
        }
    }

    /**
     * 判断视图页对象是否相同
     *
     * @param currentViewPage
     * @param newViewPage
     * @return
     */
    private boolean isViewPageSame(ViewPage currentViewPage, ViewPage newViewPage) {
        // The same reference counts as the same page. Otherwise both orientation configs and both
        // media lists must match, and a null on either side makes the pages differ.
        boolean isSame = false;
        if (currentViewPage == null || newViewPage == null) {
            return false;
        }
        if (currentViewPage == newViewPage) {
            return true;
        }
        //检查当前页与新页内容是否一致，如果一致，不等刷新
        if (isPoolConfigSame(currentViewPage.getPortraitCustomPoolConfig(), newViewPage.getPortraitCustomPoolConfig())
                && isPoolConfigSame(currentViewPage.getLandscapeCustomPoolConfig(), newViewPage.getLandscapeCustomPoolConfig())
                && isInstanceListSame(currentViewPage.getMediaList(), newViewPage.getMediaList())
                && isInstanceListSame(currentViewPage.getLandscapeMediaList(), newViewPage.getLandscapeMediaList())) {
            isSame = true;
        }
        return isSame;
    }

    private boolean isPoolConfigSame(CustomPoolConfig config1, CustomPoolConfig config2) {
        // Equal only when both configs exist and share background and origin size. A change of
        // origin size alone forces a new layout, because every position is scaled from it.
        return config1 != null
                && config2 != null
                && Objects.equals(config1.getBackground(), config2.getBackground())
                && config1.getOriginWidth() == config2.getOriginWidth()
                && config1.getOriginHeight() == config2.getOriginHeight();
    }

    /**
     * Order matters: lists holding the same instances in another order count as different, so a
     * reorder triggers a relayout.
     */
    private boolean isInstanceListSame(List<ViewInstance> instanceList1, List<ViewInstance> instanceList2) {
        if (instanceList1 == null || instanceList2 == null) {
            return false;
        }
        if (instanceList1.size() != instanceList2.size()) {
            return false;
        }
        for (int i = 0, len = instanceList1.size(); i < len; i++) {
            if (!isViewInstanceSame(instanceList1.get(i), instanceList2.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Instances without custom data never match, so pages holding them are always laid out again.
     */
    private boolean isViewInstanceSame(ViewInstance viewInstance1, ViewInstance viewInstance2) {
        boolean isSame = false;
        if (viewInstance1 == null || viewInstance2 == null) {
            return false;
        }
        if (viewInstance1.getCustomData() == null || viewInstance2.getCustomData() == null) {
            return false;
        }
        // 这些类型还需比较用户和分组
        List<Integer> stateTypes = new ArrayList<>();
        // Position and custom data are compared with ==, so they match only when they are the same
        // objects.
        stateTypes.add(8);
        stateTypes.add(1);
        stateTypes.add(2);
        stateTypes.add(4);
        stateTypes.add(7);
        // Instances of different types never match.
        if (viewInstance1.getType() == viewInstance2.getType()) {
            if (stateTypes.contains(viewInstance1.getType())) {
                isSame = viewInstance1.getUserId() == viewInstance2.getUserId()
                        && viewInstance1.getGroupId() == viewInstance2.getGroupId()
                        && viewInstance1.getCustomData().getPosition() == viewInstance2.getCustomData().getPosition()
                        && viewInstance1.getCustomData().getCustomData() == viewInstance2.getCustomData().getCustomData();
            } else {
                isSame = viewInstance1.getCustomData().getPosition() == viewInstance2.getCustomData().getPosition()
                        && viewInstance1.getCustomData().getCustomData() == viewInstance2.getCustomData().getCustomData();
            }
        }
        return isSame;
    }

    /**
     * 显示音视频流
     */
    private synchronized void showMediaList() {
        // Lays out the stored page. It is synchronized like the public overload, which calls it
        // while already holding the lock.
        if (currentViewPage == null) {
            return;
        }
        // Pending overlay tasks from an earlier pass are dropped, so only the overlay views queued
        // in this pass are added when pollTask runs at the end.
        CustomVideoQueue.INSTANCE.cancelAll();
        // Resizing comes first because it updates sizeHelper, which constraintView uses to scale
        // every position.
        resize(isPortrait() ? currentViewPage.getPortraitCustomPoolConfig() : currentViewPage.getLandscapeCustomPoolConfig());
        List<ViewInstance> mediaList = isPortrait() ? currentViewPage.getMediaList() : currentViewPage.getLandscapeMediaList();
        // Removal pass: views whose instance is no longer in the list are stopped, detached and
        // unmapped. Views without an instance are left in place.
        for (String key : viewMap.keySet()) {
            BaseMediaView baseMediaView = viewMap.get(key);
            if (baseMediaView.getViewInstance() == null) {
                continue;
            }
            if (!mediaList.contains(baseMediaView.getViewInstance())) {
                viewMap.remove(key);
                baseMediaView.stopView();
                removeView(baseMediaView);
            }
        }
        for (int i = 0; i < mediaList.size(); i++) {
            ViewInstance viewInstance = mediaList.get(i);
            BaseMediaView baseMediaView = null;
            // An existing whiteboard or desktop view is never reused. It is stopped, removed and
            // replaced by a new view wired to the bridge and scale listener, plus the desktop
            // service for a desktop view. A VideoView is kept and given the new instance, and any
            // other existing view is kept as it is.
            if (viewMap.containsKey(viewInstance.key())) {
                baseMediaView = viewMap.get(viewInstance.key());
                if (baseMediaView instanceof WhiteBoardMediaView || baseMediaView instanceof DesktopView) {
                    baseMediaView.stopView();
                    removeView(baseMediaView);
                    viewMap.remove(viewInstance.key());
                    if (baseMediaView instanceof WhiteBoardMediaView) {
                        baseMediaView = new WhiteBoardMediaView(mContext);
                        registerWhiteBoardScaleListener((WhiteBoardMediaView) baseMediaView);
                        ((WhiteBoardMediaView) baseMediaView).setJsBridge(jsBridge);
                    } else {
                        baseMediaView = new DesktopView(mContext);
                        ((DesktopView) baseMediaView).setJsBridge(jsBridge);
                        registerScaleListener((DesktopView) baseMediaView);
                        ((DesktopView) baseMediaView).setDesktopService(streamService.getDesktopService());
                    }
                } else {
                    if (baseMediaView instanceof VideoView) {
                        baseMediaView.setViewInstance(viewInstance);
                        baseMediaView.updateConfig();
                    }
                }
            } else {
                // New views by instance type: 1 and 8 get VideoView, 4 whiteboard, 2 desktop, 7
                // OverallUserView, 9 to 11 CustomImageView and 12 CustomPlaceHolderView. Any other
                // type gets no view and is skipped.
                switch (viewInstance.getType()) {
                    case ViewType.VIDEO:
                    case ViewType.IMMERSE:
                        baseMediaView = new VideoView(mContext);
                        ((VideoView) baseMediaView).setService(streamService.getVideoService(), streamService);
                        break;
                    case ViewType.WHITEBOARD:
                        baseMediaView = new WhiteBoardMediaView(mContext);
                        registerWhiteBoardScaleListener((WhiteBoardMediaView) baseMediaView);
                        ((WhiteBoardMediaView) baseMediaView).setJsBridge(jsBridge);
                        break;
                    case ViewType.DESKTOP:
                        baseMediaView = new DesktopView(mContext);
                        ((DesktopView) baseMediaView).setJsBridge(jsBridge);
                        registerScaleListener((DesktopView) baseMediaView);
                        ((DesktopView) baseMediaView).setDesktopService(streamService.getDesktopService());
                        break;
                    case ViewType.OVERALL:
                        baseMediaView = new OverallUserView(mContext);
                        break;
                    case ViewType.CUSTOM_TEXT:
                    case ViewType.CUSTOM_IMAGE:
                    case ViewType.CUSTOM_NAMEPLATE:
                        baseMediaView = new CustomImageView(mContext);
                        break;
                    case ViewType.CUSTOM_PLACE_HOLDER:
                        baseMediaView = new CustomPlaceHolderView(mContext);
                        break;
                    default:
                        break;
                }
            }
            // Every view, reused or new, is bound to the instance, mapped under its key and
            // positioned again, so a position change applies to kept views too.
            if (baseMediaView != null) {
                baseMediaView.setViewInstance(viewInstance);
                viewMap.put(viewInstance.key(), baseMediaView);
                LogUtil.i(TAG, "add view, " + baseMediaView.getViewInstance().key());
                constraintView(baseMediaView, viewInstance);
            }
        }
        // Runs the overlay tasks queued by handleOverlayVideo during this pass, then reports the
        // new layout through poolSyncService.
        CustomVideoQueue.INSTANCE.pollTask();
        poolSyncService.syncMasterPool(this);
    }

    private void registerScaleListener(DesktopView desktopView) {
        // One listener is shared by every desktop and whiteboard view. Interception for paging is
        // on only while the reported scale is exactly 1, so a zoomed share keeps its own drags.
        if (scaleListener == null) {
            scaleListener = new ScaleChangeListener() {
                @Override
                public void onScaleChanged(float scale) {
                    interceptMotionEvent = scale == 1;
                }
            };
        }
        desktopView.registerScaleListener(scaleListener);
    }

    /**
     * Uses the same shared listener as registerScaleListener; whichever method runs first creates
     * it.
     */
    private void registerWhiteBoardScaleListener(WhiteBoardMediaView whiteBoardMediaView) {
        if (scaleListener == null) {
            scaleListener = new ScaleChangeListener() {
                @Override
                public void onScaleChanged(float scale) {
                    interceptMotionEvent = scale == 1;
                }
            };
        }
        whiteBoardMediaView.registerScaleListener(scaleListener);
    }

    private void constraintView(final BaseMediaView baseMediaView, ViewInstance viewInstance) {
        if (baseMediaView == null || viewInstance == null) {
            LogUtil.i(TAG, "mediaView or viewInstance is null");
            return;
        }
        ViewInstanceCustomData customData = viewInstance.getCustomData();
        if (customData == null) {
            LogUtil.i(TAG, "mediaView or viewInstance is null");
            return;
        }
        Position position = customData.getPosition();
        LogUtil.i(TAG, "viewInstance type: " + viewInstance.getType() + " position: " + position);
        // Video or share instances marked as overlay are re-added later through the queue;
        // everything else is positioned now.
        if ((viewInstance.isVideo() || viewInstance.isShare()) && position.isOverlay()) {
            this.handleOverlayVideo(baseMediaView, position);
        } else {
            // A detached view gets a fresh id and is added. An attached view is passed through
            // onViewRemoved and onViewAdded so ConstraintLayout registers it again before the new
            // constraints are set.
            if (!baseMediaView.isAttachedToWindow() && baseMediaView.getParent() == null) {
                int viewId = View.generateViewId();
                baseMediaView.setId(viewId);
                LogUtil.i(TAG, "generateViewId: " + viewId);
                addView(baseMediaView);
            } else {
                onViewRemoved(baseMediaView);
                onViewAdded(baseMediaView);
            }
            int viewId = baseMediaView.getId();
            // Template left, top, width and height are scaled by sizeHelper. The view is pinned by
            // margins from the parent's left and top edges with a fixed size, and its z index
            // becomes translationZ, so a higher value draws above.
            if (viewId != View.NO_ID) {
                LogUtil.i(TAG, "mediaView viewId: " + viewId);
                baseMediaView.onToolBarVisibleChanged(isMeetingBarShow);
                int left = sizeHelper.getRealX(position.getLeft());
                int top = sizeHelper.getRealY(position.getTop());
                int width = sizeHelper.getRealX(position.getWidth());
                int height = sizeHelper.getRealY(position.getHeight());
                int z = customData.getPosition().getZIndex();
                ConstraintSet constraintSet = new ConstraintSet();
                // Cloning keeps the constraints of all other children; applying an empty set would
                // drop them.
                constraintSet.clone(this);
                constraintSet.connect(viewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, left);
                constraintSet.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, top);
                constraintSet.constrainWidth(viewId, width);
                constraintSet.constrainHeight(viewId, height);
                constraintSet.setTranslationZ(viewId, z);
                constraintSet.applyTo(this);
            } else {
                LogUtil.i(TAG, "mediaView: " + baseMediaView.getViewInstance().key() + " viewId: -1");
            }
        }
    }

    /**
     * Views other than whiteboard and desktop are stopped before removal; share views keep running
     * while detached.
     */
    private void handleOverlayVideo(BaseMediaView baseMediaView, Position position) {
        if (!(baseMediaView instanceof WhiteBoardMediaView) && !(baseMediaView instanceof DesktopView)) {
            baseMediaView.stopView();
        }
        removeView(baseMediaView);
        // The task re-adds the view under a new id with the same constraint steps as
        // constraintView, but only when CustomVideoQueue runs it.
        Runnable runnable = () -> {
            int generateViewId = View.generateViewId();
            baseMediaView.setId(generateViewId);
            addView(baseMediaView);
            int left = sizeHelper.getRealX(position.getLeft());
            int top = sizeHelper.getRealY(position.getTop());
            int width = sizeHelper.getRealX(position.getWidth());
            int height = sizeHelper.getRealY(position.getHeight());
            int z = position.getZIndex();
            baseMediaView.onToolBarVisibleChanged(isMeetingBarShow);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(CustomPoolContainer.this);
            constraintSet.connect(generateViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, left);
            constraintSet.connect(generateViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, top);
            constraintSet.constrainWidth(generateViewId, width);
            constraintSet.constrainHeight(generateViewId, height);
            constraintSet.setTranslationZ(generateViewId, z);
            constraintSet.applyTo(CustomPoolContainer.this);
        };
        ViewInstance viewInstance = baseMediaView.getViewInstance();
        // The task is keyed by the instance's user id, or by 0 when there is no instance or user.
        long userId = viewInstance != null && viewInstance.getUser() != null ? viewInstance.getUser().getUserId() : 0L;
        CustomVideoQueue.INSTANCE.addTask(runnable, userId);
    }

    @Override
    public void drawAvailable(String available) {
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : getCurrentMediaList()) {
                if (viewInstance.isShare()) {
                    BaseMediaView baseMediaView = viewMap.get(viewInstance.key());
                    if (baseMediaView != null) {
                        baseMediaView.drawAvailable(available);
                    }
                }
            }
        }
        // Interception is switched off unless available is "1", and this happens even when there
        // is no current page.
        interceptMotionEvent = !available.equals("1");
    }

    /**
     * Returns an empty list when no page is set, so callers can iterate without a null check;
     * otherwise the list for the current orientation.
     */
    private List<ViewInstance> getCurrentMediaList() {
        return currentViewPage == null ? new CopyOnWriteArrayList<>()
                : isPortrait() ? currentViewPage.getMediaList() : currentViewPage.getLandscapeMediaList();
    }

    @Override
    public void delLaser() {
        // Only share views present in both the current list and viewMap receive laser, tool and
        // colour calls.
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : getCurrentMediaList()) {
                if (viewInstance.isShare()) {
                    BaseMediaView baseMediaView = viewMap.get(viewInstance.key());
                    if (baseMediaView != null) {
                        baseMediaView.delLaser();
                    }
                }
            }
        }
    }

    @Override
    public void enableFling(boolean p_enable) {
        this.enableFling = p_enable;
    }

    @Override
    public boolean currentPageContainShare() {
        return currentViewPage == null ? false : currentViewPage.containsShare();
    }

    @Override
    public void useTools(String tools) {
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : getCurrentMediaList()) {
                if (viewInstance.isShare()) {
                    BaseMediaView baseMediaView = viewMap.get(viewInstance.key());
                    if (baseMediaView != null) {
                        baseMediaView.useTools(tools);
                    }
                }
            }
        }
    }

    @Override
    public void changeColor(String color) {
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : getCurrentMediaList()) {
                if (viewInstance.isShare()) {
                    BaseMediaView baseMediaView = viewMap.get(viewInstance.key());
                    if (baseMediaView != null) {
                        baseMediaView.changeColorStyle(color);
                    }
                }
            }
        }
    }

    @Override
    public void setJsBridge(CommentJsBridge bridge) {
        this.jsBridge = bridge;
    }

    /**
     * Called only from checkScreenOrientation after currentViewPage has been set, so the page is
     * not null here.
     */
    private void updateRotateBtn() {
        if (currentViewPage.containsShare()) {
            meetingPoolDelegate.updateRotateBtn(true);
        } else {
            meetingPoolDelegate.updateRotateBtn(false);
        }
    }

    @Override
    public void rotateScreen() {
        // Toggles by currentOrientation: portrait goes to sensor landscape, and anything else goes
        // to sensor portrait.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void setSingleTapListener(SingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    @Override
    public void onWaterMarkChanged() {
        // Only desktop views get the watermark; whiteboard share views are passed over.
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : getCurrentMediaList()) {
                if (viewInstance.isShare()) {
                    BaseMediaView baseMediaView = viewMap.get(viewInstance.key());
                    if (baseMediaView instanceof DesktopView) {
                        ((DesktopView) baseMediaView).addWaterMark();
                    }
                }
            }
        }
    }

    @Override
    public void onMeetingBarVisibleChanged(boolean visible) {
        // The flag is stored before the page checks, so views positioned later pick it up in
        // constraintView even if no page exists yet.
        if (this.isMeetingBarShow == visible) {
            return;
        }
        this.isMeetingBarShow = visible;
        if (currentViewPage == null) {
            return;
        }
        if (getCurrentMediaList().size() <= 0) {
            return;
        }
        for (ViewInstance viewInstance : getCurrentMediaList()) {
            BaseMediaView baseMediaView = viewMap.get(viewInstance.key());
            if (baseMediaView != null) {
                baseMediaView.onToolBarVisibleChanged(visible);
            }
        }
    }

    @Override
    public void disableRotate(boolean value) {
        // Rotation is disabled whatever the argument; value only records whether the locked
        // orientation is portrait.
        this.enableRotate = false;
        this.isPortrait = value;
    }

    @Override
    public Boolean restartPreview() {
        // The first own video view found is restarted through changeInstance and true is returned;
        // if none is mapped, the result is false.
        Collection<BaseMediaView> list = viewMap.values();
        for (BaseMediaView baseMediaView : list) {
            ViewInstance viewInstance = baseMediaView.getViewInstance();
            if (viewInstance.isMySelf() && viewInstance.isVideo()) {
                ((VideoView) baseMediaView).changeInstance(viewInstance);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onVideoConfigChanged(VideoResolutionConfig videoConfig) {
        streamService.changeVideoResolution(videoConfig);
    }

    @Override
    public void onVideoDisplayConfigChanged(VideoDisplay videoDisplay) {
        if (videoDisplay != null) {
            LogUtil.i(TAG, "onVideoDisplayConfigChanged, " + videoDisplay.getDisplayMode());
        }
        // A display mode change needs no relayout; only the pool state is synced again.
        poolSyncService.syncMasterPool(this);
    }

    @Override
    protected void onSingleTap(int leaderId, long groupId) {
        // leaderId and groupId are not read; a tap only notifies the listener.
        if (singleTapListener != null) {
            singleTapListener.onSingleTap();
        }
    }

    @Override
    protected void onDoubleTap(int leaderId, long groupId) {
        //主自定义模板不支持双击操作
    }

    void onFlingDown() {
        // Reached from GestureListener.onFling on a downward fling.
        if (pageListener != null) {
            pageListener.slideDown();
        }
    }

    @Override
    public void release() {
        LogUtil.i(TAG, "release()");
        // The page and map are cleared first. Children are then stopped by walking the view
        // hierarchy, which still holds them. Queued tasks are cancelled before removeAllViews so
        // pending overlay tasks cannot add views back.
        hasReleased = true;
        currentViewPage = null;
        if (tapEventReceiver != null) {
            tapEventReceiver.release();
        }
        viewMap.clear();
        gestureDetector = null;
        stopAllChildren();
        CustomVideoQueue.INSTANCE.cancelAll();
        removeAllViews();
    }

    @Override
    public void releaseVideo() {
        stopAllChildren();
    }

    private void stopAllChildren() {
        // For your own video, the camera preview is stopped through the device manager with the
        // configured camera id. Every other media view is stopped with stopViewNow.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) instanceof BaseMediaView) {
                BaseMediaView baseMediaView = (BaseMediaView) getChildAt(i);
                if (baseMediaView.getViewInstance() != null && baseMediaView.getViewInstance().isMySelf()) {
                    TangService.getInstance().getDeviceManager().stopPreview(String.valueOf(ConfigService.INSTANCE.getCameraId()));
                } else {
                    baseMediaView.stopViewNow();
                }
            }
        }
    }

    @Override
    public void release4Minimize() {
        LogUtil.i(TAG, "release4Minimize()");
        // Unlike release, the views, map and page are kept so the pool can resume; only input and
        // streams stop.
        if (tapEventReceiver != null) {
            tapEventReceiver.release();
        }
        gestureDetector = null;
        stopAllChildren();
    }

    @Override
    public void release4WaitingRoom() {
        LogUtil.i(TAG, "release4WaitingRoom()");
        // Same steps as release4Minimize.
        if (tapEventReceiver != null) {
            tapEventReceiver.release();
        }
        gestureDetector = null;
        stopAllChildren();
    }

    @Override
    public void resize(CustomPoolConfig customPoolConfig) {
        // A null config leaves the size and background as they are.
        if (customPoolConfig != null) {
            resizeContainer(customPoolConfig.getOriginWidth(), customPoolConfig.getOriginHeight());
            setBackground(customPoolConfig.getBackground());
        } else {
            LogUtil.i(TAG, "CustomPoolConfig is null");
        }
    }

    private void resizeContainer(int oWidth, int oHeight) {
        // Fits the template's aspect ratio inside the screen and centres the container in its
        // parent.
        int width = DisplayHelper.getScreenWidth(mContext);
        int height = DisplayHelper.getScreenHeight(mContext);
        int w;
        int h;
        int ow;
        int oh;
        // The shorter and longer sides are sorted to the current orientation, so a landscape
        // template shown in portrait is treated as its portrait form.
        if (isPortrait()) {
            w = Math.min(width, height);
            h = Math.max(width, height);
            ow = Math.min(oWidth, oHeight);
            oh = Math.max(oWidth, oHeight);
        }else {
            w = Math.max(width, height);
            h = Math.min(width, height);
            ow = Math.max(oWidth, oHeight);
            oh = Math.min(oWidth, oHeight);
        }
        ConstraintLayout.LayoutParams layoutParams;
        float originFactor = ow * 1.0f / oh;
        float canvasFactor = w * 1.0f / h;
        // Example in portrait: screen 1080x2340 and origin 1080x1920 give an origin factor of
        // 0.5625 and a canvas factor of 0.46. The canvas is narrower, so the width stays 1080 and
        // the height becomes 1920. A wider canvas keeps the height and narrows the width instead.
        if (canvasFactor > originFactor) {
            layoutParams = new Constraints.LayoutParams((int) (originFactor * h), h);
        } else {
            layoutParams = new Constraints.LayoutParams(w, (int) (w / originFactor));
        }
        // The container's own size is set through its parent's ConstraintSet, centred by
        // connecting all four edges; the parent must be a ConstraintLayout.
        ConstraintLayout constraintLayout = (ConstraintLayout) getParent();
        ConstraintSet constraintSet = new ConstraintSet();
        int viewId = getId();
        constraintSet.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.constrainWidth(viewId, layoutParams.width);
        constraintSet.constrainHeight(viewId, layoutParams.height);
        constraintSet.applyTo(constraintLayout);
        // sizeHelper records the canvas and origin sizes, so later scaling uses the new ratio.
        sizeHelper.updateCanvasSize(layoutParams.width, layoutParams.height, oWidth, oHeight);
    }

    private void setBackground(String background) {
        LogUtil.i(TAG, "background: " + background);
        // Strings starting with "#" set a colour and strings starting with "http" load an image;
        // null or any other string leaves the background unchanged.
        if (background != null) {
            if (background.startsWith("#")) {
                setBackgroundColor(Color.parseColor(background));
            } else if (background.startsWith("http")) {
                // super is called because null would match both this String overload and View's
                // Drawable one; it clears the old background while the image loads.
                super.setBackground(null);
                //requestOption.centerCrop()实际显示的宽高会大于imageview视图，但宽高比和imageview视图宽高比是一样的，背景图片的缩放按照宽高比最大的那一边填满视图(全部或截取一部分)
                Glide.with(this).asBitmap().load(background).centerCrop().apply(RequestOptions.overrideOf(sizeHelper.getRealWidth(), sizeHelper.getRealHeight())).into(simpleTarget);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation runs the layout again for the new orientation, resizing the canvas and
        // repositioning every view from that orientation's list.
        currentOrientation = newConfig.orientation;
        showMediaList();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        // Only single-pointer moves more than 50 px from the down point on either axis are taken,
        // and only while interceptMotionEvent is set. For example, down at (100,100) then a move
        // to (130,170) gives dy 70 and intercepts; two-finger gestures stay with the children.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaX = Math.abs(event.getX() - x);
            float deltaY = Math.abs(event.getY() - y);
            Log.i(TAG, "action_move, dx=" + deltaX + ", dy=" + deltaY + ", pointer: " + event.getPointerCount());
            if (interceptMotionEvent && event.getPointerCount() <= 1 && (deltaX > 50 || deltaY > 50)) {
                intercept = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i(TAG, "action_down");
            x = event.getX();
            y = event.getY();
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of the gesture coming here; the detector is null after any
        // release call.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Holds the container weakly, so the detector does not keep it alive.
     */
    public static class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int FLIP_DISTANCE = 100;

        private final WeakReference<CustomPoolContainer> reference;

        public GestureListener(CustomPoolContainer poolContainer) {
            this.reference = new WeakReference<>(poolContainer);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (reference.get() != null) {
                // The ids passed here are not read by onSingleTap in this class.
                reference.get().onSingleTap(-1, -1L);
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only downward travel of more than FLIP_DISTANCE pixels counts. A start at y 200 and
            // an end at y 350 gives 150 and pages down, while upward or sideways flings do
            // nothing. The null checks cover a fling with no starting event.
            if (e1 != null && e2 != null && e2.getY() - e1.getY() > FLIP_DISTANCE) {
                //向下滑
                LogUtil.i(TAG, "向下滑...");
                if (reference.get() != null) {
                    reference.get().onFlingDown();
                }
                return false;
            }
            return false;
        }
    }
}
