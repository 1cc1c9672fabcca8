/*
 * Base class for modules that talk to a host through one reflective entry point. Each request is a
 * Bundle tagged with the module's numeric type. It is passed, together with an invoke kind, to a
 * static method looked up by name at run time, and that method's Bundle reply goes back to the
 * caller. createModule maps a name string to a concrete module. registerCallback sends replies
 * that arrive later through one shared dispatcher, keyed by module type. The dispatcher is created
 * lazily and is handed to the host with invoke kind 1 the first time a callback is registered.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;

import com.ixvitro.engine.app.sdk.common.LogUtil2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class ZModule {

    public static final String sEngineAppSdk_Pre = "zzy-eas-";
    @Deprecated
    public static final String sEngineAppSdk_KeyPre = sEngineAppSdk_Pre + "key-";
    public static final String sEngineAppSdk_Type = sEngineAppSdk_Pre + "typ";
    public static final String sEngineAppSdk_Isolate = sEngineAppSdk_Pre + "iso";
    public static final String sEngineAppSdk_Action = sEngineAppSdk_Pre + "act";
    public static final String sEngineAppSdk_Return = sEngineAppSdk_Pre + "ret";
    public static final String sEngineAppSdk_UpdateCode = sEngineAppSdk_Pre + "update-code";

    public static final String sEngineAppSdk_Package = sEngineAppSdk_Pre + "pkg";

    public static final int sSdkInvokeType_Callback = 1;
    public static final int sSdkInvokeType_Module = 2;

    public static ZModule.ModuleCallbackDispatcher dispatcher;

    /**
     * Unknown names give null. Every match builds a new instance except "collector", which returns
     * the shared singleton. A null name throws NullPointerException from equals.
     */
    public static ZModule createModule(String name) {
        if (name.equals("sso")) {
            return new ZModuleSso();
        } else if (name.equals("config")) {
            return new ZModuleConfig();
        } else if (name.equals("watermark")) {
            return new ZModuleWatermark();
        } else if (name.equals("app")) {
            return new ZModuleApp();
        } else if (name.equals("file")) {
            return new ZModuleFile();
        } else if (name.equals("safe_input")) {
            return new ZModuleSafeInput();
        } else if (name.equals("screenshots")){
            return new ZModuleScreenShot();
        } else if (name.equals("collector")){
            return ZModuleCollector.getInstance();
        } else {
            return null;
        }
    }

    /**
     * The first caller creates the dispatcher under the class lock and passes it to the host with
     * invoke kind 1. Later calls skip the lock and get the same instance.
     */
    private ModuleCallbackDispatcher getDispatcher() {
        if (dispatcher == null) {
            synchronized (ZModule.class) {
                if (dispatcher == null) {
                    dispatcher = new ModuleCallbackDispatcher();
                    invoke3(sSdkInvokeType_Callback, dispatcher);
                }
            }
        }

        return dispatcher;
    }

    public abstract TModuleType getType();

    /**
     * Shorthand for invokeWrapper with no second payload.
     */
    public Bundle invoke3(int type, Object data) {
        return invokeWrapper(type, data, null);
    }

    /**
     * Looks up the static method x(int, Object, Object) by name on every call and invokes it with
     * a null receiver. Any failure gives null after logging. This includes a missing class or
     * method, an exception inside the call, or a reply that is not a Bundle.
     */
    public Bundle invokeWrapper(int type, Object data1, Object data2) {
        try {
            Class<?> wrapper = Class.forName("com.gardatia.wrapper.ZWrapper");
            Method m = wrapper.getDeclaredMethod("x", int.class, Object.class, Object.class);
            if (!m.isAccessible()) {
                m.setAccessible(true);
            }

            return (Bundle) m.invoke(null, type, data1, data2);
        } catch (Throwable e) {
            LogUtil2.logError("ZModule", e);
        }

        return null;
    }

    /**
     * Adds the module type to the caller's bundle, so that bundle is changed in place, then sends
     * it with invoke kind 2. A null bundle throws NullPointerException before anything is sent.
     */
    public Bundle sendRequest(Bundle bundle) {
        bundle.putInt(sEngineAppSdk_Type, getType().getValue());
        return invoke3(sSdkInvokeType_Module, bundle);
    }

    public void registerCallback(IModuleCallback callback) {
        getDispatcher().register(getType(), callback);
    }

    /**
     * Each constant has a fixed wire number and the numbers have gaps: 4 is unused, so valueOf(4)
     * gives null.
     */
    public enum TModuleType {
        Callback(1),
        Config(2),
        Sso(3),
        Watermark(5),
        App(6),
        File(7),
        UserCheckUpdate(8),
        SafeInput(9),
        ScreenShot(10),
        Collector(11);

        public final int value;

        TModuleType(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants. Any number without a match gives null, for example the
         * -1 default the dispatcher reads from a bundle with no type.
         */
        public static TModuleType valueOf(int value) {
            for (TModuleType o : TModuleType.values()) {
                if (value == o.getValue()) {
                    return o;
                }
            }

            return null;
        }

        public int getValue() {
            return value;
        }
    }

    public interface IModuleCallback {
        void onReceive(Bundle bundle);
    }

    /**
     * Inner class, so each dispatcher holds a reference to the ZModule that created it. The map
     * keeps one callback per type, and a later register for the same type replaces the earlier
     * one.
     */
    public class ModuleCallbackDispatcher implements IModuleCallback {

        public final Map<TModuleType, IModuleCallback> callbacks = new HashMap<>();

        private ModuleCallbackDispatcher() {
        }

        public void register(TModuleType type, IModuleCallback callback) {
            callbacks.put(type, callback);
        }

        @Override
        public void onReceive(Bundle bundle) {
            if (bundle == null) {
                return;
            }

            // A bundle with no type key reads as -1, maps to null and is dropped. Type 1
            // (Callback) is also dropped, so the dispatcher never forwards to itself.
            TModuleType type = TModuleType.valueOf(bundle.getInt(sEngineAppSdk_Type, -1));
            if (type == null || type == TModuleType.Callback) {
                return;
            }

            IModuleCallback callback = callbacks.get(type);
            if (callback == null) {
                return;
            }

            callback.onReceive(bundle);
        }
    }
}
