package com.gardatia.sandbox.controller.client;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.UUSandboxLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The controller's messages to its clients: the answers to asynchronous calls (sent to the call's
 * messenger) and the events a client subscribed to (by message code, through provider method 46).
 */
public class ClientMessenger {
    private static final String TAG = "ClientMessenger";
    private static final ClientMessenger instance = new ClientMessenger();
    private static final SparseArray<List<Messenger>> subscribers = new SparseArray<>();

    public static ClientMessenger getInstance() {
        return instance;
    }

    /** A subscription (arg1 1) or its end (arg1 0) for the message code "what"; false without a reply messenger. */
    public static boolean handleMessage(Message msg) {
        if (msg == null || msg.replyTo == null) {
            return false;
        }
        synchronized (subscribers) {
            List<Messenger> list = subscribers.get(msg.what);
            if (list == null) {
                list = new ArrayList<>();
                subscribers.put(msg.what, list);
            }
            list.remove(msg.replyTo);
            if (msg.arg1 == 1) {
                list.add(msg.replyTo);
            }
        }
        return true;
    }

    /** Sends the event to each subscriber of its code; subscribers that are gone are dropped. */
    public static void sendMessage(int what, Bundle extras, int arg1, int arg2) {
        List<Messenger> targets;
        synchronized (subscribers) {
            List<Messenger> list = subscribers.get(what);
            targets = list == null ? new ArrayList<Messenger>() : new ArrayList<>(list);
        }
        for (Messenger target : targets) {
            Message msg = Message.obtain(null, what, arg1, arg2);
            msg.setData(extras == null ? new Bundle() : extras);
            try {
                target.send(msg);
            } catch (RemoteException e) {
                synchronized (subscribers) {
                    subscribers.get(what).remove(target);
                }
            }
        }
    }

    /** Computes the answer off the caller's thread and sends it to the caller's messenger. */
    public static void replyAsync(final Messenger caller, final Callable<Bundle> task) {
        Scheduler.getDefault().dispatchTask(new Runnable() {
            @Override
            public void run() {
                Bundle result = null;
                try {
                    result = task.call();
                } catch (Throwable t) {
                    UUSandboxLog.e(TAG, t);
                }
                instance.reply(caller, result);
            }
        });
    }

    /** The request was taken; its answer follows with reply. */
    public void acknowledge(Messenger caller, Object token) {
        UUSandboxLog.d(TAG, "accepted: " + caller);
    }

    public void reply(Messenger caller, Bundle result) {
        if (caller == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.setData(result == null ? new Bundle() : result);
        try {
            caller.send(msg);
        } catch (RemoteException e) {
            UUSandboxLog.e(TAG, e);
        }
    }
}
