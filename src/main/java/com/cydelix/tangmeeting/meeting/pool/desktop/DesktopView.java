/*
 * Shows a shared desktop in a GL surface and overlays annotations on it. Each attach builds a
 * fresh surface, hands it to the desktop service and registers an observer. That observer reveals
 * the surface when the view starts and shows or hides the annotation layer. The render thread
 * marks the desktop ready on the first frame with a bitmap, under a lock on this view. The
 * annotation layer is sized from that bitmap only after readiness. Detach stops the stream and
 * unregisters the observer.
 */
package com.cydelix.tangmeeting.meeting.pool.desktop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AnnotationView;
import com.cydelix.tangmeeting.components.GifView;
import com.cydelix.tangmeeting.components.ScaleChangeListener;
import com.cydelix.tangmeeting.components.ScaleFlingSurfaceView;
import com.cydelix.tangmeeting.components.ScaleFlingView;
import com.cydelix.tangmeeting.meeting.RoomService;
import com.cydelix.tangmeeting.meeting.pool.BaseMediaView;
import com.tang.gnettangsdk.TangGLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

public class DesktopView extends BaseMediaView {

    /**
     * Kept so the annotation container can receive the same listener as the desktop container;
     * cleared on detach.
     */
    public ScaleChangeListener scaleListener;

    public GifView gifView;
    public TextView mLoadingText;

    /**
     * Assigned in startLoad, so stopView and detach rely on an earlier attach.
     */
    public IDesktopService desktopService;

    /**
     * Built on the first annotation start and reused afterwards; it is only hidden, never removed.
     */
    public ScaleFlingView annotationContainer;
    /**
     * Replaced on every startLoad.
     */
    public TangGLSurfaceView desktopView;
    public ScaleFlingSurfaceView desktopViewContainer;
    public DesktopEventsObserver desktopEventsObserver;

    public interface OnDesktopDataReadyListener {
        void onDesktopDataReady();
    }

    /**
     * Set by the first frame that has a bitmap and reset when a new surface is created, so
     * readiness fires at most once per surface.
     */
    public boolean isDesktopReady = false;

    public void setOnDesktopDataReadyListener(OnDesktopDataReadyListener onDesktopDataReadyListener) {
        // Locks the same monitor as onDrawFrame, so a listener set while the first bitmap frame is
        // being drawn runs once, here or on the render thread, never in both places.
        synchronized (this) {
            this.onDesktopDataReadyListener = onDesktopDataReadyListener;

            if (isDesktopReady) {
                // Runs on the caller's thread, so a null listener passed while already ready would
                // be called directly here.
                onDesktopDataReadyListener.onDesktopDataReady();
            }
        }
    }

    /**
     * Only one listener is held, and each set replaces the previous one.
     */
    public OnDesktopDataReadyListener onDesktopDataReadyListener;


    public DesktopView(Context context) {
        super(context);

    }

    public DesktopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // These views come from the layout named by provideContentLayout.
        mLoadingText = (TextView) findViewById(R.id.desktop_view_loading);
        desktopViewContainer = (ScaleFlingSurfaceView) findViewById(R.id.gnet_desktop_view_fling);
        gifView = (GifView) findViewById(R.id.desktop_loading_img);
    }

    @Override
    public int provideContentLayout() {
        return R.layout.gnet_layout_desktop_view;
    }

    @Override
    public void startLoad() {
        super.startLoad();

        desktopService = RoomService.getService().getDesktopService();

        // The loading animation depends on whether the user is on a phone; with no user the gif
        // keeps its current resource.
        if (viewInstance.getUser() != null) {
            if (viewInstance.getUser().isPhone()) {
                gifView.setMovieResource(R.raw.gnet_phone_desktop_loading);
            } else {
                gifView.setMovieResource(R.raw.gnet_desktop_loading);
            }
        }

        if (desktopView != null) {
            // Removes the previous surface so the container holds only one after a re-attach.
            desktopViewContainer.removeView(desktopView);
        }
        synchronized (this) {
            // Resets readiness so the new surface reports ready again on its first bitmap frame.
            isDesktopReady = false;
        }
        // the first frame with a bitmap marks the desktop data as ready
        (desktopView = new TangGLSurfaceView(mContext) {
            @Override
            public void onDrawFrame(GL10 gl) {
                super.onDrawFrame(gl);

                // A lock-free early return once ready, so later frames avoid taking the monitor.
                if (isDesktopReady) {
                    return;
                }

                synchronized (DesktopView.this) {
                    // Rechecked under the lock because another frame or
                    // setOnDesktopDataReadyListener may have changed the state since the unlocked
                    // check.
                    if (!isDesktopReady && desktopView.getBitmap() != null) {

                        if (onDesktopDataReadyListener != null) {
                            onDesktopDataReadyListener.onDesktopDataReady();
                        }

                        isDesktopReady = true;
                    }
                }
            }
        }).setSurfaceBackgroundColor(mContext.getResources().getColor(R.color.gnet_color_secondary_bg_black));

        desktopView.setGestureEnable(false);
        desktopView.setZOrderMediaOverlay(false);
        desktopView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden until the service reports onDesktopViewStart, which calls startView.
        desktopView.setVisibility(View.INVISIBLE);

        desktopViewContainer.addView(desktopView);
        desktopViewContainer.setSlide(desktopView);
        desktopViewContainer.setVisibility(View.INVISIBLE);

        desktopService.startDesktopView(desktopView);
        // The observer is kept in a field so onDetachedFromWindow can unregister the same
        // instance; each attach registers a new one.
        desktopService.registerDesktopEvents(desktopEventsObserver = new DesktopEventsObserver() {
            @Override
            public void onDesktopViewStart() {
                startView();
            }

            @Override
            public void onAnnotationStarted() {
                showAnnotationView();
            }

            @Override
            public void onAnnotationStopped() {
                hideAnnotationView();
            }
        });
        // Single taps are passed on through notifySingleTapEvent, and double taps are ignored.
        desktopViewContainer.setOnClickListener(new ScaleFlingSurfaceView.OnClickListener() {
            @Override
            public void onSingleClick() {
                notifySingleTapEvent();
            }

            @Override
            public void onDoubleClick() {

            }
        });
    }

    /**
     * Each call re-installs the readiness listener. If the desktop is already ready, sizing runs
     * at once; otherwise it runs on the first bitmap frame. The work is posted because readiness
     * can be reported on the GL render thread.
     */
    private void showAnnotationView() {
        try {
            if (annotationContainer == null) {

                annotationContainer = new ScaleFlingView(mContext);
                ConstraintLayout.LayoutParams annotationParam = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                AnnotationView annotationView = new AnnotationView(mContext);
                FrameLayout.LayoutParams annotationViewParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                annotationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                annotationContainer.addView(annotationView, annotationViewParam);
                annotationContainer.setSlide(annotationView);
                annotationContainer.setOnClickListener(new ScaleFlingView.OnClickListener() {
                    @Override
                    public void onSingleClick() {
                        notifySingleTapEvent();
                    }

                    @Override
                    public void onDoubleClick() {

                    }
                });

                addView(annotationContainer, annotationParam);
            }

            setOnDesktopDataReadyListener(new OnDesktopDataReadyListener() {
                @Override
                public void onDesktopDataReady() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The overlay takes the desktop bitmap's size, for example a 1920×1080
                            // frame gives a 1920×1080 drawable, so annotations line up with the
                            // desktop.
                            annotationContainer.setDrawableSize(desktopView.getBitmap().getWidth(), desktopView.getBitmap().getHeight());
                            annotationContainer.setVisibility(VISIBLE);

                            annotationContainer.setScaleListener(scaleListener);

                            // Hands the overlay's image view to MainBusiness so annotations are
                            // drawn into it.
                            desktopService.setAnnotationView(annotationContainer.getImageView());
                        }
                    });
                }
            });


        } catch (Exception e) {
            // A failure while building the overlay is only logged, and the annotation then does
            // not appear.
            e.printStackTrace();
        }
    }

    private void hideAnnotationView() {
        if (annotationContainer != null) {
            annotationContainer.setVisibility(INVISIBLE);
            // Detaches the scale listener so a hidden overlay no longer reacts to scale changes.
            annotationContainer.setScaleListener(null);
        }
    }

    @Override
    public void startView() {
        super.startView();
        LogUtil.i("DesktopView", "startView show surface.");
        desktopViewContainer.setVisibility(VISIBLE);
        // Both the container and the surface were hidden in startLoad, so both must be made
        // visible.
        desktopView.setVisibility(VISIBLE);

    }

    @Override
    public void stopView() {
        // Only tells the SDK to stop rendering; the surface stays in the container until the next
        // startLoad replaces it.
        desktopService.stopDesktopView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        //start loading once attached to the window
        startLoad();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        //release the scale listener, stop the view and drop the observer once detached
        scaleListener = null;

        // Stops rendering before dropping the observer.
        stopView();
        desktopService.unregisterDesktopEvents(desktopEventsObserver);
    }


    public void registerScaleListener(ScaleChangeListener scaleListener){
        this.scaleListener = scaleListener;
        // Applied to the desktop container now; the annotation container takes the stored value
        // when it is next shown.
        desktopViewContainer.setScaleListener(scaleListener);
    }
}
