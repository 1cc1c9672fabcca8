/*
 * Keeps one long-lived instance of each action or event source, keyed by its class, and routes
 * callers to it. execute asks a source that extends ActionSource to build an Action from raw
 * parameters. addListener and removeListener attach or detach observers on any registered source.
 * The map is filled once in the constructor and cannot change afterwards, so every lookup sees the
 * same instances for the life of the manager.
 */
package com.gardatia.sandbox.controller.control.action;

import android.content.Context;

import com.gardatia.sandbox.controller.control.observer.ActionObservable;
import com.gardatia.sandbox.controller.control.observer.ActionObserver;
import com.gardatia.sandbox.controller.control.observer.ActionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ActionManager {

    /**
     * Read-only after construction, so put or remove on it throws UnsupportedOperationException.
     * Keys are the concrete classes, so lookups must pass the exact class and not a superclass.
     */
    public final Map<Class<? extends ActionObservable>, ActionObservable> actions;

    public ActionManager(final Context context) {
        // Capacity 12 with load factor 1 holds all twelve entries without a resize.
        actions = Collections.unmodifiableMap(new HashMap<Class<? extends ActionObservable>, ActionObservable>(12, 1) {{
            put(LoginAction.class, new LoginAction());
            put(NetworkAction.class, new NetworkAction(context));
            put(ClearCacheAction.class, new ClearCacheAction());
            put(ConfigChangedEvent.class, new ConfigChangedEvent());
            put(FileAction.class, new FileAction(context));
            put(StorageAction.class, new StorageAction(context));
            put(AppControlRegistry.class, new AppControlRegistry());
            put(ApiAction.class, new ApiAction());
            put(ActionListenerHolder.class, new ActionListenerHolder());
            put(QuitAction.class, new QuitAction());
            // 下载事件
            put(DownloadAction.class, new DownloadAction());
            put(DownloadCompleteReceiver.class, new DownloadCompleteReceiver(context));
        }});
    }

    /**
     * Returns the Action built by the registered source. It throws IllegalArgumentException when
     * the class is not registered (get gives null, which fails instanceof) or when its source is
     * not an ActionSource.
     */
    public ActionSource.Action execute(Class<? extends ActionObservable> action, Object... params) {
        ActionObservable actionObservable = actions.get(action);
        if (actionObservable instanceof ActionSource) {
            return ((ActionSource) actionObservable).createAction(params);
        }
        throw new IllegalArgumentException();
    }

    /**
     * An unregistered class throws IllegalArgumentException instead of silently dropping the
     * listener.
     */
    public void addListener(Class<? extends ActionObservable> action, ActionObserver listener) {
        ActionObservable actionObservable;
        synchronized (actions) {
            actionObservable = actions.get(action);
        }
        if (actionObservable != null) {
            actionObservable.register(listener);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public void removeListener(Class<? extends ActionObservable> action, ActionObserver listener) {
        ActionObservable actionObservable;
        synchronized (actions) {
            actionObservable = actions.get(action);
        }
        if (actionObservable != null) {
            actionObservable.unregister(listener);
        } else {
            throw new IllegalArgumentException();
        }
    }

}
