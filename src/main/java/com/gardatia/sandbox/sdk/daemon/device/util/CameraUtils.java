/*
 * Reports each camera's facing and its largest pixel count. It returns null when device policy
 * disables the camera, and otherwise uses the camera2 path on Lollipop and above or the legacy
 * Camera API below that. Both paths build CameraSpec entries, which describeCameras flattens into
 * one string. The legacy path opens each camera in turn and releases it before opening the next,
 * so it only counts cameras that can be opened at that moment.
 */
package com.gardatia.sandbox.sdk.daemon.device.util;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Size;

import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraUtils {
    public static final String TAG = "b";

    /**
     * One camera's facing and its largest pixel count, computed as width times height.
     */
    public static class CameraSpec {
        public boolean frontFacing;
        public int maxPixels;

        public CameraSpec(boolean frontFacing, int maxPixels) {
            this.frontFacing = frontFacing;
            this.maxPixels = maxPixels;
        }

        @Override
        public String toString() {
            return "[" + this.frontFacing + "][" + this.maxPixels + "]";
        }
    }

    /**
     * Joins entries as "front,pixels" separated by ";". For example, a rear 4000x3000 camera and a
     * front 1920x1080 camera give "false,12000000;true,2073600". A null or empty list gives "".
     */
    public static String describeCameras() {
        List<CameraSpec> cameras = getCameraList();
        if (cameras != null && !cameras.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cameras.size(); ++i) {
                if (i > 0) {
                    sb.append(";");
                }
                sb.append(cameras.get(i).frontFacing).append(",").append(cameras.get(i).maxPixels);
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    public static List<CameraSpec> getCameraList() {
        List<CameraSpec> ret = null;
        // A null admin argument asks whether any active admin has disabled the camera. In that
        // case callers get null rather than an empty list.
        DevicePolicyManager dpm = (DevicePolicyManager) AppEnv.getContext().getSystemService("device_policy");
        if (dpm.getCameraDisabled(null)) {
            return null;
        } else {
            if (AppEnv.isAboveLollipop()) {
                ret = getCamerasCamera2();
            } else {
                ret = getCamerasLegacy();
            }
            return ret;
        }
    }

    public static List<CameraSpec> getCamerasLegacy() {
        int cameraCount;
        List<CameraSpec> cameras;
        try {
            // A failure in the count query is treated the same as having no cameras: both return
            // null.
            cameraCount = Camera.getNumberOfCameras();
        } catch (Throwable throwable) {
            return null;
        }

        if (cameraCount == 0) {
            return null;
        } else {
            cameras = new ArrayList<>(cameraCount);
            for (int i = 0; i < cameraCount; ++i) {
                Camera cam = null;
                try {
                    // The camera must be opened to read its Parameters. A camera that fails here,
                    // for example because it is in use, is logged and skipped, so the list can be
                    // shorter than cameraCount.
                    cam = Camera.open(i);
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, info);
                    boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                    Camera.Parameters p = cam.getParameters();
                    int maxPixels = 0;
                    // Keeps the largest width*height among the supported picture sizes. An empty
                    // size list leaves maxPixels at 0.
                    Iterator<Camera.Size> it = p.getSupportedPictureSizes().iterator();
                    while (it.hasNext()) {
                        Camera.Size size = it.next();
                        int pixels = size.width * size.height;
                        if (pixels > maxPixels) {
                            maxPixels = pixels;
                        }
                    }
                    cameras.add(new CameraSpec(front, maxPixels));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    // Releasing in finally frees the camera even when reading its info threw;
                    // otherwise the next Camera.open could fail.
                    if (cam != null) {
                        cam.release();
                    }
                }
            }
            return cameras;
        }
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public static List<CameraSpec> getCamerasCamera2() {
        try {
            CameraManager cameraManager = ((CameraManager) AppEnv.getContext().getSystemService("camera"));
            String[] cameraIdList = cameraManager.getCameraIdList();
            List<CameraSpec> list = new ArrayList<>();
            for (String id : cameraIdList) {
                CameraCharacteristics character = cameraManager.getCameraCharacteristics(id);
                Integer cameraFace = character.get(CameraCharacteristics.LENS_FACING);
                Size size = character.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
                if (size != null && cameraFace != null) {
                    // Anything other than LENS_FACING_FRONT, including external cameras, is
                    // recorded as not front-facing.
                    boolean front = (cameraFace == CameraCharacteristics.LENS_FACING_FRONT);
                    list.add(new CameraSpec(front, size.getHeight() * size.getWidth()));
                }
            }
            return list;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
}
