/*
 * Shows a user's video inside a meeting pool view. When attached to a window it reads the parent
 * size, sets the name label and adds a renderer surface that stays hidden until the video service
 * reports success. In SMALL view mode it becomes a floating tile: it listens to the meeting bar so
 * it slides up when the bar shows, the user can drag it inside the parent, and on release it snaps
 * to the nearest parent edge by animation. After a snap the new position is moved into its layout
 * bounds and margins. screenWidth and screenHeight are shared by dragging, snapping and the bar
 * offset; they are refreshed on attach, on touch down and on configuration change.
 */
package com.cydelix.tangmeeting.meeting.pool.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.GifView;
import com.cydelix.tangmeeting.meeting.RoomService;
import com.cydelix.tangmeeting.meeting.control.ControlService;
import com.cydelix.tangmeeting.meeting.pool.BaseMediaView;
import com.cydelix.tangmeeting.meeting.pool.MeetingBarListener;
import com.cydelix.tangmeeting.meeting.pool.ViewInstance;
import com.cydelix.tangmeeting.meeting.sensor.OrientationListener;
import com.cydelix.tangmeeting.meeting.sensor.OrientationSensor;
import com.cydelix.tangmeeting.util.CommonUtil;

import org.webrtc.tang.videoengine.ViERenderer;

public class VideoView extends BaseMediaView {

    public static final String TAG = "VideoView";

    /**
     * Renderer surface created in startLoad and set back to null by stopView; a non-null value
     * means viewing has been started.
     */
    public SurfaceView surfaceView;
    public VideoEventsObserver videoEventsObserver;

    public TextView mNameView;
    public View mBtnClose;

    public MeetingBarListener meetingBarListener;

    public OrientationSensor orientationSensor;

    /**
     * Parent size in pixels, used as the drag bounds and to derive the margins after a snap.
     */
    public int screenWidth, screenHeight;
    /**
     * Raw screen coordinates of the previous touch event, so each move applies only the change
     * since the last event.
     */
    public int lastX, lastY;

    public OrientationListener orientationListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int provideContentLayout() {
        return R.layout.gnet_layout_video_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // After 3 seconds the loading GIF is resized to its movie's own width and height; a zero
        // size skips this, so the layout keeps its declared size.
        postDelayed(() -> {
            if (mRootView != null) {
                GifView loadingView = mRootView.findViewById(R.id.gnet_video_view_loading);
                if (loadingView != null) {
                    loadingView.setMovieResource(R.raw.gnet_video_loading);
                    int w = loadingView.getMovie().width();
                    int h = loadingView.getMovie().height();
                    if (w != 0 && h != 0) {
                        ViewGroup.LayoutParams params = loadingView.getLayoutParams();
                        params.width = w;
                        params.height = h;
                        loadingView.setLayoutParams(params);
                    }
                }
            }
        }, 3000);
        // These lookups run immediately, so mRootView must already have been set by super.init.
        mNameView = mRootView.findViewById(R.id.gnet_video_view_name);
        mBtnClose = mRootView.findViewById(R.id.gnet_video_close_btn);
        mBtnClose.setVisibility(View.VISIBLE);
    }

    @Override
    public void startLoad() {
        // Reads the parent, so the view must already be attached; onAttachedToWindow is what calls
        // this.
        ViewGroup parent = (ViewGroup)this.getParent();
        screenWidth = parent.getWidth();
        screenHeight = parent.getHeight();
        // Names longer than 12 characters are cut to their first 11 plus an ellipsis; a
        // 15-character name shows 11 characters followed by "...".
        if (viewInstance.getUser().getUserName().length() > 12) {
            mNameView.setText(viewInstance.getUser().getUserName().substring(0, 11) + "...");
        } else {
            mNameView.setText(viewInstance.getUser().getUserName());
        }

        // The surface starts invisible so no empty frame shows; onViewSuccess calls startView,
        // which makes it visible.
        surfaceView = ViERenderer.CreateRenderer(mContext, true);
        surfaceView.setLayoutParams(new Constraints.LayoutParams(Constraints.LayoutParams.MATCH_PARENT, Constraints.LayoutParams.MATCH_PARENT));
        surfaceView.setVisibility(View.INVISIBLE);
        FrameLayout container = mRootView.findViewById(R.id.gnet_video_view_surface_container);
        container.addView(surfaceView);

        // Must run after the surface exists, because SMALL mode calls setZOrderMediaOverlay on it.
        addMeetingBarListener();

        videoEventsObserver = new VideoEventsObserver() {
            @Override
            public void onViewSuccess(long requestId) {
                startView();
            }

            @Override
            public void onChannelAuthError(long requestId) {
            }

            @Override
            public void onSessionError(long requestId, String method, String error) {
            }
        };

        RoomService.getService().getVideoService().startViewVideo(viewInstance, surfaceView, videoEventsObserver);

        // Single taps are forwarded through notifySingleTapEvent; returning false does not stop
        // the touch listener, which ignores the detector's result.
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                notifySingleTapEvent();
                return false;
            }
        });
    }

    /**
     * Applies the current view mode. In SMALL mode the bar listener, surface layering, drag
     * handling and close button click are set up once, guarded by the null check, while the bar
     * offset, close button and touch listener are refreshed on every call. Any other mode resets
     * the vertical offset, hides the close button and removes touch handling. updateConfig calls
     * this again, so a mode change takes effect without recreating the view.
     */
    private void addMeetingBarListener() {
        if (viewInstance != null) {
            if (viewInstance.getViewMode() == ViewInstance.ViewMode.SMALL) {
                if (meetingBarListener == null) {
                    meetingBarListener = new MeetingBarListener() {
                        @Override
                        public void onBarVisibleChanged(boolean isVisible) {
                            updateCloseBtnVisible();
                            VideoView.this.onBarVisibleChanged(isVisible);
                        }
                    };
                    RoomService.getService().getPoolService().addMeetingBarVisibleListener(meetingBarListener);

                    // Layers this tile's surface over other video surfaces in the same window, so
                    // the small tile is not hidden behind the large video.
                    surfaceView.setZOrderMediaOverlay(true);
                    this.bringToFront();

                    setTouchListener();

                    mBtnClose.setOnClickListener(v -> RoomService.getService().getPoolService().hideVideo(viewInstance));
                }

                onBarVisibleChanged(RoomService.getService().getPoolService().isBarVisible());
                updateCloseBtnVisible();
                this.setOnTouchListener(onTouchListener);
            } else {
                setTranslationY(0);
                updateCloseBtnVisible();
                this.setOnTouchListener(null);
            }
        }
    }

    /**
     * The close button shows only in SMALL mode while the bar is visible; when master control is
     * on, the local user must also hold the master role, otherwise it stays gone.
     */
    private void updateCloseBtnVisible() {
        if (viewInstance != null && viewInstance.getViewMode() == ViewInstance.ViewMode.SMALL) {
            if (ControlService.getService().isMasterControl()) {
                CbTangUser myUser = MainBusiness.getInstance().getconfMyUser();
                if (myUser != null && myUser.isRoleMaster()) {
                    mBtnClose.setVisibility(RoomService.getService().getPoolService().isBarVisible() ? View.VISIBLE : View.GONE);
                } else {
                    mBtnClose.setVisibility(View.GONE);
                }
            } else {
                mBtnClose.setVisibility(RoomService.getService().getPoolService().isBarVisible() ? View.VISIBLE : View.GONE);
            }
        } else {
            mBtnClose.setVisibility(View.GONE);
        }
    }

    /**
     * True while a snap animation runs; touch events are swallowed during it so a new drag cannot
     * fight the animation.
     */
    public boolean isAnimating = false;

    /**
     * Lifts the small tile so it stays clear of a 90dp strip at the parent's bottom. paddingBottom
     * is the gap between the tile's bottom and the parent's bottom. For example, if 90dp is 270px
     * and the gap is 100px, showing the bar animates translationY to -170. Hiding the bar animates
     * back to 0, but only if the tile was moved.
     */
    private void onBarVisibleChanged(boolean isVisible) {
        if (viewInstance.getViewMode() != ViewInstance.ViewMode.SMALL) {
            setTranslationY(0);
            return;
        }

        ViewGroup parent = (ViewGroup)this.getParent();

        int paddingBottom = parent.getBottom() - this.getBottom();
        // A bottom of 0 means the view has not been laid out yet, so the gap counts as 0 and the
        // full strip height is used.
        if (this.getBottom() == 0) {
            paddingBottom = 0;
        }

        int poolHeight = CommonUtil.getPixelFromDp(mContext, 90);

        if (isVisible) {
            if (paddingBottom < poolHeight) {
                animate().setInterpolator(new DecelerateInterpolator())
                        .setDuration(300)
                        .translationY(paddingBottom - poolHeight)
                        .start();
            }
        } else if (getTranslationY() != 0) {
            animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(300)
                    .translationY(0)
                    .start();
        }
    }

    public GestureDetector gestureDetector;

    /**
     * Finishes a snap by turning the animated translation into real bounds; translationX and
     * translationY hold the offset the animation moved by.
     */
    public class MyAnimatiorListener extends AnimatorListenerAdapter {

        public int translationX = 0, translationY = 0;

        public MyAnimatiorListener(int translationX, int translationY) {
            super();
            this.translationX = translationX;
            this.translationY = translationY;

        }

        @Override
        public void onAnimationStart(Animator animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The translation is cleared and the bounds are shifted by the same offset in one
            // step, so the tile does not visibly jump.
            VideoView.this.setTranslationX(0);
            VideoView.this.setTranslationY(0);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) VideoView.this.getLayoutParams();
            VideoView.this.setLeft(VideoView.this.getLeft() + translationX);
            VideoView.this.setRight(VideoView.this.getRight() + translationX);
            VideoView.this.setTop(VideoView.this.getTop() + translationY);
            VideoView.this.setBottom(VideoView.this.getBottom() + translationY);
            // Stores the distances to the parent's bottom and right edges as margins; a bottom of
            // 900 in a 1000px-tall parent gives bottomMargin 100.
            params.bottomMargin = screenHeight - VideoView.this.getBottom();
            params.rightMargin = screenWidth - VideoView.this.getRight();

            // The view's animator object is shared, and onBarVisibleChanged sets no listener of
            // its own, so this listener is cleared to keep it from firing again after the bar
            // animation.
            VideoView.this.animate().setListener(null);
            isAnimating = false;
        }
    }

    public View.OnTouchListener onTouchListener;

    private void setTouchListener() {
        onTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isAnimating) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeps parent containers from intercepting the drag gestures while the
                        // finger is down.
                        VideoView.this.getParent().requestDisallowInterceptTouchEvent(true);

                        ViewGroup parent = (ViewGroup)VideoView.this.getParent();
                        // Parent size is re-read at each touch down, so a drag uses the current
                        // bounds even if the parent has been resized.
                        screenWidth = parent.getWidth();
                        screenHeight = parent.getHeight();

                        lastX = (int)event.getRawX();
                        lastY = (int)event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int)event.getRawX() - lastX;
                        int dy = (int)event.getRawY() - lastY;


                        // The bounds are shifted by the delta, then clamped to the parent while
                        // the size is kept; l=-20, r=180 becomes l=0, r=200.
                        int l = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int r = v.getRight() + dx;
                        int b = v.getBottom() + dy;

                        if(l < 0){
                            r += (0-l);
                            l = 0;
                        }
                        if(r >= screenWidth){
                            l -= (r - screenWidth);
                            r = screenWidth;
                        }
                        if (top < 0) {
                            //上面判断后偏差处理后的顶部位置
                            b += (0 - top);
                            top = 0;
                        }
                        // The bottom check runs last, so if the tile is taller than the parent it
                        // wins and top may end up negative.
                        if (b >= screenHeight) {
                            //上面判断后偏差处理后的底部位置
                            top -= (b - screenHeight);
                            b = screenHeight;
                        }

                        // Moves the view directly with layout rather than a layout pass, so the
                        // drag follows the finger on every move event.
                        v.layout(l, top, r, b);

                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        VideoView.this.getParent().requestDisallowInterceptTouchEvent(false);

                        int left = v.getLeft();
                        int right = v.getRight();
                        int top2 = v.getTop();
                        int bottom = v.getBottom();

                        // Snaps to the nearest parent edge, with ties resolved in the order left,
                        // top, right, bottom. With left 30, top 50, right gap 200 and bottom gap
                        // 10, the bottom gap wins and the tile animates down by 10.
                        int minDistance = Math.min(left, screenWidth - right);
                        minDistance = Math.min(minDistance, top2);
                        minDistance = Math.min(minDistance, screenHeight - bottom);

                        if (minDistance == left) {
                            v.animate().translationX(-left)
                                    .setDuration(200)
                                    .setListener(new MyAnimatiorListener(-left, 0))
                                    .start();
                        } else if (minDistance == top2) {
                            v.animate().translationY(-top2)
                                    .setDuration(200)
                                    .setListener(new MyAnimatiorListener(0, -top2))
                                    .start();
                        } else if (minDistance == screenWidth - right) {
                            v.animate().translationX(screenWidth - right)
                                    .setDuration(200)
                                    .setListener(new MyAnimatiorListener(screenWidth - right, 0))
                                    .start();
                        } else if (minDistance == screenHeight - bottom) {
                            v.animate().translationY(screenHeight - bottom)
                                    .setDuration(200)
                                    .setListener(new MyAnimatiorListener(0, screenHeight - bottom))
                                    .start();
                        } else {
                            v.animate().translationX(-left)
                                    .setDuration(200)
                                    .start();
                        }
                        break;
                }

                // Every event that is not swallowed during an animation reaches the tap detector
                // after the position has been handled.
                gestureDetector.onTouchEvent(event);

                //返回true，消费此事件
                return true;
            }
        };
        this.setOnTouchListener(onTouchListener);
    }

    @Override
    public void stopView() {
        // The guard makes repeated calls a no-op once the surface has been removed.
        if (surfaceView == null) return;
        RoomService.getService().getVideoService().stopViewVideo(viewInstance);
        FrameLayout container = mRootView.findViewById(R.id.gnet_video_view_surface_container);
        container.removeView(surfaceView);

        surfaceView = null;
    }

    @Override
    public void startView() {
        super.startView();
        surfaceView.setVisibility(View.VISIBLE);
        mNameView.bringToFront();
    }

    @Override
    public void updateConfig() {
        if (viewInstance.getUser() != null) {
            if (viewInstance.getUser().getUserName().length() > 12) {
                mNameView.setText(viewInstance.getUser().getUserName().substring(0, 11) + "...");
            } else {
                mNameView.setText(viewInstance.getUser().getUserName());
            }
        }

        addMeetingBarListener();
    }

    @Override
    public void setViewInstance(ViewInstance viewInstance) {
        super.setViewInstance(viewInstance);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoad();
    }

    @Override
    public void onDetachedFromWindow() {
        // The bar listener is removed first, so a bar change during teardown cannot reach this
        // detached view.
        if (meetingBarListener != null) {
            RoomService.getService().getPoolService().removeMeetingBarVisibleListener(meetingBarListener);
            meetingBarListener = null;
        }
        stopView();

        OrientationSensor.getInstance().unregisterListener(orientationListener);

        LogUtil.i(TAG, VideoView.this.toString() + " onDetached()");
        super.onDetachedFromWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ViewGroup parent = (ViewGroup)this.getParent();
        screenWidth = parent.getWidth();
        screenHeight = parent.getHeight();
        onBarVisibleChanged(RoomService.getService().getPoolService().isBarVisible());
        super.onConfigurationChanged(newConfig);
    }
}
