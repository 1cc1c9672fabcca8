/*
 * Enforces background-run policy per package: each controlled package has a state object in
 * states, and screen lock and unlock, foreground changes, app starts, permission updates and
 * enable changes become signals whose return value replaces that package's state. setHandler must
 * run first, because it creates stopHandler, subscribes to login, cache-clear, config and app
 * events, and performs the first refresh that loads states from StrategyStore. The StorageAction
 * and ActionListenerHolder subscriptions are held only while the feature is enabled and at least
 * one package is controlled. A kill is skipped when it runs if the app is then foreground, the
 * default input method or the home app.
 */
package com.gardatia.sandbox.controller.control.background;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;

import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.action.ActionListenerHolder;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.AppControlRegistry;
import com.gardatia.sandbox.controller.control.action.ClearCacheAction;
import com.gardatia.sandbox.controller.control.action.ConfigChangedEvent;
import com.gardatia.sandbox.controller.control.action.LoginAction;
import com.gardatia.sandbox.controller.control.action.StorageAction;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.control.app.StrategyStore;
import com.gardatia.sandbox.controller.control.observer.ActionObservable;
import com.gardatia.sandbox.controller.control.observer.ActionObserver;
import com.gardatia.sandbox.controller.control.background.state.BaseState;
import com.gardatia.sandbox.controller.control.background.state.IdleState;
import com.gardatia.sandbox.controller.control.storage.BehaviorRecordStore;
import com.gardatia.sandbox.controller.ntv.ForegroundChecker;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.SystemUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-package state machines for apps under background-run control; timed stop messages on
 * stopHandler end in killApp.
 */
public class BackgroundMonitor extends ActionObserver implements Handler.Callback {

    public final Context context;
    public final SandboxManager controller;
    /**
     * Taken from controller.isReady() on refresh and from config events afterwards; while false,
     * killApp does nothing and the lock and app-start listeners are dropped.
     */
    public boolean bgEnabled;
    /**
     * Built in setHandler with this class as callback on the calling thread's looper, and null
     * before that, so refresh and loadStates must not run earlier; each state is given this same
     * handler.
     */
    public Handler stopHandler;
    /**
     * Lets register and unregister add or remove the listeners only once per transition.
     */
    public boolean registered;
    /**
     * Read from the display state when listeners are registered, then tracked from StorageAction
     * events; it is not updated while unregistered.
     */
    public boolean screenUnlocked;
    /**
     * Keyed by package and holding only packages whose Bg_Running permission passes isBgControl,
     * since loadStates filters on it and onPermissionChanged removes the rest.
     */
    public final Map<String, BaseState> states;
    /**
     * Static so isForeground works without an instance; set by the latest foreground event and
     * cleared only when that same package goes to the background.
     */
    public static String foregroundPkg;

    public BackgroundMonitor(SandboxManager sandboxManager, ActionManager actionManager) {
        super(actionManager);
        this.controller = sandboxManager;
        this.context = sandboxManager.getContext();
        this.states = new HashMap<String, BaseState>();
    }

    /**
     * The package string travels as obj, and Handler.removeMessages matches obj by reference, so
     * callers pass the key instance held in states.
     */
    private void sendStopMessage(int what, String pkg, long delayMillis) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = pkg;
        stopHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * The enabled flag and tracked state are checked now, but the whitelist only when the
     * scheduled task runs, so an app that came to the foreground in between is spared; each kill
     * also records a forbidden Bg_Running action.
     */
    private void killApp(final String pkg) {
        if (!bgEnabled) {
            return;
        }
        BaseState state = states.get(pkg);
        if (state == null) {
            return;
        }
        Scheduler.getDefault().dispatchTask(new Runnable() {
            public void run() {
                if (isWhitelisted(pkg)) {
                    return;
                }
                UUSandboxLog.d("BGMONITOR", "kill Ohoo " + pkg);
                AppActions.quitApp(context, pkg);
                BehaviorRecordStore.recordForbiddenAction(context, pkg, PermissionType.Bg_Running, GroupSubControl.EGroupSub_BgRunning, PermissionControl.Forbidden);
            }
        });
    }

    /**
     * True for the package ForegroundChecker reports as foreground, the default input method and
     * the home app; killApp skips all of these.
     */
    public static boolean isWhitelisted(String pkg) {
        Context context = AppEnv.getContext();
        if (ForegroundChecker.isForeground(pkg)) {
            return true;
        }
        if (TextUtils.equals(pkg, SystemUtils2.getDefaultInputMethodPackage(context)) || TextUtils.equals(pkg, SystemUtils2.getHomePackageName(context))) {
            return true;
        }
        return false;
    }

    /**
     * On API 20 and later the screen counts as on if any display reports STATE_ON or
     * STATE_UNKNOWN, so one display off and another on still gives true, while an empty display
     * list gives false.
     */
    private static boolean isScreenOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            for (Display display : displayManager.getDisplays()) {
                int state = display.getState();
                if (state == Display.STATE_ON || state == Display.STATE_UNKNOWN) {//ON||UNKNOWN
                    return true;
                }
            }
            return false;
        }
        //less than 5.0
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
    }

    /**
     * Entry.setValue replaces each state in place, which is allowed during iteration because no
     * key is added or removed.
     */
    private void onLock() {
        screenUnlocked = false;
        for (Map.Entry<String, BaseState> entry : states.entrySet()) {
            entry.setValue(entry.getValue().onSignal(BaseState.Signal_Type.LOCK_SCREEN));
        }
    }

    private void onUnlock() {
        screenUnlocked = true;
        for (Map.Entry<String, BaseState> entry : states.entrySet()) {
            entry.setValue(entry.getValue().onSignal(BaseState.Signal_Type.UNLOCK_SCREEN));
        }
    }

    /**
     * Reached from message 2; a package dropped from states after the message was sent is ignored.
     */
    private void onAppStart(String pkg) {
        BaseState state = getState(pkg);
        if (state != null) {
            states.put(pkg, state.onSignal(BaseState.Signal_Type.APP_START));
        }
    }

    private BaseState getState(String pkg) {
        return states.get(pkg);
    }

    /**
     * Returns the String instance stored as the map key rather than the caller's equal string, so
     * a message posted with it can later be removed by refresh, which iterates the same keys; null
     * if absent.
     */
    private String findKey(String pkg) {
        for (String key : states.keySet()) {
            if (pkg.equals(key)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Example: enabled with three packages registers; removing the last package or disabling
     * unregisters, and repeats are no-ops through the registered flag.
     */
    private void updateRegistration() {
        boolean shouldRegister = bgEnabled && !states.isEmpty();
        if (shouldRegister) {
            register();
        } else {
            unregister();
        }
    }

    /**
     * If reading the display state throws, the screen is assumed unlocked.
     */
    private void register() {
        if (registered) {
            return;
        }
        UUSandboxLog.d("BGMONITOR", "registerReceiver");
        registered = true;
        try {
            screenUnlocked = isScreenOn(context);
        } catch (Throwable th) {
            screenUnlocked = true;
        }
        observable.addListener(ActionListenerHolder.class, this);
        observable.addListener(AppControlRegistry.class, this);
        observable.addListener(StorageAction.class, this);
    }

    private void unregister() {
        if (!registered) {
            return;
        }
        UUSandboxLog.d("BGMONITOR", "unregisterReceiver");
        registered = false;
        observable.removeListener(ActionListenerHolder.class, this);
        observable.removeListener(AppControlRegistry.class, this);
        observable.removeListener(StorageAction.class, this);
    }

    public void refresh() {

        // Pending kill messages are cancelled with the old key instances before loadStates clears
        // the map, after which those instances could no longer be matched.
        for (String pkg : states.keySet()) {
            stopHandler.removeMessages(0, pkg);
            stopHandler.removeMessages(1, pkg);
        }
        loadStates(context);
        // Read after loadStates, so the new states exist before the flag changes and learn of it
        // through the PERMS_CHANGE signal below.
        bgEnabled = controller.isReady();

        // 将当前应用的新状态变更通知
        for (Map.Entry<String, BaseState> entry : states.entrySet()) {
            entry.setValue(entry.getValue().onSignal(BaseState.Signal_Type.PERMS_CHANGE));
        }
        updateRegistration();
    }

    /**
     * Every earlier state is discarded without a signal and replaced by a fresh IdleState for each
     * package whose Bg_Running permission passes isBgControl.
     */
    public void loadStates(Context context) {
        states.clear();
        Map<String, PermissionBgRunning> map = StrategyStore.loadPermissionMap(PermissionType.Bg_Running, new PermissionBase.IPredicate() {
            @Override
            public boolean apply(PermissionBase base) {
                return ((PermissionBgRunning) base).isBgControl();
            }
        });
        for (Map.Entry<String, PermissionBgRunning> entry : map.entrySet()) {
            states.put(entry.getKey(), new IdleState(entry.getKey(), entry.getValue(), stopHandler));
        }
    }

    /**
     * Handler creation, listener setup and the first refresh all happen here, so stopHandler is null
     * until setHandler is called.
     */
    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
        // Created before the listeners and refresh below, because refresh removes messages from it
        // and hands it to the new states.
        this.stopHandler = new Handler(this);
        observable.addListener(ClearCacheAction.class, this);
        observable.addListener(ConfigChangedEvent.class, this);
        observable.addListener(LoginAction.class, this);
        observable.addListener(AppControlRegistry.class, this);
        refresh();
    }

    @Override
    public void onAction(ActionObservable actionObservable, Object event) {
        if (actionObservable instanceof LoginAction) {
            refresh();
            return;
        }
        if (actionObservable instanceof ClearCacheAction) {
            onPermissionChanged(((ClearCacheAction.Event) event).getPermission());
            return;
        }
        if (actionObservable instanceof ConfigChangedEvent) {
            setEnabled(((ConfigChangedEvent.Event) event).getConfig().isEnabled());
            return;
        }
        if (actionObservable instanceof StorageAction) {
            // true means the screen was unlocked, false that it was locked.
            if (((Boolean) event).booleanValue()) {
                onUnlock();
                return;
            } else {
                onLock();
                return;
            }
        }
        if (actionObservable instanceof AppControlRegistry) {
            onAppEvent((AppControlRegistry.AppEventData) event);
            return;
        }
        // Debounce: each event for a controlled package cancels any pending message 2 and
        // schedules a new one 3000 ms ahead, so events at 0 ms and 2000 ms yield a single
        // APP_START at 5000 ms.
        if (actionObservable instanceof ActionListenerHolder) {
            ActionListenerHolder.Event ev = (ActionListenerHolder.Event) event;
            String pk = ev.packageName;
            if (states.containsKey(pk)) {
                String key = findKey(pk);
                stopHandler.removeMessages(2, key);
                sendStopMessage(2, key, 3000L);
            }
        }
    }

    private void onPermissionChanged(SandboxPermission permission) {

        PermissionBgRunning bgRunning = (PermissionBgRunning) permission.getPermission(PermissionType.Bg_Running);
        if (bgRunning == null) {
            return;
        }

        BaseState state = getState(permission.getPkgName());
        if (state != null && state.getPermission().equals(bgRunning)) {//这里对比一下，如果跟老的一样，就不处理了
            return;
        }
        // The state still receives PERMS_CHANGE with the new permission before it is dropped, so
        // it can react to losing control; the returned state is kept only while control remains.
        if (state != null) {
            state.setPermission(bgRunning);
            BaseState next = state.onSignal(BaseState.Signal_Type.PERMS_CHANGE);
            if (!bgRunning.isBgControl()) {
                states.remove(permission.getPkgName());
            } else {
                states.put(permission.getPkgName(), next);
            }
        } else if (bgRunning.isBgControl()) {
            BaseState newState = new IdleState(permission.getPkgName(), bgRunning, stopHandler);
            states.put(permission.getPkgName(), newState.onSignal(BaseState.Signal_Type.PERMS_CHANGE));
        }
        // Adding the first or removing the last controlled package flips listener registration.
        updateRegistration();
    }

    private void onAppEvent(AppControlRegistry.AppEventData event) {
        String pk = event.packageName;
        // Foreground tracking runs for every package, controlled or not.
        if (event.foreground) {
            foregroundPkg = pk;
        } else if (!TextUtils.isEmpty(foregroundPkg) && foregroundPkg.equals(pk)) {
            foregroundPkg = null;
        }
        BaseState state = getState(pk);
        if (state != null) {
            states.put(pk, state.onSignal(BaseState.Signal_Type.BG_CHANGE));
        }
    }

    /**
     * Every state gets PERMS_CHANGE so it re-evaluates under the new flag, then the listeners
     * follow the flag.
     */
    private void setEnabled(boolean enable) {
        bgEnabled = enable;
        for (Map.Entry<String, BaseState> entry : states.entrySet()) {
            entry.setValue(entry.getValue().onSignal(BaseState.Signal_Type.PERMS_CHANGE));
        }
        updateRegistration();
    }

    public static boolean isForeground(String pkg) {
        return !TextUtils.isEmpty(foregroundPkg) && foregroundPkg.equals(pkg);
    }

    public boolean isScreenUnlocked() {
        return screenUnlocked;
    }

    public boolean isBgEnabled() {
        return bgEnabled;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returns false for any other what, letting Handler fall back to its own handleMessage.
        boolean result = false;
        switch (message.what) {
            case 0:
            case 1:
                // Types 0 and 1 differ only in the logged text.
                String pk = (String) message.obj;
                killApp(pk);
                UUSandboxLog.d("BGMONITOR", "kill by " + (message.what == 0 ? "MSG_STOP_APP_BG" : "MSG_STOP_SCREEN_LOCK"));
                result = true;
                break;
            case 2:
                onAppStart((String) message.obj);
                result = true;
                break;
        }
        return result;
    }

}
