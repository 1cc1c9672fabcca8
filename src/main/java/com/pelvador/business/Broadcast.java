package com.pelvador.business;

import com.pelvador.player.VHPlayerListener;
import com.pelvador.push.VHAudioCapture;
import com.pelvador.push.VHLivePushConfig;
import com.pelvador.push.VHVideoCaptureView;

/**
 * What a broadcast (a push) is built from.
 */
public class Broadcast {

    public static class Builder {
        public VHVideoCaptureView videoCapture;
        public VHAudioCapture audioCapture;
        public VHLivePushConfig config;
        public VHPlayerListener listener;
        public ChatServer.Callback chatCallback;
        public boolean streamOnly;
        public boolean denoise;
    }
}
