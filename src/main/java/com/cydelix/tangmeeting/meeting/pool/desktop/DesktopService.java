/*
 * Relays desktop events to listeners and forwards desktop view requests to the MainBusiness
 * singleton. Events arriving through its own observer methods are fanned out. View-start and
 * annotation calls loop over a plain list, while share start and stop go through a
 * DesktopStreamObservable. Registering, unregistering and release only change these two observer
 * sets.
 */
package com.cydelix.tangmeeting.meeting.pool.desktop;

import android.widget.ImageView;

import com.cydelix.client.bean.StreamShareInfo;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.tang.gnettangsdk.TangGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * desktop service will handle the request of desktop view
 * and will also notify the observers of desktop events including view start,
 * annotation started, annotation stopped...
 */
public class DesktopService implements IDesktopService{

    /**
     * A plain list, so duplicates are kept and each copy is called, while remove drops one
     * occurrence at a time.
     */
    public List<DesktopEventsObserver> observers;

    public DesktopStreamObservable desktopStreamObservable;

    public DesktopService() {
        observers = new ArrayList<>();
        desktopStreamObservable = new DesktopStreamObservable();
    }

    @Override
    public void onDesktopViewStart() {
        // Iterates the live list with for-each, so an observer must not register or unregister
        // from inside a callback, or the ArrayList iterator throws
        // ConcurrentModificationException.
        for (DesktopEventsObserver observer : observers) {
            observer.onDesktopViewStart();
        }
    }

    @Override
    public void onAnnotationStarted() {
        for (DesktopEventsObserver observer : observers) {
            observer.onAnnotationStarted();
        }
    }

    @Override
    public void onAnnotationStopped() {
        for (DesktopEventsObserver observer : observers) {
            observer.onAnnotationStopped();
        }
    }

    @Override
    public void onDesktopShareStarted(StreamShareInfo streamShareInfo) {
        // Share events are not sent to the desktop list; only stream observers added through
        // observerDesktopStreamEvent receive them.
        desktopStreamObservable.onDesktopShareStarted(streamShareInfo);
    }

    @Override
    public void onDesktopShareStopped(StreamShareInfo streamShareInfo) {
        desktopStreamObservable.onDesktopShareStopped(streamShareInfo);
    }

    @Override
    public void startDesktopView(TangGLSurfaceView glSurfaceView) {
        // The surface goes straight to the SDK wrapper, and the service keeps no reference to it.
        MainBusiness.getInstance().startDesktopView(glSurfaceView);
    }

    @Override
    public void stopDesktopView() {
        MainBusiness.getInstance().stopDesktopView();
    }

    @Override
    public void registerDesktopEvents(DesktopEventsObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDesktopEvents(DesktopEventsObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    @Override
    public void observerDesktopStreamEvent(DesktopStreamObserver observer) {
        desktopStreamObservable.addObserver(observer);
    }

    @Override
    public void unObserverDesktopStreamEvent(DesktopStreamObserver observer) {
        if (desktopStreamObservable != null) {
            desktopStreamObservable.deleteObserver(observer);
        }
    }

    @Override
    public void setAnnotationView(ImageView annotationView) {
        MainBusiness.getInstance().setAnnotationImageView(annotationView);
    }

    /**
     * Empties both observer sets but keeps the objects, so observers can be registered again after
     * release.
     */
    @Override
    public void release() {
        observers.clear();
        desktopStreamObservable.deleteObservers();
    }
}
