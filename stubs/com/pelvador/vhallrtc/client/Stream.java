/*
 * Stand-in for a media stream of the RTC engine (camera and microphone, or the screen), which
 * needs WebRTC's native library. It keeps what the engine would: its id, kind and options, the
 * dual-stream layer asked for, whether statistics run and whether it is disposed. No media flow.
 */
package com.pelvador.vhallrtc.client;

import android.content.Context;
import android.media.projection.MediaProjection;

import java.util.UUID;

import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;

public class Stream {

    public enum PelvadorStreamType {
        PelvadorStreamTypeAudio(0), PelvadorStreamTypeVideo(1), PelvadorStreamTypeAudioAndVideo(2),
        PelvadorStreamTypeScreen(3);

        private final int value;

        PelvadorStreamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public final String streamId = UUID.randomUUID().toString();
    public final JSONObject options;
    public final String videoRender;
    public final boolean screen;
    public String userId;
    public int dualType;
    public boolean statsRunning = true;
    public boolean disposed;

    public Stream(Context context, EglBase eglBase, PeerConnectionFactory factory, JSONObject options, String videoRender) {
        this.options = options;
        this.videoRender = videoRender;
        this.screen = false;
    }

    public Stream(int type, MediaProjection projection, Context context, EglBase eglBase, PeerConnectionFactory factory,
                  JSONObject options, String videoRender) {
        this.options = options;
        this.videoRender = videoRender;
        this.screen = true;
    }

    public void switchDualStream(int type, FinishCallback callback) {
        if (disposed) {
            callback.onFinish(-1, "stream disposed");
            return;
        }
        dualType = type;
        callback.onFinish(200, null);
    }

    public void stopStats() {
        statsRunning = false;
    }

    public void dispose() {
        statsRunning = false;
        disposed = true;
    }
}
