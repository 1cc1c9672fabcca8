package com.gardatia.sandbox.app.impl;

import com.gardatia.sandbox.controller.util.ZParcelUtil;
import com.gardatia.sandboxsdk.publish.UUAppConfig;
import com.gardatia.sandboxsdk.publish.UUAppFgBgEvent;
import com.gardatia.sandboxsdk.publish.UUAppKeyword;
import com.gardatia.sandboxsdk.publish.UUAppStartEvent;
import com.gardatia.sandboxsdk.publish.UUAppUrl;
import com.gardatia.sandboxsdk.publish.UUUpnStartEvent;

public class ParcelDecoder {

    /**
     * Types 1 to 6 each map to one parcelable CREATOR. An unknown type, or bytes that fail to
     * decode, give null, so callers cannot tell the two cases apart.
     */
    public static Object decodeParcel(int type, byte[] parcelBytes) {
        switch (type) {
            case 1:
                try {
                    UUAppFgBgEvent event = ZParcelUtil.createFromByte(parcelBytes, UUAppFgBgEvent.CREATOR);
                    return event;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            case 2:
                try {
                    UUAppStartEvent event = ZParcelUtil.createFromByte(parcelBytes, UUAppStartEvent.CREATOR);
                    return event;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            case 3:
                try {
                    UUAppKeyword event = ZParcelUtil.createFromByte(parcelBytes, UUAppKeyword.CREATOR);
                    return event;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            case 4:
                try {
                    UUAppConfig event = ZParcelUtil.createFromByte(parcelBytes, UUAppConfig.CREATOR);
                    return event;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            case 5:
                try {
                    UUAppUrl event = ZParcelUtil.createFromByte(parcelBytes, UUAppUrl.CREATOR);
                    return event;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }

            case 6:
                try {
                    UUUpnStartEvent event = ZParcelUtil.createFromByte(parcelBytes, UUUpnStartEvent.CREATOR);
                    return event;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
        }
        return null;
    }
}
