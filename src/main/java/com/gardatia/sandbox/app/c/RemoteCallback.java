/*
 * Receives messages sent back from another process through a Messenger on the given looper and
 * fans them out to registered ResultCallbacks. In reply mode the first message ends the exchange:
 * callbacks get its data, or a RemoteException when it has none, and are then cleared with the
 * death link. In listener mode each message is copied into a Bundle under "o", and callbacks stay
 * registered. A death link on the remote binder turns a dead peer into DeadObjectException errors.
 */
package com.gardatia.sandbox.app.c;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.gardatia.sandbox.app.b.Logger2;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoteCallback implements Handler.Callback, IBinder.DeathRecipient
{
    private static final String TAG = "RemoteCallback";
    public final Handler handler;
    public final Messenger messenger;
    public final List<ResultCallback> callbacks;
    public final boolean isReply;
    /**
     * Volatile and guarded by the callbacks lock; null when no death link is held.
     */
    public volatile IBinder binder;

    public Messenger getMessenger() {
        return messenger;
    }

    public RemoteCallback(Looper looper, boolean reply) {
        handler = new Handler(looper, this);
        messenger = new Messenger(handler);
        callbacks = new ArrayList<>();
        isReply = reply;
    }

    public void linkBinder(IBinder remoteBinder) {
        synchronized (callbacks) {
            if (binder != null && binder.isBinderAlive()) {
                return;
            }
            try {
                binder = remoteBinder;
                binder.linkToDeath(this, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                binder = null;
            }
        }
    }

    public boolean addCallback(ResultCallback callback) {
        boolean first = false;
        synchronized (callbacks) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
                Logger2.log(TAG, "addCallback:" + callbacks.size());
                // True only when the list went from empty to one entry; ProviderClient.connect
                // uses this to send its registration once.
                first = callbacks.size() == 1;
            }
        }
        return first;
    }

    public boolean hasListener(UUSandboxSdk.Listener listener) {
        synchronized (callbacks) {
            for (ResultCallback callback : callbacks) {
                if (callback.listener == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    public int callbackCount() {
        synchronized (callbacks) {
            return callbacks.size();
        }
    }

    public void removeCallback(ResultCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
            Logger2.log(TAG, "removeCallback:" + callbacks.size());
            // Dropping the death link with the last callback means a later binder death posts
            // nothing.
            if (callbacks.isEmpty() && binder != null) {
                binder.unlinkToDeath(this, 0);
                binder = null;
            }
        }
    }

    public boolean removeListener(UUSandboxSdk.Listener listener) {
        synchronized (callbacks) {
            Iterator<ResultCallback> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                ResultCallback callback = iterator.next();
                if (listener == callback.listener) {
                    iterator.remove();
                }
            }
            Logger2.log(TAG, "removeCallback:" + callbacks.size());
            if (callbacks.isEmpty() && binder != null) {
                binder.unlinkToDeath(this, 0);
                binder = null;
            }
            // Also true when the list was already empty; e.g. with callbacks for A and B, removing
            // A gives false, then removing B gives true.
            return callbacks.isEmpty();
        }
    }

    @Override
    public void binderDied() {
        // Death notices arrive on a binder thread; posting moves error delivery onto the handler's
        // looper, like replies.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Object[] removed = null;
                synchronized (callbacks) {
                    if (!callbacks.isEmpty()) {
                        removed = callbacks.toArray();
                        callbacks.clear();
                    }
                }
                // onError runs outside the lock on a snapshot, so a callback that reconnects adds
                // to the emptied list and is not itself failed.
                if (removed != null) {
                    for (Object that : removed) {
                        ((ResultCallback)that).onError(new DeadObjectException());
                    }
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        Logger2.log(TAG, "RemoteCallback:" + isReply);
        synchronized (callbacks) {
            if (isReply) {
                Bundle data = msg.peekData();
                if (data != null) {
                    for (ResultCallback callback : callbacks) {
                        callback.onReply(data);
                    }
                } else {
                    for (ResultCallback callback : callbacks) {
                        callback.onError(new RemoteException());
                    }
                }
            } else {
                //local listener
                Message copy = Message.obtain(msg);
                // The copy is detached from this handler before being wrapped under "o", the shape
                // ProviderClient's subscription reply unpacks.
                copy.setTarget(null);
                Bundle data = new Bundle();
                data.putParcelable("o", copy);
                // Iterating a snapshot lets a callback add or remove callbacks during delivery
                // without breaking the loop.
                for (ResultCallback callback : callbacks.toArray(new ResultCallback[0])) {
                    callback.onReply(data);
                }
            }
            if (isReply) {
                callbacks.clear();
                if (binder != null) {
                    binder.unlinkToDeath(this, 0);
                    binder = null;
                }
            }
        }
        return true;
    }

    /**
     * Pairs an onReply handler with the listener used for identity matching in hasListener and
     * removeListener; the default onError forwards to listener.onFail when a listener is set.
     */
    public static abstract class ResultCallback {
        public final UUSandboxSdk.Listener listener;

        public ResultCallback(UUSandboxSdk.Listener listener) {
            this.listener = listener;
        }
        public abstract void onReply(Bundle data);
        public void onError(Exception error) {
            if (listener != null) {
                listener.onFail(error);
            }
        }
    }
}
