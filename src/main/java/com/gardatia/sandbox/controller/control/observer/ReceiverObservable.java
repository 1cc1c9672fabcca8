/*
 * Turns system broadcasts into events: one BroadcastReceiver, registered for every added
 * IntentFilter, hands each intent to the subclass's handleIntent. The receiver is attached to the
 * context when the first observer registers and detached when the observer count drops to zero.
 */
package com.gardatia.sandbox.controller.control.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gardatia.sandbox.controller.UUSandboxLog;

import java.util.ArrayList;
import java.util.List;

public abstract class ReceiverObservable extends ActionObservable {

    public final Context context;
    /**
     * Registered once per filter; a single unregisterReceiver call later detaches it.
     */
    public final BroadcastReceiver receiver;
    /**
     * Read only in registerSelf, so a filter added while registered takes effect only after the
     * receiver is detached and attached again.
     */
    public final List<IntentFilter> filters;
    /**
     * Read and changed only inside the synchronized blocks of register and unregister.
     */
    public boolean registered;

    public ReceiverObservable(Context context) {
        this.context = context;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ReceiverObservable.this.handleIntent(intent);
            }
        };
        this.filters = new ArrayList<>();
    }

    private void registerSelf() {
        if (registered) {
            return;
        }
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d("BaseReceiver", "registerSelf:" + getClass().getSimpleName());
        }
        for (IntentFilter intentFilter : this.filters) {
            this.context.registerReceiver(this.receiver, intentFilter);
        }
        this.registered = true;
    }

    private void unregisterSelf() {
        if (!this.registered) {
            return;
        }
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d("BaseReceiver", "unregisterSelf:" + getClass().getSimpleName());
        }

        this.registered = false;
        this.context.unregisterReceiver(this.receiver);
    }

    public abstract void handleIntent(Intent intent);

    public void addFilter(IntentFilter intentFilter) {
        this.filters.add(intentFilter);
    }

    @Override
    public void register(ActionObserver actionObserver) {
        super.register(actionObserver);
        // The count is checked again under the lock, and the registered flag keeps two concurrent
        // first registrations from registering the receiver more than once.
        if (observerCount() > 0) {
            synchronized (this) {
                if (observerCount() > 0) {
                    registerSelf();
                }
            }
        }
    }

    @Override
    public void unregister(ActionObserver actionObserver) {
        super.unregister(actionObserver);
        // Mirrors register: the zero count is confirmed again under the lock before detaching.
        if (observerCount() == 0) {
            synchronized (this) {
                if (observerCount() == 0) {
                    unregisterSelf();
                }
            }
        }
    }
}
