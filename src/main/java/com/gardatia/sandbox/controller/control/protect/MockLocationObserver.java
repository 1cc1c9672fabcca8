/*
 * Reports mock-location changes to one listener, with a mechanism chosen by Android version.
 * Before M it observes the secure setting as a ContentObserver. From M on it watches the
 * mock-location app op for this app's package. The listener field also serves as the registration
 * flag: it is set only after watching starts and is cleared on unregister.
 */
package com.gardatia.sandbox.controller.control.protect;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;

import com.gardatia.sandbox.controller.utility.AppEnv;

public class MockLocationObserver extends ContentObserver {
    public interface Listener {
        void onMockLocationChanged(boolean enabled, String packageName);
    }

    public Listener listener = null;
    public AppOpsManager.OnOpChangedListener opListener = null;

    public MockLocationObserver(Handler handler) {
        super(handler);
    }

    /**
     * Returns -1 for a null listener, 0 when already registered or on success, and -9 if setup
     * throws. A second call with a different listener keeps the first one.
     */
    public int register(Listener listener) {
        if (null == listener) return -1;
        if (isRegistered()) return 0;

        try {
            Context ctx = AppEnv.getContext();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Change callbacks arrive through onChange, on the handler given to the
                // constructor.
                ctx.getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor(Settings.Secure.ALLOW_MOCK_LOCATION),
                    true,
                    this
                );
            } else {
                // The op listener is created once and reused, so stopWatchingMode in unregister
                // removes the same instance.
                if (null == opListener) {
                    opListener = new AppOpsManager.OnOpChangedListener() {
                        @Override
                        public void onOpChanged(String op, String packageName) {
                            if (MockLocationObserver.this.listener != null) {
                                AppOpsManager ops = (AppOpsManager) AppEnv.getContext().getSystemService(Context.APP_OPS_SERVICE);
                                // Checks the mode for this process's uid and the package reported
                                // by the callback; only MODE_ALLOWED counts as enabled.
                                boolean enabled = ops.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION,
                                    Process.myUid(), packageName) == AppOpsManager.MODE_ALLOWED;
                                MockLocationObserver.this.listener.onMockLocationChanged(enabled, packageName);
                            }
                        }
                    };
                }
                AppOpsManager aom = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
                aom.startWatchingMode(AppOpsManager.OPSTR_MOCK_LOCATION,
                    ctx.getPackageName(), opListener);
            }
            this.listener = listener;
        } catch (Throwable t) {
            t.printStackTrace();
            return -9;
        }
        return 0;
    }

    public boolean isRegistered() {
        return (listener != null);
    }

    public boolean isMockLocationEnabled() {
        try {
            Context ctx = AppEnv.getContext();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return Settings.Secure.getInt(
                    ctx.getContentResolver(),
                    Settings.Secure.ALLOW_MOCK_LOCATION,
                    0
                ) != 0;
            } else {
                // From M on, this returns true without reading any state.
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public int unregister() {
        // Returns 0 when not registered. It returns -2 when removal throws, and the listener then
        // stays set.
        if (null == listener) return 0;

        try {
            Context ctx = AppEnv.getContext();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ctx.getContentResolver().unregisterContentObserver(this);
            } else {
                if (null != opListener) {
                    AppOpsManager aom = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
                    aom.stopWatchingMode(opListener);
                }
            }
            listener = null;
        } catch (Throwable t) {
            t.printStackTrace();
            return -2;
        }

        return 0;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (null != listener) {
            // The package name is null because the observed setting is not tied to a package.
            listener.onMockLocationChanged(isMockLocationEnabled(), null);
        }
    }
}
