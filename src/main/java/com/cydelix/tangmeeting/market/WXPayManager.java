/*
 * Process-wide registry that fans WeChat payment results out to listeners such as PayHandler,
 * passing each result code to every registered listener. The holder class creates the single
 * instance on the first getInstance call.
 */
package com.cydelix.tangmeeting.market;

import java.util.concurrent.CopyOnWriteArrayList;

public class WXPayManager {

    /**
     * Copy-on-write lets a listener unregister during notifyPayResp without disturbing the loop.
     */
    public CopyOnWriteArrayList<WXPayRespListener> respListeners = new CopyOnWriteArrayList<>();

    private WXPayManager() {
    }

    public static WXPayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void notifyPayResp(int resultCode) {
        for (WXPayRespListener respListener : respListeners) {
            respListener.onWXPayResp(resultCode);
        }
    }

    public void registerPayResp(WXPayRespListener listener) {
        // The contains check keeps a listener from being added twice, so it receives each result
        // once.
        if (!respListeners.contains(listener)) {
            respListeners.add(listener);
        }
    }

    public void unregisterPayResp(WXPayRespListener listener) {
        if (respListeners.contains(listener)) {
            respListeners.remove(listener);
        }
    }

    public interface WXPayRespListener {
        void onWXPayResp(int resultCode);
    }

    public static class InstanceHolder {
        public static WXPayManager INSTANCE = new WXPayManager();
    }
}
