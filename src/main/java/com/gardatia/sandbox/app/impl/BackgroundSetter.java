package com.gardatia.sandbox.app.impl;

import com.gardatia.sandbox.controller.utility.AppEnv;

public class BackgroundSetter {

    /**
     * The call runs on a new unpooled thread. Nothing reports the result, and failures are only
     * printed.
     */
    public static void setInBackground(String pkgName, String serviceName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ControllerApi.setSvrHolder(AppEnv.getContext(), pkgName, serviceName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * This also runs on its own thread; the key and value are passed directly to setSvrHolderPair.
     */
    public static void removeInBackground(String pkgName, String serviceName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ControllerApi.setSvrHolderPair(AppEnv.getContext(), pkgName, serviceName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
