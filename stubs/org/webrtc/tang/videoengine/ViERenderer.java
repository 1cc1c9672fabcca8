// Stand-in for the video renderer factory of the native conference engine's Java side (a WebRTC
// fork under org.webrtc.tang, shipped with the engine). It hands out the surface a video is drawn
// on; the drawing itself is the engine's.
package org.webrtc.tang.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new SurfaceView(context);
    }
}
