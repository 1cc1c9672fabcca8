/*
 * Listener contract for media events from the conference SDK: document and desktop sharing, remote
 * desktop viewing, document pages, video instances, annotation and whiteboard. Each string
 * constant equals the name of the callback method it sits beside. Code that forwards events by
 * name, as ShareYUVTask does with broadcastMedia, can therefore refer to a callback without
 * hard-coding the text.
 */
package com.cydelix.client.tangsdkwapper;

import com.cydelix.client.bean.StreamShareInfo;
import com.cydelix.client.callbackBean.CbDesktopViewStarted;
import com.cydelix.client.callbackBean.CbVideoInstance;
import com.cydelix.client.callbackBean.CbVideoPropertyChanged;

public interface ISdkMediaListener {
    /**
     * Keep each constant's value identical to its method name; a mismatch would make a name-based
     * event refer to no callback.
     */
    public final static String onCbDocShareStarted = "onCbDocShareStarted"; //文档共享
    public final static String onCbDocShareStopped = "onCbDocShareStopped";
    public final static String onCbDesktopShareStarted = "onCbDesktopShareStarted"; //桌面共享
    public final static String onCbDesktopShareStopped = "onCbDesktopShareStopped";
    public final static String onCbDocViewStart = "onCbDocViewStart"; //瘦客户端
    public final static String onCBDesktopViewStopped = "onCBDesktopViewStopped";
    public final static String onCbDesktopViewStarted = "onCbDesktopViewStarted";
    public final static String onCbDocNameChanged = "onCbDocNameChanged"; //文档
    public final static String onCbDocPageReady = "onCbDocPageReady";
    public final static String onCbDocFocusChanged = "onCbDocFocusChanged";
    public final static String onCbVideoServiceReadyChanged = "onCbVideoServiceReadyChanged"; //视频
    public final static String onCbVideoInstanceAdded = "onCbVideoInstanceAdded";
    public final static String onCbVideoInstanceRemoved = "onCbVideoInstanceRemoved";
    public final static String onCbVideoInstancePropertyChanged = "onCbVideoInstancePropertyChanged";
    public final static String onCbAnnotationStarted = "onCbAnnotationStarted"; //批注
    public final static String onCbAnnotationStopped = "onCbAnnotationStopped";
    public final static String onCbWhiteboardStarted = "onCbWhiteboardStarted"; //白板
    public final static String onCbWhiteboardStopped = "onCbWhiteboardStopped";


    void onCbDocShareStarted(StreamShareInfo shareInfo);

    void onCbDocShareStopped(StreamShareInfo shareInfo);

    void onCbDesktopShareStarted(StreamShareInfo info);

    void onCbDesktopShareStopped(StreamShareInfo info);

    /**
     * The slave user id arrives as an Integer here but as a Long in onCBDesktopViewStopped, so
     * implementers must not assume one id type across the desktop-view callbacks.
     */
    void onCbDocViewStart(Integer slaveUserId);

    void onCBDesktopViewStopped(Long slaveUserId);

    void onCbDesktopViewStarted(CbDesktopViewStarted cbDesktopViewStarted);

    void onCbDocNameChanged(String mDocName);

    /**
     * DocPageInfo comes from this same package, so it needs no import.
     */
    void onCbDocPageReady(DocPageInfo docPageInfo);

    void onCbDocFocusChanged(Integer fileId);

    void onCbVideoServiceReadyChanged(Boolean isReady);

    void onCbVideoInstanceAdded(CbVideoInstance videoInstance);

    void onCbVideoInstanceRemoved(CbVideoInstance videoInstance);

    /**
     * ShareYUVTask raises this with the property name showdataready once the external stream
     * starts delivering frames.
     */
    void onCbVideoInstancePropertyChanged(CbVideoPropertyChanged videoPropertyChanged);

    void onCbAnnotationStarted(Integer integer);

    void onCbAnnotationStopped(Integer fileId);

    void onCbWhiteboardStarted(Integer userId);

    void onCbWhiteboardStopped(Integer userId);
}
