/*
 * Implements the pool's video service on top of MainBusiness. Sharing, previews and remote views
 * are started through MainBusiness. Results come back through the VideoEventsCallback methods,
 * which route them to the observer that startViewVideo stored under the view's group id. User view
 * events are relayed to a UserVideoObservable. The constructor registers an orientation listener,
 * so release() is what unregisters it and drops all observers.
 */
package com.cydelix.tangmeeting.meeting.pool.video;

import android.content.Intent;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.meeting.pool.ViewInstance;
import com.cydelix.tangmeeting.meeting.sensor.OrientationListener;
import com.cydelix.tangmeeting.meeting.sensor.OrientationSensor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoService implements IVideoService {

    public static final String TAG = "VideoService";
    /**
     * Kept in a field so that release() can unregister the same instance.
     */
    public OrientationListener orientationListener;
    /**
     * toggleCamera turns 1 into 0 and any other value into 1. The non-hardware preview, share and
     * orientation calls use this id.
     */
    public int currentCameraId = 1;
    /**
     * Keyed by ViewInstance group id. startViewVideo adds entries, and stopViewVideo and release
     * remove them.
     */
    public Map<Long, VideoEventsObserver> videoEventsObserverMap = new ConcurrentHashMap<>();
    public UserVideoObservable userVideoObservable = new UserVideoObservable();
    /**
     * Last layout type reported by the pool. When it is 9, startViewVideo requests 320x180 for
     * remote users.
     */
    public int currentLayoutType;

    /**
     * Registers with the sensor singleton right away, and stays registered until release().
     */
    public VideoService() {
        orientationListener = new OrientationListener() {
            @Override
            public void onOrientationChanged(int orientation) {
                changeCameraOrientation(orientation);
            }
        };
        OrientationSensor.getInstance().registerListener(orientationListener);
    }

    /**
     * Clears the per-view and user video observers, then unregisters from the sensor. Nothing
     * registers the listener again afterwards.
     */
    @Override
    public void release() {
        videoEventsObserverMap.clear();
        userVideoObservable.deleteObservers();
        if (orientationListener != null) {
            OrientationSensor.getInstance().unregisterListener(orientationListener);
        }
    }

    /**
     * Looks the user up by id, and an unknown user counts as not sharing.
     */
    public static boolean isUserShareVideo(long userId) {
        CbTangUser tangUser = MainBusiness.getInstance().getUserByID(userId);
        if (tangUser != null) {
            return tangUser.isVideoShare();
        }
        return false;
    }

    @Override
    public void notifyPoolLayoutType(int layoutType) {
        this.currentLayoutType = layoutType;
    }

    @Override
    public void observerUserVideoEvents(UserVideoObserver observer) {
        if (observer != null) {
            userVideoObservable.addObserver(observer);
        }
    }

    public void cancelObserveUserVideoEvents(UserVideoObserver observer) {
        if (observer != null) {
            userVideoObservable.deleteObserver(observer);
        }
    }

    /**
     * Sends a local broadcast with action video_view_started or video_view_stopped, carrying the
     * user id under local_data_user_id.
     */
    public void notifyVideoViewStatus(long userId, boolean isViewed) {
        Intent intent = new Intent();
        intent.setAction(isViewed ? "video_view_started" : "video_view_stopped");
        intent.putExtra("local_data_user_id", userId);
        LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Forwards only for positive ids that have an observer stored by startViewVideo; other ids,
     * including 0, are dropped.
     */
    @Override
    public void onViewSuccess(long deviceId) {
        if (deviceId > 0 && videoEventsObserverMap.containsKey(deviceId)) {
            VideoEventsCallback callback = videoEventsObserverMap.get(deviceId);
            if (callback != null) {
                callback.onViewSuccess(deviceId);
            }
        }
    }

    /**
     * Uses the same routing as onViewSuccess.
     */
    @Override
    public void onSessionError(long deviceId, String reasonCode, String msg) {
        if (deviceId > 0 && videoEventsObserverMap.containsKey(deviceId)) {
            VideoEventsCallback callback = videoEventsObserverMap.get(deviceId);
            if (callback != null) {
                callback.onSessionError(deviceId, reasonCode, msg);
            }
        }
    }

    /**
     * Uses the same routing as onViewSuccess.
     */
    @Override
    public void onChannelAuthError(long deviceId) {
        if (deviceId > 0 && videoEventsObserverMap.containsKey(deviceId)) {
            VideoEventsCallback callback = videoEventsObserverMap.get(deviceId);
            if (callback != null) {
                callback.onChannelAuthError(deviceId);
            }
        }
    }

    @Override
    public void stopShare() {
        CbTangUser myUser = MainBusiness.getInstance().getconfMyUser();
        long myUserId = MainBusiness.getInstance().getconfMyUserId();
        // Stops sharing on device 1000 when joined through hardware, otherwise on the current
        // camera, then tells observers to stop the local view.
        MainBusiness.getInstance().stopVideoShare(myUserId, TangInterface.isJoinHardware() ? 1000 : currentCameraId);
        stopView(myUser, MainBusiness.getInstance().getVideoInstanceId(myUserId));
    }

    /**
     * Passes both the old and the new id to MainBusiness. For example, with camera 1 the id
     * becomes 0 and changeShareCamera(1, 0) is called.
     */
    @Override
    public void toggleCamera() {
        int oldCameraId = currentCameraId;
        if (currentCameraId == 1) {
            currentCameraId = 0;
        } else {
            currentCameraId = 1;
        }
        LogUtil.i(TAG, "--> toggle camera: " + currentCameraId);
        MainBusiness.getInstance().changeShareCamera(oldCameraId, currentCameraId);
    }

    @Override
    public void startView(CbTangUser tangUser, long instanceId) {
        userVideoObservable.startView(tangUser, instanceId);
    }

    /**
     * Resolves the user's current instance id through MainBusiness, then relays to the
     * two-argument overload; a null user is ignored.
     */
    @Override
    public void startView(CbTangUser tangUser) {
        if (tangUser != null) {
            long instanceId = MainBusiness.getInstance().getVideoInstanceId(tangUser.getUserId());
            startView(tangUser, instanceId);
        }
    }

    @Override
    public void stopView(CbTangUser tangUser, long instanceId) {
        userVideoObservable.stopView(tangUser, instanceId);
    }

    /**
     * Mirrors startView(user), and a null user is ignored.
     */
    @Override
    public void stopView(CbTangUser tangUser) {
        if (tangUser != null) {
            long instanceId = MainBusiness.getInstance().getVideoInstanceId(tangUser.getUserId());
            stopView(tangUser, instanceId);
        }
    }

    /**
     * Instance add and remove events are relayed unchanged to user video observers.
     */
    @Override
    public void onVideoInstanceAdded(CbTangUser tangUser, long instanceId) {
        userVideoObservable.onVideoInstanceAdded(tangUser, instanceId);
    }

    @Override
    public void onVideoInstanceRemoved(CbTangUser tangUser, long instanceId) {
        userVideoObservable.onVideoInstanceRemoved(tangUser, instanceId);
    }

    /**
     * Sets the id without calling changeShareCamera, unlike toggleCamera.
     */
    public void setCurrentCameraId(int currentCameraId) {
        this.currentCameraId = currentCameraId;
    }

    @Override
    public int getCurrentCameraId() {
        return currentCameraId;
    }

    /**
     * Shares the current camera at 640x360, and does nothing while the local user is unknown.
     */
    @Override
    public void startShareMyVideo() {
        CbTangUser myUser = MainBusiness.getInstance().getconfMyUser();
        if (myUser != null) {
            MainBusiness.getInstance().startVideoShare(myUser.getUserId(), currentCameraId, 640L, 360L);
        }
    }

    /**
     * Stores the observer under the view's group id, then takes one of three paths. If the local
     * user is not sharing yet, it starts a preview and a share. If the local user is already
     * sharing, it only attaches a preview. Any other user gets a remote view and a resolution
     * request. Every path ends with a video_view_started broadcast. A null observer or view
     * instance returns before anything is stored.
     */
    @Override
    public void startViewVideo(ViewInstance viewInstance, SurfaceView surfaceView, VideoEventsObserver eventsObserver) {
        if (eventsObserver == null || viewInstance == null) {
            return;
        }
        long instanceId = viewInstance.getGroupId();
        CbTangUser tangUser = viewInstance.getUser();
        long userId = tangUser.getUserId();
        if (videoEventsObserverMap != null) {
            videoEventsObserverMap.put(instanceId, eventsObserver);
        }
        if (tangUser.getUserId() == MainBusiness.getInstance().getconfMyUserId()) {
            if (!MainBusiness.getInstance().getconfMyUser().isVideoShare()) {
                // start hardware video if we use it
                if (TangInterface.isJoinHardware()) {
                    // Hardware path: starts capture at 1280x720, previews device 1000 and shares
                    // it at the same size. Success is not reported from here.
                    MainBusiness.getInstance().startHardware(1280, 720);
                    MainBusiness.getInstance().startVideoPreview(1000, surfaceView, 2);
                    MainBusiness.getInstance().startVideoShare(userId, 1000, 1280L, 720L);
                } else {
                    // Camera path: shares at 640x360 and reports success immediately, without
                    // waiting for a device callback.
                    MainBusiness.getInstance().startVideoPreview(currentCameraId, surfaceView, 2);
                    MainBusiness.getInstance().startVideoShare(userId, currentCameraId, 640L, 360L);
                    onViewSuccess(viewInstance.getGroupId());
                }
                // Pushes the sensor's current orientation to the camera. changeCameraOrientation
                // does nothing unless the local user is marked as sharing.
                changeCameraOrientation(OrientationSensor.getInstance().getCurrentOrientation());
            } else {// 已经开始视频分享
                if (TangInterface.isJoinHardware()) {
                    //拉起通道，如果有的话
                    if (!MainBusiness.getInstance().isHardwareRunning()) {
                        MainBusiness.getInstance().startHardware(1280, 720);
                    }
                    MainBusiness.getInstance().startVideoPreview(1000, surfaceView, 2);
                    // Success is reported only if the hardware is already sharing; otherwise this
                    // call sends the observer nothing.
                    if (MainBusiness.getInstance().isHardwareSharing()) {
                        onViewSuccess(viewInstance.getGroupId());
                    }
                } else {
                    // The camera is already sharing, so only the preview is attached and success
                    // is reported at once.
                    MainBusiness.getInstance().startVideoPreview(currentCameraId, surfaceView, 2);
                    onViewSuccess(viewInstance.getGroupId());
                }
                changeCameraOrientation(OrientationSensor.getInstance().getCurrentOrientation());
            }

        } else {
            MainBusiness.getInstance().startVideoView(viewInstance.getGroupId(), surfaceView, 2);
            // Layout type 9 gives 320x180 for every client type. Otherwise box clients get
            // 960x540, and phones and all other clients get 640x360. For example, a box user in
            // layout 3 is asked for 960x540.
            if (tangUser.getClientType() == CbTangUser.ClientType.phone) {
                if (TextUtils.equals(MainBusiness.getInstance().getVideoDeviceId(userId), "1000")) {
                    if (currentLayoutType == 9) {
                        MainBusiness.getInstance().requestResolution(userId, 320L, 180L);
                    } else {
                        MainBusiness.getInstance().requestResolution(userId, 640L, 360L);
                    }
                } else {
                    if (currentLayoutType == 9) {
                        MainBusiness.getInstance().requestResolution(userId, 320L, 180L);
                    } else {
                        MainBusiness.getInstance().requestResolution(userId, 640L, 360L);
                    }
                }
            } else if (tangUser.getClientType() == CbTangUser.ClientType.box) {
                if (currentLayoutType == 9) {
                    MainBusiness.getInstance().requestResolution(userId, 320L, 180L);
                } else {
                    MainBusiness.getInstance().requestResolution(userId, 960L, 540L);
                }

            } else {
                if (currentLayoutType == 9) {
                    MainBusiness.getInstance().requestResolution(userId, 320L, 180L);
                } else {
                    MainBusiness.getInstance().requestResolution(userId, 640L, 360L);
                }
            }

        }
        // Broadcasts the user id, not the group id.
        notifyVideoViewStatus(tangUser.getUserId(), true);
    }

    /**
     * Stops the local preview (device 1000 when joined through hardware, otherwise the current
     * camera) or stops the remote view by group id. It then drops the observer and broadcasts
     * video_view_stopped. No stopVideoShare call is made here; stopShare does that.
     */
    @Override
    public void stopViewVideo(ViewInstance viewInstance) {
        if (viewInstance == null) {
            return;
        }
        if (viewInstance.getUserId() == MainBusiness.getInstance().getconfMyUserId()) {
            if (TangInterface.isJoinHardware()) {
                MainBusiness.getInstance().stopVideoPreview(1000);
            } else {
                MainBusiness.getInstance().stopVideoPreview(currentCameraId);
            }
        } else {
            MainBusiness.getInstance().stopVideoView(viewInstance.getGroupId());
        }
        videoEventsObserverMap.remove(viewInstance.getGroupId());
        notifyVideoViewStatus(viewInstance.getUserId(), false);
    }

    /**
     * Acts only while the local user is sharing video, and otherwise drops the change. The current
     * camera id goes with each call. For example, 4 is passed on as 3 and 0 stays 0.
     */
    @Override
    public void changeCameraOrientation(int orientation) {
        CbTangUser confUser = MainBusiness.getInstance().getconfMyUser();
        if (confUser != null && confUser.isVideoShare()) {
            // orientations 3 and 4 are swapped before being passed on
            if (orientation == 4) {
                MainBusiness.getInstance().changeCameraOrientation(3, currentCameraId);
            } else if (orientation == 3) {
                MainBusiness.getInstance().changeCameraOrientation(4, currentCameraId);
            } else {
                MainBusiness.getInstance().changeCameraOrientation(orientation, currentCameraId);
            }
        }
    }
}
