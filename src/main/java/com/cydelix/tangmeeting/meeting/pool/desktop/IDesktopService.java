/*
 * Desktop sharing service contract. It receives desktop and stream events itself as an observer,
 * lets callers register for each kind and drives the render surface. It also sets the view that
 * annotations are drawn into.
 */
package com.cydelix.tangmeeting.meeting.pool.desktop;

import android.widget.ImageView;

import com.tang.gnettangsdk.TangGLSurfaceView;

public interface IDesktopService extends DesktopEventsObserver, DesktopStreamObserver{

    void startDesktopView(TangGLSurfaceView glSurfaceView);

    void stopDesktopView();

    void registerDesktopEvents(DesktopEventsObserver observer);

    void unregisterDesktopEvents(DesktopEventsObserver observer);

    void observerDesktopStreamEvent(DesktopStreamObserver observer);

    void unObserverDesktopStreamEvent(DesktopStreamObserver observer);

    void setAnnotationView(ImageView annotationView);

    /**
     * Drops all registered observers of both kinds.
     */
    void release();
}
