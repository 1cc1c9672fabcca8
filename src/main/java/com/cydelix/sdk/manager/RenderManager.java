package com.cydelix.sdk.manager;

import com.cydelix.sdk.render.MemoryRender;
import com.cydelix.sdk.widget.TangGLSurfaceView;
import com.tang.meetingsdk.QSStreamType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the render of each viewed stream, so a stream that is viewed again reuses its render. */
public class RenderManager {
    private static final RenderManager instance = new RenderManager();
    private final Map<Long, MemoryRender> renders = new ConcurrentHashMap<>();

    public static RenderManager getInstance() {
        return instance;
    }

    public MemoryRender createRender(long streamId, TangGLSurfaceView surfaceView, QSStreamType type) {
        MemoryRender render = new MemoryRender(streamId, surfaceView, type);
        renders.put(streamId, render);
        return render;
    }

    public MemoryRender findRender(long streamId) {
        return renders.get(streamId);
    }

    /** Unbinds the render from its surface; it stays known until deleteRender. */
    public void releaseRender(long streamId) {
        MemoryRender render = renders.get(streamId);
        if (render != null) render.setSurfaceView(null);
    }

    public void deleteRender(long streamId) {
        renders.remove(streamId);
    }
}
