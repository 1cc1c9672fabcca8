/*
 * Fans out user video events while being a UserVideoObserver itself. Each of its four callbacks
 * wraps the same call in a Function and passes it to BaseObservable.notifyObservers, which applies
 * it to the registered observers. The parameters are final so the anonymous Functions can capture
 * them.
 */
package com.cydelix.tangmeeting.meeting.pool.video;

import androidx.arch.core.util.Function;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.tangmeeting.BaseObservable;

public final class UserVideoObservable extends BaseObservable<UserVideoObserver> implements UserVideoObserver {

    @Override
    public void startView(final CbTangUser user, final long instanceId) {
        // The Function returns null because Void has no other value; only the call made on the
        // observer matters.
        notifyObservers(new Function<UserVideoObserver, Void>() {
            @Override
            public Void apply(UserVideoObserver input) {
                input.startView(user, instanceId);
                return null;
            }
        });
    }

    @Override
    public void stopView(final CbTangUser user, final long instanceId) {
        notifyObservers(new Function<UserVideoObserver, Void>() {
            @Override
            public Void apply(UserVideoObserver input) {
                input.stopView(user, instanceId);
                return null;
            }
        });
    }

    /**
     * Uses the same pattern as startView, so observers receive the identical user and instance id.
     */
    @Override
    public void onVideoInstanceAdded(final CbTangUser user, final long instanceId) {
        notifyObservers(new Function<UserVideoObserver, Void>() {
            @Override
            public Void apply(UserVideoObserver input) {
                input.onVideoInstanceAdded(user, instanceId);
                return null;
            }
        });
    }

    @Override
    public void onVideoInstanceRemoved(final CbTangUser user, final long instanceId) {
        notifyObservers(new Function<UserVideoObserver, Void>() {
            @Override
            public Void apply(UserVideoObserver input) {
                input.onVideoInstanceRemoved(user, instanceId);
                return null;
            }
        });
    }
}
