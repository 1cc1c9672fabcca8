/*
 * Fan-out hub for user video events. It implements UserVideoObserver itself, so the video source
 * calls one instance, and each of the four callbacks is replayed on every observer held by
 * BaseObservable with the same user and instance id. Starting and stopping a view, and adding and
 * removing an instance, are forwarded unchanged.
 */
package com.cydelix.meeting.pool.video;

import com.cydelix.meeting.pool.BaseObservable;
import com.cydelix.service.bean.GNetUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UserVideoObservable extends BaseObservable<UserVideoObserver>
        implements UserVideoObserver {

    @Override
    public void startView(final GNetUser user, final long instanceId) {
        // The user and instanceId are declared final so the anonymous Function1 can hand them to
        // each observer. Null is returned because Java code must return something for Kotlin's
        // Unit type.
        notifyObservers(new Function1<UserVideoObserver, Unit>() {
            @Override
            public Unit invoke(UserVideoObserver observer) {
                observer.startView(user, instanceId);
                return null;
            }
        });
    }

    @Override
    public void stopView(final GNetUser user, final long instanceId) {
        notifyObservers(new Function1<UserVideoObserver, Unit>() {
            @Override
            public Unit invoke(UserVideoObserver input) {
                input.stopView(user, instanceId);
                return null;
            }
        });
    }

    @Override
    public void onVideoInstanceAdded(final GNetUser user, final long instanceId) {
        notifyObservers(new Function1<UserVideoObserver, Unit>() {
            @Override
            public Unit invoke(UserVideoObserver input) {
                input.onVideoInstanceAdded(user, instanceId);
                return null;
            }
        });
    }

    @Override
    public void onVideoInstanceRemoved(final GNetUser user, final long instanceId) {
        notifyObservers(new Function1<UserVideoObserver, Unit>() {
            @Override
            public Unit invoke(UserVideoObserver input) {
                input.onVideoInstanceRemoved(user, instanceId);
                return null;
            }
        });
    }
}
