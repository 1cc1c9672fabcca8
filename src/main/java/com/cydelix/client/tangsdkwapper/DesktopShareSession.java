/*
 * Wraps one SDK desktop-share session and registers itself as that session's callback sink, so SDK
 * events arrive in the override methods below. Caller requests for viewing, zoom, scroll,
 * annotation, screen capture and watermarking are passed straight to the wrapped session. When a
 * share starts, the sharer's user ID and the share instance ID are read from session properties
 * and cached in fields. The stop event reuses those cached IDs. Each SDK event is turned into a
 * named broadcast through MainBusiness, and destroy() detaches the sink.
 */
package com.cydelix.client.tangsdkwapper;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.widget.ImageView;

import com.cydelix.client.bean.StreamShareInfo;
import com.cydelix.client.bean.WaterMarkParam;
import com.cydelix.client.callbackBean.CbDesktopViewStarted;
import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.IGNetTangBaseSession;
import com.tang.gnettangsdk.IGNetTangDesktopSession;
import com.tang.gnettangsdk.IGNetTangDesktopSessionSink;
import com.tang.gnettangsdk.IGNetTangWhiteboardSession;
import com.tang.gnettangsdk.TangGLSurfaceView;

public class DesktopShareSession extends IGNetTangDesktopSessionSink {
    public static final String TAG = "DesktopSession";
    /**
     * Stays at -1 until onDesktopShared reads the "shareUserID" property. The stop broadcast
     * reuses this cached value.
     */
    public long shareUserId = -1L;
    public long shareInstanceId = -1L;
    /**
     * Assigned once, in the constructor. Every other method delegates to this session.
     */
    public IGNetTangDesktopSession m_desktopService = null;

    /**
     * Remembered by startView(view) so that the no-argument startView() can restart rendering into
     * the same view.
     */
    public TangGLSurfaceView desktopView;

    public long getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(long shareUserId) {
        this.shareUserId = shareUserId;
    }

    /**
     * Registering this object as the callback sink is what routes the SDK's desktop events to the
     * overrides below.
     */
    public DesktopShareSession(IGNetTangDesktopSession my_sess) {
        m_desktopService = my_sess;
        m_desktopService.setSessionCallback(this);
    }

	/**
	 *  Set the view which is used to show the desktop display
	 *  @param view  The desktop will display in the view
	 */
    public int startView(TangGLSurfaceView view) {
        // The view is stored before the SDK call, so a later startView() retries on this view even
        // if this start returned an error.
        desktopView = view;

        return m_desktopService.startView(view);
    }

    /**
     * Returns -1 without calling the SDK when no view was ever supplied. Otherwise it returns the
     * SDK's own result code.
     */
    public int startView() {
        if (desktopView != null) {
            return m_desktopService.startView(desktopView);
        }
        return -1;
    }

    public int stopView() {
        return m_desktopService.stopView();
    }

    public void setAnnotationImageView(ImageView view) {
        m_desktopService.setCustomizedAnnotationView(view);
    }

    /**
     * Only unregisters the sink, so later SDK events no longer reach this object. The wrapped
     * session itself is left as it is.
     */
    public  void destroy()  {
        m_desktopService.setSessionCallback(null);
    }
    /**
     * Returns the ID cached by onDesktopShared and does not query the SDK.
     */
    public long getSharerInstnceId() {
        return this.shareInstanceId;
    }

    /**
     * Queries the SDK on every call. getShareUserId returns the cached field instead.
     */
    public long getSharerUserID() {
        return m_desktopService.getSharerUserID();
    }

    public long getShareDesktopWidth() {
        return m_desktopService.getShareDesktopWidth();
    }

    public long getShareDesktopHeight() {
        return m_desktopService.getShareDesktopHeight();
    }

    public void zoomView(double rate,int posX,int posY) {
        m_desktopService.zoomView(rate,posX,posY);
    }

    public void scroll(int posX,int posY) {
        m_desktopService.scroll(posX,posY);
    }

    public double getZoom() {
        return m_desktopService.getZoom();
    }

    public int getScrollPosX() {
        return m_desktopService.getScrollPosX();
    }

    public  int getScrollPosY() {
        return m_desktopService.getScrollPosY();
    }

    /**
     * pValue is an out parameter that the SDK fills. The SDK's return code is passed through
     * unchanged.
     */
    public int getPropertyValue(String propName, CGNetTangVariant pValue) {
        return m_desktopService.getPropertyValue(propName, pValue);
    }

    @Override
    public void onDesktopShared() {
        // Each property is read into a fresh variant. The results are kept in fields so that the
        // stop event can report the same sharer and instance.
        CGNetTangVariant pv = new CGNetTangVariant();
        m_desktopService.getPropertyValue("shareUserID", pv);
        shareUserId = pv.getUintVal();
        CGNetTangVariant pvID = new CGNetTangVariant();
        m_desktopService.getPropertyValue("ID", pvID);
        shareInstanceId = pvID.getUintVal();
        LogUtil.i(TAG, "DesktopShareSession::onDesktopShared()" + ",shareUserID="
                + shareUserId + " ,instanceId=" + shareInstanceId);
        StreamShareInfo streamShareInfo = new StreamShareInfo(shareUserId, shareInstanceId);
        MainBusiness.getInstance().broadcastMedia("onCbDesktopShareStarted", streamShareInfo);
    }

    @Override
    public void onDesktopShareStoped() {
        // The user ID read here only feeds the log and the local branch below. The broadcast at
        // the end uses the IDs cached when the share started.
        CGNetTangVariant pv = new CGNetTangVariant();
        m_desktopService.getPropertyValue("shareUserID", pv);
        LogUtil.i(TAG, "DesktopShareSession::onDesktopShareStoped()" + ", shareUserID=" + pv.getUintVal());
        long shareType;

        long userId = pv.getUintVal();
        if (userId < 0) {
            shareType = -1L;
        } else if (userId == 0) {
            shareType = 0L;
        } else {
            shareType = 1L;
        }
        StreamShareInfo streamShareInfo = new StreamShareInfo(shareUserId, shareInstanceId);
        MainBusiness.getInstance().broadcastMedia("onCbDesktopShareStopped", streamShareInfo);
    }

    /**
     * Property changes on the desktop session are ignored.
     */
    @Override
    public void onDesktopPropertyChanged(String propName, CGNetTangVariant oldValue, CGNetTangVariant newValue) {

    }

    @Override
    public void onDesktopViewerStarted() {
        LogUtil.i(TAG, "DesktopShareSession::onDesktopViewerStarted()");
        CGNetTangVariant pvShareUserId = new CGNetTangVariant();
        m_desktopService.getPropertyValue("shareUserID", pvShareUserId);
        LogUtil.i(TAG, "getPropertyValue, shareUserId=" + pvShareUserId.getUintVal());

        // Width and height are read as unsigned values and sent together with the sharer ID in one
        // CbDesktopViewStarted payload.
        CGNetTangVariant pvWidth = new CGNetTangVariant();
        m_desktopService.getPropertyValue("width", pvWidth);
        LogUtil.i(TAG, "getPropertyValue, width=" + pvWidth.getUintVal());

        CGNetTangVariant pvHeight = new CGNetTangVariant();
        m_desktopService.getPropertyValue("height", pvHeight);
        LogUtil.i(TAG, "getPropertyValue, height=" + pvHeight.getUintVal());
        MainBusiness.getInstance().broadcastMedia("onCbDesktopViewStarted", new CbDesktopViewStarted(pvShareUserId.getUintVal(), pvWidth.getUintVal(), pvHeight.getUintVal()));

    }

    @Override
    public void onDesktopViewerStopped() {
        LogUtil.i(TAG, "DesktopShareSession::onDesktopViewerStopped()");
        CGNetTangVariant pv = new CGNetTangVariant();
        m_desktopService.getPropertyValue("shareUserID", pv);
        // The payload here is the raw user ID, not a StreamShareInfo as in the share start and
        // stop events.
        MainBusiness.getInstance().broadcastMedia("onCBDesktopViewStopped", pv.getUintVal());
    }

    @Override
    public void onAnnotationStarted(int sessionID, IGNetTangBaseSession session) {
        LogUtil.i(TAG, "--> annotation start, seesion id = " + sessionID);
        MainBusiness.getInstance().broadcastMedia("onCbAnnotationStarted", sessionID);

    }

    @Override
    public void onAnnotationStopped(int sessionID) {
        LogUtil.i(TAG, "--> annotation stop, seesion id = " + sessionID);
        MainBusiness.getInstance().broadcastMedia("onCbAnnotationStopped", sessionID);
    }

    @Override
    public void onSessionErrorHandle(CGNetTangSessionErrorInfo errInfo) {
        LogUtil.i(TAG, "DesktopShareSession::onSessionErrorHandle, errInfo: " + errInfo);
        // Errors go out through broadcastConf, while every other event in this class uses
        // broadcastMedia.
        MainBusiness.getInstance().broadcastConf("onCbSessionErrorHandle", errInfo);
    }

    public IGNetTangWhiteboardSession getAnnotationSession() {
        // The cast throws ClassCastException if the SDK returns an annotation session that is not
        // a whiteboard session.
        return (IGNetTangWhiteboardSession) this.m_desktopService.getAnnotationSession();
    }

    /**
     * The context, projection manager and intent are handed to the SDK unchanged, and its result
     * code is returned.
     */
    public int startShare(Context context, MediaProjectionManager mediaProjectionManager, Intent intent) {
        return m_desktopService.startShare(context, mediaProjectionManager, intent);
    }

    public void stopShare() {
        m_desktopService.stopShare();
    }

    public int setWaterMarkStatus(boolean enable) {
        int ret = m_desktopService.setWaterMarkStatus(enable);
        LogUtil.i(TAG, "set watermark status:" + enable
                + ", result=" + ret);
        return  ret;
    }

    public int setWaterMarkParams(WaterMarkParam param) {
        // A null parameter returns -1 without calling the SDK.
        if (param == null) {
            LogUtil.i(TAG, "set watermark status: null");
            return -1;
        }

        // The six watermark fields are passed positionally, so their order must match the SDK
        // signature.
        int ret = m_desktopService.setWaterMarkParams(param.getMark(),
                param.getTextSize(),
                param.getTextColor(),
                param.getAngle(),
                param.getColSpace(),
                param.getRowSpace());
        LogUtil.i(TAG, "set watermark status:" + param
                + ", result=" + ret);
        return  ret;
    }

}
