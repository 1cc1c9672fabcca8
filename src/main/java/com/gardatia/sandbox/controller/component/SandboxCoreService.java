/*
 * Hosts per-type service handlers and a shared background Handler that runs sandbox commands.
 * Callers start or bind the service with an integer type in the "core_s_t" extra, and
 * onStartCommand and onBind pick the first registered handler whose canHandle accepts it. A start
 * calls handleStart inside onStartCommand, then posts handleCommand to the background Handler. The
 * static call helpers post ServiceDispatcher work to that same Handler, and its first creation
 * also queues module initialisation.
 */
package com.gardatia.sandbox.controller.component;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.client.ServiceDispatcher;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.protect.Logger2;
import com.gardatia.sandbox.controller.infrastructure.BlockingCallable;
import com.gardatia.sandbox.controller.model.media.MediaManager;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class SandboxCoreService extends Service {
    private static final String TAG = "SandboxCoreService";

    /**
     * Shared by all instances and the static helpers; volatile so the double-checked creation in
     * getHandler publishes a fully built Handler.
     */
    public static volatile Handler handler;

    /**
     * Filled in onCreate. findHandler searches in insertion order, so if two handlers accept the
     * same type, the earlier one wins.
     */
    public final List<ServiceHandler> handlers = new ArrayList<>();

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (SandboxCoreService.class) {
                if (handler == null) {
                    handler = new Handler(AppEnv.getThreadLooper());
                    // Queued first on the new Handler, so module initialisation runs on its looper
                    // ahead of every task posted through it later.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SandboxManager.getInstance().initModules(Looper.myLooper());
                        }
                    });
                }
            }
        }

        return handler;
    }

    private ServiceHandler findHandler(int type) {
        for (ServiceHandler handler : handlers) {
            if (handler.canHandle(type)) {
                return handler;
            }
        }
        return null;
    }

    /**
     * Blocks the caller while the dispatch runs on the background Handler. A dispatch that throws
     * is logged and yields null, and fallback is handed to BlockingCallable together with the
     * wait.
     */
    public static Object callSyncOnBGThread(final int command, final String arg1,
                                  final Bundle arg2, final int target, Object fallback) {
        // 同步调用一分钟超时
        return new BlockingCallable(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    return ServiceDispatcher.dispatch(target, command, arg1, arg2);
                } catch (Throwable e) {
                    UUSandboxLog.e(TAG, e);
                }
                return null;
            }
        }, fallback).await(getHandler(), TimeUnit.MINUTES.toMillis(1));
    }

    /**
     * Queues the dispatch behind earlier posted work without waiting, and logs any throwable
     * instead of propagating it.
     */
    public static void callAsyncOnBGThread(final int command, final String arg1,
                                 final Bundle arg2, final int target) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    ServiceDispatcher.dispatch(target, command, arg1, arg2);
                } catch (Throwable e) {
                    UUSandboxLog.e(TAG, e);
                }
            }
        };
        getHandler().post(task);
    }

    /**
     * Binds with type 1 and BIND_AUTO_CREATE, which creates the service and runs onCreate; both
     * connection callbacks ignore the result.
     */
    public static void bindCore(Context context) {
        Intent service = new Intent(context, SandboxCoreService.class);
        service.putExtra("core_s_t", 1);
        context.bindService(service, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    public static void startCore(Context context, Intent intent, int type) {
        if (null == intent) {
            intent = new Intent();
        }
        // Type 1 is used only for binding, so it is never started; types 2 and 3 reach
        // onStartCommand, for example an install request arrives with core_s_t 2.
        if (1 != type) {
            intent.putExtra("core_s_t", type);
            intent.setComponent(new ComponentName(context, SandboxCoreService.class));
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A missing extra defaults to type 1; with only the shortcut handler registered, that type
        // finds no handler and the bind gets null.
        int type = intent.getIntExtra("core_s_t", 1);

        ServiceHandler serviceHandler = findHandler(type);
        if (serviceHandler == null) {
            return null;
        }

        return serviceHandler.createBinder(intent, type);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        handlers.add(new ShortcutHandler());
        // Creates the background Handler now, so module initialisation is queued no later than the
        // first start command.
        getHandler(); // 主动触发

        Logger2.debug(getPackageName(), SandboxCoreService.class.getCanonicalName());

        MediaManager.scanMedia();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(getPackageName(), SandboxCoreService.class.getCanonicalName());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent can arrive when the system restarts the service, and then nothing is
        // dispatched.
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }

        final int type = intent.getIntExtra("core_s_t", 1);
        final ServiceHandler serviceHandler = findHandler(type);
        if (serviceHandler != null) {
            serviceHandler.handleStart(this, intent, type);
            // handleCommand runs later on the background Handler, so onStartCommand returns
            // without waiting for it.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    serviceHandler.handleCommand(intent, type);
                }
            });
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
