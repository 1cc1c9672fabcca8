package com.cydelix.sdk.render;

import com.cydelix.sdk.widget.TangGLSurfaceView;
import com.tang.meetingsdk.IImageBuffer;
import com.tang.meetingsdk.IMemeoryRender;
import com.tang.meetingsdk.QSStreamType;

/** Receives one stream's frames from the engine and reports them to the surface it is bound to. */
public class MemoryRender extends IMemeoryRender {
    private final long streamId;
    private final QSStreamType streamType;
    private volatile TangGLSurfaceView surfaceView;

    public MemoryRender(long streamId, TangGLSurfaceView surfaceView, QSStreamType streamType) {
        this.streamId = streamId;
        this.surfaceView = surfaceView;
        this.streamType = streamType;
    }

    public long getStreamId() {
        return streamId;
    }

    public QSStreamType getStreamType() {
        return streamType;
    }

    public TangGLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(TangGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void OnRenderBackgroud(IImageBuffer buffer) {
        TangGLSurfaceView view = surfaceView;
        if (view != null) view.requestRender();
    }
}
