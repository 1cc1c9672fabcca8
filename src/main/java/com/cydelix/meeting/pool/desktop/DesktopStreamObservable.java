/*
 * Relays desktop-share start and stop events to every registered DesktopStreamObserver. The class
 * is itself an observer, so one producer can call it, and each call fans out through the inherited
 * notifyObservers with the same StreamShareInfo.
 */
package com.cydelix.meeting.pool.desktop;

import com.cydelix.client.bean.StreamShareInfo;
import com.cydelix.meeting.pool.BaseObservable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DesktopStreamObservable extends BaseObservable<DesktopStreamObserver> implements DesktopStreamObserver {

    @Override
    public void onDesktopShareStarted(final StreamShareInfo streamShareInfo) {
        // This Function1 forwards the event to one observer. It returns null because Java code
        // must still return a value of type Unit.
        notifyObservers(new Function1<DesktopStreamObserver, Unit>() {
            @Override
            public Unit invoke(DesktopStreamObserver input) {
                input.onDesktopShareStarted(streamShareInfo);
                return null;
            }
        });
    }

    @Override
    public void onDesktopShareStopped(final StreamShareInfo streamShareInfo) {
        notifyObservers(new Function1<DesktopStreamObserver, Unit>() {
            @Override
            public Unit invoke(DesktopStreamObserver input) {
                input.onDesktopShareStopped(streamShareInfo);
                return null;
            }
        });
    }

}
