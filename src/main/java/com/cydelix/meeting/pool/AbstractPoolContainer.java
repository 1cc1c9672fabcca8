/*
 * Base view for the meeting video pool: a ConstraintLayout that tracks the media views on screen
 * in viewMap and leaves layout, rendering and teardown to subclasses through abstract methods. The
 * activity delegate, stream service and pool-sync service come in through setters after
 * construction, and subclasses call into them. Tap events arrive as local broadcasts on
 * TapEventReceiver, which forwards them to the abstract onSingleTap and onDoubleTap. Orientation
 * is read once from the configuration in the constructor; isPortrait and changeOrientation both
 * check enableRotate before using it. onVoiceInspire marks up to three speaking, non-share tiles
 * among the views in viewMap.
 */
package com.cydelix.meeting.pool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellelor.common.utils.LogUtil;
import com.cydelix.TangSdkApp;
import com.cydelix.comment.view.CommentJsBridge;
import com.cydelix.meeting.pool.custom.CustomPoolConfig;
import com.cydelix.meeting.ui.MeetingPoolDelegate;
import com.cydelix.service.PoolSyncService;
import com.cydelix.service.StreamService;
import com.cydelix.service.bean.GNetUser;
import com.cydelix.service.bean.VideoDisplay;
import com.cydelix.service.bean.VideoResolutionConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractPoolContainer extends ConstraintLayout {
    //页面监听
    protected PageListener pageListener;
    //页面布局
    protected int currentLayout = -1;
    //当前页面实例
    protected ViewPage currentViewPage;
    /**
     * Taken from the context configuration in the constructor; isPortrait() compares it with
     * ORIENTATION_PORTRAIT only while enableRotate is true.
     */
    protected int currentOrientation;
    /**
     * Used as the answer of isPortrait() only when rotation is locked (enableRotate false); while
     * rotation is enabled it is ignored.
     */
    protected boolean isPortrait = true;
    //锁定横竖屏开关（是否有固定显式方向）
    protected boolean enableRotate = true;
    //当前生命周期是否已销毁
    protected boolean hasReleased = false;
    protected boolean interceptMotionEvent = true;
    protected boolean enableFling = true;
    //当前显示的媒体视图
    protected Map<String, BaseMediaView> viewMap;
    protected PoolSyncService poolSyncService;
    protected StreamService streamService;
    //回调activity中的相关数据和方法
    protected MeetingPoolDelegate meetingPoolDelegate;
    //菜单是否显示
    protected boolean isMeetingBarShow = true;
    protected CommentJsBridge jsBridge;
    protected Context mContext;
    /**
     * The receiver registers itself when it is constructed, so it keeps getting tap broadcasts
     * until its release() is called.
     */
    protected TapEventReceiver tapEventReceiver;
    //手势处理
    protected GestureDetector gestureDetector;
    protected SingleTapListener singleTapListener;
    protected ScaleChangeListener scaleListener;

    public AbstractPoolContainer(Context context) {
        // Delegates to the two-argument constructor, so both paths set mContext,
        // currentOrientation and viewMap.
        this(context, null);
    }

    public AbstractPoolContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        currentOrientation = context.getResources().getConfiguration().orientation;
        viewMap = new ConcurrentHashMap<>();
    }

    public void setActivityDelegate(MeetingPoolDelegate delegate) {
        // Must be set before changeOrientation runs with rotation enabled, because that method
        // calls the delegate without a null check.
        this.meetingPoolDelegate = delegate;
    }

    public void setStreamService(StreamService streamService) {
        this.streamService = streamService;
    }

    public void setPoolSyncService(PoolSyncService poolSyncService) {
        this.poolSyncService = poolSyncService;
    }

    /**
     * 单击事件回调
     */
    protected abstract void onSingleTap(int type, long groupId);

    /**
     * 双击事件
     */
    protected abstract void onDoubleTap(int type, long groupId);

    public abstract void setSingleTapListener(SingleTapListener singleTapListener);

    /**
     * 资源处理
     */
    public abstract void release();

    public abstract void showMediaList(ViewPage page);

    public abstract void onWaterMarkChanged();

    public abstract void onVideoConfigChanged(VideoResolutionConfig config);

    public abstract void onVideoDisplayConfigChanged(VideoDisplay displayConfig);

    public abstract void refreshMediaList();

    /**
     * 刷新pool(resize)
     */
    public abstract void resize(CustomPoolConfig config);

    public int getCurrentLayout() {
        return currentLayout;
    }

    public ViewPage getCurrentViewPage() {
        return currentViewPage;
    }

    public abstract void releaseVideo();

    //是否开启摄像头
    public abstract Boolean restartPreview();

    /**
     * 页面横竖屏相关
     */
    public Boolean isPortrait() {
        // When rotation is locked, the stored flag wins over the real orientation; the boxed
        // result is never null on either path.
        if (!enableRotate) {
            return isPortrait;
        }
        return currentOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public abstract void checkScreenOrientation();

    //禁用屏幕旋转方法
    public abstract void disableRotate(boolean enable);

    protected void changeOrientation(int orientation) {
        // Does nothing while rotation is locked, so a locked screen ignores orientation requests
        // from subclasses.
        if (enableRotate) {
            meetingPoolDelegate.changeOrientation(orientation);
        }
    }

    public abstract void rotateScreen();

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * 语音激励：当前页最多3个正在说话的非共享视图被激励
     */
    public List<GNetUser> onVoiceInspire(List<GNetUser> users) {
        // Returns the input list unchanged when there is no current page or it has no media.
        // Otherwise users are put into an insertion-ordered map by userId, so a repeated id keeps
        // its first position but takes the later user object.
        ViewPage viewPage = currentViewPage;
        if (viewPage != null && viewPage.getMediaList().size() > 0) {
            Map<Long, GNetUser> userMap = new LinkedHashMap<>();
            for (GNetUser user : users) {
                userMap.put(user.getUserId(), user);
            }
            int voiceCount = 0;
            // Walks every view in viewMap, not the page's media list. Tiles without an instance
            // and share tiles are skipped and keep their current state. Example: speakers A, B, C
            // and D all have video tiles, so the first three met in map order get true and the
            // fourth gets false, just like silent users.
            for (BaseMediaView view : viewMap.values()) {
                if (view.getViewInstance() == null || view.getViewInstance().isShare()) {
                    continue;
                }
                long userId = view.getViewInstance().getUserId();
                // The counter only grows on a match, so tiles of silent users never use up one of
                // the three slots.
                if (voiceCount < 3 && userMap.containsKey(userId)) {
                    voiceCount++;
                    view.voiceInspire(true);
                } else {
                    view.voiceInspire(false);
                }
            }
            // The returned list is the deduplicated speaker list, not only the users whose tiles
            // were highlighted.
            users = new ArrayList<>(userMap.values());
        }
        return users;
    }

    public abstract void delLaser();

    public abstract void drawAvailable(String value);

    public abstract boolean currentPageContainShare();

    /**
     * Holds the container through a WeakReference, so the registration in the app-wide
     * LocalBroadcastManager does not keep the view alive; release() must be called to stop
     * receiving.
     */
    static final class TapEventReceiver extends BroadcastReceiver {
        private final WeakReference<AbstractPoolContainer> reference;

        public TapEventReceiver(AbstractPoolContainer receiver) {
            reference = new WeakReference<>(receiver);
            IntentFilter filter = new IntentFilter();
            filter.addAction("gnet_base_media_single_tap");
            filter.addAction("gnet_base_media_double_tap");
            LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            // Both values fall back to -1 when the sender did not put the extra.
            long groupId = intent.getLongExtra("gnet_local_data_group_id", -1);
            int type = intent.getIntExtra("gnet_local_data_view_type", -1);
            if (TextUtils.equals("gnet_base_media_single_tap", intent.getAction())) {
                // If the container has already been collected, the tap is dropped.
                if (reference.get() != null)
                    reference.get().onSingleTap(type, groupId);
            } else if (TextUtils.equals("gnet_base_media_double_tap", intent.getAction())) {
                if (reference.get() != null)
                    reference.get().onDoubleTap(type, groupId);
            }
        }

        public void release() {
            LogUtil.i("PoolContainer", "SingleTapEventReceiver release()");
            LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).unregisterReceiver(this);
        }
    }

    public interface FlingListener {

        void onFlingLeft();

        void onFlingRight();
    }

    public interface PageListener {

        //划向上一页，并且当面是第一页，回调
        void fetchPrevPage();

        //划向下一页，并且当面是最后页，回调
        void fetchNextPage();

        //向下拉的回调事件
        void slideDown();
    }

    public abstract void onMeetingBarVisibleChanged(boolean isShow);

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        viewMap.clear();
    }

    public interface SingleTapListener {

        /**
         * 回调一次单击事件
         */
        void onSingleTap();
    }

    public abstract void setJsBridge(CommentJsBridge jsBridge);

    public abstract void changeColor(String value);

    public abstract void useTools(String value);

    public abstract void enableFling(boolean enable);

    /**
     * 等待室模式下释放
     */
    public abstract void release4WaitingRoom();

    /**
     * 静默销毁
     */
    public abstract void release4Minimize();
}
