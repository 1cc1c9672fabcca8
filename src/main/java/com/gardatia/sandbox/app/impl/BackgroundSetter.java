package com.gardatia.sandbox.app.impl;

import com.gardatia.sandbox.controller.utility.AppEnv;

public class BackgroundSetter {

    /**
     * The call runs on a new unpooled thread. Nothing reports the result, and failures are only
     * printed.
     */
    public static void setInBackground(String url, String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ControllerApi.setSvrHolder(AppEnv.getContext(), url, fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * This also runs on its own thread; the key and value are passed directly to setSvrHolderPair.
     */
    public static void removeInBackground(String key, String value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ControllerApi.setSvrHolderPair(AppEnv.getContext(), key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
