/*
 * Reports monitoring events from the shared collector module. moduleStart and moduleEnd call a
 * client class found by name through reflection. exceptionReport sends an event bundle through the
 * common invoke path. Only exceptionReport checks the mode set by init: it returns
 * ERROR_PERMISSION_DENY until bit 1 is enabled. All three methods return error codes on failure
 * instead of throwing.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;

import java.lang.reflect.Method;

public class ZModuleCollector extends ZModule {

    public static final int ERROR_PERMISSION_DENY = -100;
    public static final int ERROR_SANDBOX_CALL_FAIL = - 200;
    public static final int SUCCESS = 0;

    public static ZModuleCollector instance;
    public int mode = 0;

    /**
     * Lazy singleton created under the class lock. ZModule.createModule("collector") returns this
     * same instance.
     */
    public static ZModuleCollector getInstance() {
        if (instance == null) {
            synchronized (ZModuleCollector.class) {
                if (instance == null) {
                    instance = new ZModuleCollector();
                }
            }
        }
        return instance;
    }

    // bit 1 is set by Builder.enableModuleCollect()
    private boolean isCollectDisabled() {
        return (mode & 1) == 0;
    }

    /**
     * Replaces the whole mode instead of merging it, so a builder without enableModuleCollect
     * turns reporting off again.
     */
    public void init(Builder builder) {
        mode = builder.getMode();
    }

    public int moduleStart(int moduleId, String moduleName) {
        try {
            Class<?> ucc = Class.forName("com.gardatia.apm.sdk.api.Client");
            if (ucc != null) {
                Method m = ucc.getDeclaredMethod("moduleStart", int.class, String.class);
                // Static call with a null receiver. A result that is not an Integer, including
                // null, falls through to ERROR_SANDBOX_CALL_FAIL.
                Object o = m.invoke(null, moduleId, moduleName);
                if (o instanceof Integer) {
                    return (int)o;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ERROR_SANDBOX_CALL_FAIL;
    }

    public int moduleEnd(int moduleId, String moduleName) {
        try {
            Class<?> ucc = Class.forName("com.gardatia.apm.sdk.api.Client");
            if (ucc != null) {
                Method m = ucc.getDeclaredMethod("moduleEnd", int.class, String.class);
                Object o = m.invoke(null, moduleId, moduleName);
                if (o instanceof Integer) {
                    return (int)o;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ERROR_SANDBOX_CALL_FAIL;
    }

    public int exceptionReport(int type, String descp) {
        try {
            if (isCollectDisabled()) {
                return ERROR_PERMISSION_DENY;
            }
            Bundle data = new Bundle();
            data.putInt("event_mode", 2);
            data.putInt("event_type", type);
            data.putLong("event_time", System.currentTimeMillis());
            data.putString("event_desc", descp != null ? descp : "");

            // The invoke kind is the Collector type number 11, not the module kind 2 that
            // sendRequest uses, and the bundle carries no type key.
            Bundle ret = invoke3(TModuleType.Collector.getValue(), data);

            // A reply without "ret" also reads as ERROR_SANDBOX_CALL_FAIL.
            return ret != null ? ret.getInt("ret", ERROR_SANDBOX_CALL_FAIL) : ERROR_SANDBOX_CALL_FAIL;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ERROR_SANDBOX_CALL_FAIL;
    }

    @Override
    public TModuleType getType() {
        return TModuleType.Collector;
    }


    /**
     * build returns the same object, so init reads mode straight from it. If no method is called,
     * mode stays 0 and reporting stays off.
     */
    public static class Builder {

        public int mode = 0;

        public Builder enableModuleCollect() {
            mode |= 1;
            return this;
        }

        public Builder build() {
            return this;
        }

        public int getMode() {
            return mode;
        }
    }


}
