/*
 * Video session for an external hardware camera. Preview goes to the external preview calls, and
 * share and local render calls are pinned to qsEyeDeviceId whatever device id the caller passes.
 * Frames come from a ShareYUVTask started by startHardware and stopped by stopShare or
 * stopExternShare; at most one task exists at a time, held in task.
 */
package com.cydelix.client.tangsdkwapper;

import com.cydelix.sdk.TangInterface;
import com.tang.gnettangsdk.IGNetTangVideoSession;

import java.util.concurrent.Executors;

/**
 * qsEye硬件的设备，视频会话
 */
public class QsEyeVideoSession extends VideoSession {

    public ShareYUVTask task;
    /**
     * Substituted for the caller's device id in startShare, stopShare and resetRenderWindowLocal.
     */
    public int qsEyeDeviceId = 1000;

    public QsEyeVideoSession(IGNetTangVideoSession videoSession) {
        super(videoSession);
    }

    @Override
    public int startPreview(int deviceId, Object surface, int isSmall) {
        return startExternalPreview(surface, isSmall);
    }

    @Override
    public void stopPreview(int deviceId) {
        stopExternalPreview();
    }

    @Override
    public int startShare(long videoInstanceId, int deviceId, long contentInstanceId, long pData) {

        return super.startShare(videoInstanceId, qsEyeDeviceId, contentInstanceId, pData);
    }

    @Override
    public void stopShare(long videoInstanceId, int deviceId) {
        super.stopShare(videoInstanceId, qsEyeDeviceId);

        // stopView ends the read loops and cancel(true) interrupts the task's wait, so its finally
        // block stops the stream; nulling task lets startHardware start a new one.
        if (null != task) {
            task.stopView();
            task.cancel(true);
            task = null;
        }
    }

    @Override
    public int resetRenderWindowLocal(int iDeviceID, Object pBufCanves, int width) {
        return super.resetRenderWindowLocal(qsEyeDeviceId, pBufCanves, width);
    }

    public void startHardware(int w, int h) {
        String ip = TangInterface.getCurrentControl().getConferenceReq().getJoinConfExtra().getIp();

        if (task == null) {
            task = new ShareYUVTask(w, h, ip);
            task.setIp(ip);

            task.executeOnExecutor(Executors.newCachedThreadPool());

        }
    }

    public void stopExternShare() {
        if (task != null) {
            task.stopView();
            task.cancel(true);
            task = null;
        }
    }

    public boolean isRunning() {
        return task != null && task.isRunning();
    }

    public boolean isSharing() {
        return task != null && task.isSharing();
    }
}
