/*
 * Talks to the sandbox's content provider at AppEnv.getClientUri by passing a Messenger whose
 * handler receives the answer later. One-shot calls go through invokeCall and stay in clients
 * until their reply clears them. Subscriptions are keyed by message code in connections, share one
 * RemoteCallback per code, and register or unregister through provider method "46". If the remote
 * binder dies, callbacks fail with DeadObjectException and each subscription reconnects itself.
 */
package com.gardatia.sandbox.app.c;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Message;
import android.text.TextUtils;

import com.gardatia.sandbox.app.impl.ParcelDecoder;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class ProviderClient
{
    /**
     * One persistent RemoteCallback per message code; entries are never removed, so a later
     * connect reuses the same Messenger.
     */
    public final Map<CallbackKey, RemoteCallback> connections = new HashMap<>();
    /**
     * One-shot reply receivers, pruned of those with no callbacks left before each new call.
     */
    public final List<RemoteCallback> clients = new ArrayList<>();

    public static void callProvider(String method, String args, Bundle data, final RemoteCallback.ResultCallback callback){
        Context context = AppEnv.getContext();
        Uri clientUri = AppEnv.getClientUri();
        InstanceHolder.instance.invokeCall(context, clientUri, method, args, data, callback);
    }

    public static void subscribe(int what, final UUSandboxSdk.Listener<Message> listener) {
        InstanceHolder.instance.connect(what, listener);
    }

    private void invokeCall(Context context, Uri uri, String method, String args, Bundle data, RemoteCallback.ResultCallback callback) {
        // isReply true: the first reply is delivered and then all callbacks are dropped, which
        // lets pruneClients discard this receiver.
        RemoteCallback imCall = new RemoteCallback(AppEnv.getThreadLooper(), true);
        imCall.addCallback(callback);
        synchronized (clients) {
            pruneClients();
            clients.add(imCall);
        }
        try {
            if (data == null) {
                data = new Bundle();
            }
            // The caller's Bundle is changed in place to carry the reply Messenger.
            data.putParcelable("call_messenger", imCall.getMessenger());
            Bundle result = context.getContentResolver().call(uri, method, args, data);
            if (result != null) {
                // Linking to the returned binder turns a dying provider process into
                // DeadObjectException errors for pending callbacks.
                imCall.linkBinder(result.getBinder("remote_binder"));
            }
        } catch (Exception e) {
            // Failure is reported synchronously, wrapped in ExecutionException, and the callback
            // is dropped so the client can be pruned.
            callback.onError(new ExecutionException(e));
            imCall.removeCallback(callback);
        }
    }

    private void pruneClients() {
        synchronized (clients) {
            Iterator<RemoteCallback> iterator = clients.iterator();
            while (iterator.hasNext()) {
                RemoteCallback rcall = iterator.next();
                if (rcall.callbackCount() == 0) {
                    iterator.remove();
                }
            }
        }
    }

    public static void unsubscribeAll(UUSandboxSdk.Listener listener) {
        InstanceHolder.instance.dropListener(listener);
    }

    private void dropListener(UUSandboxSdk.Listener listener) {
        synchronized (clients) {
            for (RemoteCallback client : clients) {
                client.removeListener(listener);
            }
            pruneClients();
        }
        // Matching keys are collected under the lock and disconnected outside it, since disconnect
        // takes the same lock and makes a provider call.
        List<CallbackKey> keys = new ArrayList<>();
        synchronized (connections) {
            for (Map.Entry<CallbackKey, RemoteCallback> entry : connections.entrySet()) {
                if (entry.getValue().hasListener(listener)) {
                    keys.add(entry.getKey());
                }
            }
        }
        for (CallbackKey key : keys) {
            // The key text was built with String.valueOf(what), so parsing recovers the code.
            disconnect(Integer.parseInt(key.key), listener);
        }
    }

    public static void unsubscribe(int what, final UUSandboxSdk.Listener<Message> listener) {
        InstanceHolder.instance.disconnect(what, listener);
    }

    public void connect(final int what, final UUSandboxSdk.Listener<Message> listener) {
        CallbackKey key = new CallbackKey(String.valueOf(what));
        RemoteCallback call = null;
        synchronized (connections) {
            call = connections.get(key);
            if (call == null) {
                call = new RemoteCallback(AppEnv.getThreadLooper(), false);
                connections.put(key, call);
            } else {
                // A listener is registered at most once per code.
                if (call.hasListener(listener)) return;
            }
        }
        final RemoteCallback.ResultCallback callback = new RemoteCallback.ResultCallback(listener) {
            @Override
            public void onReply(Bundle data) {
                // The Message arrives wrapped under "o"; its payload is either a string under "o"
                // or bytes under "ob" that ParcelDecoder decodes by message code.
                Message msg = data.getParcelable("o");
                Bundle objData = msg.peekData();
                if (objData != null) {
                    String jsonData = objData.getString("o");
                    if (jsonData == null) {
                        byte[] objBytes = objData.getByteArray("ob");
                        if (objBytes != null && objBytes.length > 0) {
                            msg.obj = ParcelDecoder.decodeParcel(msg.what, objBytes);
                        }
                    } else {
                        msg.obj = jsonData;
                    }
                }
                listener.onSuccess(msg);
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                if (error instanceof DeadObjectException) {
                    // After binderDied empties the RemoteCallback, this connect finds no
                    // callbacks, so addCallback returns true and registration is sent again.
                    connect(what, listener);
                }
            }
        };
        // Only the first callback registers remotely; e.g. with two listeners for code 5, the
        // first sends Message(5, arg1=1) and the second only joins the shared Messenger.
        if (call.addCallback(callback)) {
            try {
                // arg1 1 subscribes; disconnect sends the same shape with arg1 0.
                Message msg = Message.obtain(null, what, 1, 0);
                msg.replyTo = call.getMessenger();
                Bundle data = new Bundle();
                data.putParcelable("o", msg);
                Uri clientUri = AppEnv.getClientUri();
                Bundle result = AppEnv.getContext().getContentResolver()
                        .call(clientUri, String.valueOf(46), null, data);
                if (result != null) {
                    call.linkBinder(result.getBinder("remote_binder"));
                }
            }
            catch (Exception e) {
                callback.onError(new ExecutionException(e));
                call.removeCallback(callback);
            }
        }
    }

    public void disconnect(final int what, final UUSandboxSdk.Listener<Message> listener) {
        CallbackKey key = new CallbackKey(String.valueOf(what));
        RemoteCallback call = null;
        synchronized (connections) {
            call = connections.get(key);
        }
        if (call == null) {
            return;
        }
        boolean needCall = call.removeListener(listener);
        // True only when no callbacks remain, so unregistering happens once the last listener
        // leaves; unlike in connect, a failed provider call here propagates.
        if (needCall) {
            Message msg = Message.obtain(null, what, 0, 0);
            msg.replyTo = call.getMessenger();
            Bundle data = new Bundle();
            data.putParcelable("o", msg);
            Uri clientUri = AppEnv.getClientUri();
            AppEnv.getContext().getContentResolver().call(clientUri, String.valueOf(46), null, data);
        }
    }

    public static class CallbackKey {
        public final String key;

        public CallbackKey(String what) {
            key = what;
        }

        @Override
        public boolean equals(Object rhs) {
            if (!(rhs instanceof CallbackKey)) return false;
            CallbackKey that = (CallbackKey) rhs;
            return TextUtils.equals(key, that.key);
        }

        @Override
        public int hashCode() {
            // Consistent with equals; e.g. key "5" gives 7*31 + 53 = 270, and a null key gives
            // 217.
            int result = 7;
            result = result * 31 + ((key == null) ? 0 : key.hashCode());
            return result;
        }
    }

    public static class InstanceHolder {
        public static final ProviderClient instance = new ProviderClient();
    }
}
