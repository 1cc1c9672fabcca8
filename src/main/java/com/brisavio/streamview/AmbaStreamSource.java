/*
 * Bridges a native streaming layer to Java. Native methods start and stop Wi-Fi and Bluetooth
 * streams and pass in buffers and a time base. The static callbacks onPlaybackEvent and
 * receiveBuffer forward events and raw frames to the single listener held in a shared static
 * field.
 */
package com.brisavio.streamview;

import android.util.Log;

import java.nio.ByteBuffer;

public class AmbaStreamSource
{
    public static final String TAG = "AmbaStreamSource";
    /**
     * Only one listener is held: setting a new one replaces the old, and setting null silences
     * both callbacks.
     */
    public static AmbaStreamListener listener = null;

    public static void setListener(AmbaStreamListener pListener) {
        listener = pListener;
    }

    public static void onPlaybackEvent(int streamEvent) {
        if (listener != null) {
            listener.onStreamViewEvent(streamEvent);
        }
    }

    public static native void nativeInit();

    public static native int startWifi(String pathtoopen);

    public static native int stopWifi();

    public static native void startBT();

    public static native void stopBT();

    public static native void recvFromBT(ByteBuffer buffer, int size, int realsize, int ms, long flags);

    public static native void setBuffer(Object buffer);

    public static native void setTimeBase(long timeUs);

    /**
     * 自定义 接口 对接线 数据测试用
     */
    public static void receiveBuffer(byte[] src_data, int width,int height){
        Log.i("wjl receiveBuffer", "width");
        // Like onPlaybackEvent, the buffer is dropped while no listener is set.
        AmbaStreamListener l = listener;
        if (l != null) {
            l.testReceive(src_data);
        }

    }



}
