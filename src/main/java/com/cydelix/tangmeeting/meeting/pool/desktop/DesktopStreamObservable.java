/*
 * Fans out desktop share start and stop events to its own observers. Because it is itself a
 * DesktopStreamObserver, DesktopService can forward calls to it unchanged. Each call is wrapped in
 * a Function that forwards the same StreamShareInfo to one observer and is handed to the inherited
 * notifyObservers.
 */
package com.cydelix.tangmeeting.meeting.pool.desktop;

import androidx.arch.core.util.Function;

import com.cydelix.client.bean.StreamShareInfo;
import com.cydelix.tangmeeting.BaseObservable;

public class DesktopStreamObservable extends BaseObservable<DesktopStreamObserver> implements DesktopStreamObserver {
    @Override
    public void onDesktopShareStarted(final StreamShareInfo streamShareInfo) {
        // The parameter is final so the anonymous Function can capture it; apply returns null
        // because Function<…, Void> still needs a return value.
        notifyObservers(new Function<DesktopStreamObserver, Void>() {
            @Override
            public Void apply(DesktopStreamObserver input) {
                input.onDesktopShareStarted(streamShareInfo);
                return null;
            }
        });
    }

    @Override
    public void onDesktopShareStopped(final StreamShareInfo streamShareInfo) {
        notifyObservers(new Function<DesktopStreamObserver, Void>() {
            @Override
            public Void apply(DesktopStreamObserver input) {
                input.onDesktopShareStopped(streamShareInfo);
                return null;
            }
        });
    }
}
