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
                    return ZParcelUtil.createFromByte(parcelBytes, UUAppFgBgEvent.CREATOR);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            case 2:
                try {
                    return ZParcelUtil.createFromByte(parcelBytes, UUAppStartEvent.CREATOR);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            case 3:
                try {
                    return ZParcelUtil.createFromByte(parcelBytes, UUAppKeyword.CREATOR);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            case 4:
                try {
                    return ZParcelUtil.createFromByte(parcelBytes, UUAppConfig.CREATOR);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            case 5:
                try {
                    return ZParcelUtil.createFromByte(parcelBytes, UUAppUrl.CREATOR);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }

            case 6:
                try {
                    return ZParcelUtil.createFromByte(parcelBytes, UUUpnStartEvent.CREATOR);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
        }
        return null;
    }
}
