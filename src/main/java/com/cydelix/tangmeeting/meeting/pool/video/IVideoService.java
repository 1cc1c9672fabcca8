/*
 * Contract for the pool's video service. It combines user-view and per-device video event
 * callbacks with operations to share local video, start and stop local or remote views on a
 * SurfaceView, record the pool layout, and control the camera.
 */
package com.cydelix.tangmeeting.meeting.pool.video;

import android.view.SurfaceView;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.tangmeeting.meeting.pool.ViewInstance;

public interface IVideoService extends UserVideoCallback, VideoEventsCallback {

    void observerUserVideoEvents(UserVideoObserver observer);

    void release();

    void notifyPoolLayoutType(int layoutType);

    void startShareMyVideo();

    void stopShare();

    void startView(CbTangUser user);

    void stopView(CbTangUser user);

    void startViewVideo(ViewInstance viewInstance, SurfaceView surfaceView, VideoEventsObserver observer);

    void stopViewVideo(ViewInstance viewInstance);

    void changeCameraOrientation(int orientation);

    void toggleCamera();

    int getCurrentCameraId();
}
