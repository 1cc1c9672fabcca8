/*
 * Wraps one SDK document-share session and registers itself as its callback sink. It caches the
 * sharer ID, the document name and the page counts as callbacks arrive. All instances share the
 * static m_docService, which DocShareService's constructor assigns. They use it to decide focus,
 * to find the ImageView to render into and to forward events. Only the focused session starts a
 * view or forwards page, name, start and stop events. A DocShareService must therefore exist
 * before these callbacks run.
 */
package com.cydelix.client.tangsdkwapper;

import android.graphics.Point;
import android.widget.ImageView;

import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.IGNetTangBaseSession;
import com.tang.gnettangsdk.IGNetTangDocShareSession;
import com.tang.gnettangsdk.IGNetTangDocShareSessionSink;
import com.tang.gnettangsdk.TANG_VARENUM;

public class DocSession extends IGNetTangDocShareSessionSink {
    public static final String TAG = "DocSession";
    public IGNetTangDocShareSession m_sessDoc = null;
    /**
     * Updated by onPageDataReady even while unfocused, so onFocusChanged can replay the counts
     * when focus arrives.
     */
    public long readyPageCount = 0;
    public long totalPageCount = 0;
    /**
     * Stays at -1 until onShareStarted or a "ShareUserID" property change sets it.
     */
    public long shareUserId = -1;
    public String docName;
    /**
     * Static, so it is shared by every DocSession. Each new DocShareService overwrites it, and
     * hasFocus and startView dereference it directly.
     */
    public static   DocShareService m_docService= null;

    public DocSession(IGNetTangDocShareSession sess) {
        m_sessDoc = sess;
        m_sessDoc.setSessionCallback(this);
    }

    public IGNetTangDocShareSession getSession() {
        return m_sessDoc;
    }

    /**
     * A positive focus ID set on the service overrides the SDK's own flag. For example, if
     * focusDocSession is 7, only session 7 reports focus. At -1 or 0 the SDK's flag decides.
     */
    public boolean hasFocus() {
        if (DocSession.m_docService.getFocusDocSession() > 0) {
            return m_sessDoc.getSessionID() == DocSession.m_docService.getFocusDocSession();
        }
        return m_sessDoc.hasFocus();
    }

    public int getSessionID() {
        return m_sessDoc.getSessionID();
    }

    @Override
    public void onDocPropertyChanged(int session_id, String propName,
                              CGNetTangVariant oldValue, CGNetTangVariant newValue) {
        // Dispatches on the variant's type tag. Only an unsigned "ShareUserID" and any string
        // value change state; the other types are only logged.
        if (newValue.getVt() == TANG_VARENUM.TANG_VT_UINT.swigValue()) {
            LogUtil.i(TAG, "DocSession.onDocPropertyChanged: " + propName + "="
                    + oldValue.getUintVal() + ", " + newValue.getUintVal());
            if (propName.compareToIgnoreCase("ShareUserID") == 0) {
                shareUserId = newValue.getUintVal();
            }
        } else if (newValue.getVt() == TANG_VARENUM.TANG_VT_BOOL.swigValue()) {
            LogUtil.i(TAG, "DocSession.onDocPropertyChanged: " + propName + "="
                    + oldValue.getBoolVal() + ", " + newValue.getBoolVal());
        } else if (newValue.getVt() == TANG_VARENUM.TANG_VT_I4.swigValue()) {
            LogUtil.i(TAG, "DocSession.onDocPropertyChanged: " + propName + "="
                    + oldValue.getIntVal() + ", " + newValue.getIntVal());
        } else if (newValue.getVt() == TANG_VARENUM.TANG_VT_I8.swigValue()) {
            LogUtil.i(TAG, "DocSession.onDocPropertyChanged: " + propName + "="
                    + oldValue.getLVal() + ", " + newValue.getLVal());
        } else if (newValue.getVt() == TANG_VARENUM.TANG_VT_BSTR.swigValue()) {
            LogUtil.i(TAG, "DocSession.onDocPropertyChanged: " + propName + "="
                    + oldValue.getPUtf8Val() + ", " + newValue.getPUtf8Val());
            // Every string-typed property is stored as docName, whatever propName is. It is
            // broadcast only while this session has focus.
            docName = newValue.getPUtf8Val();
            if (hasFocus()) {
                MainBusiness.getInstance().broadcastMedia("onCbDocNameChanged", newValue.getPUtf8Val());
            }
        }
    }

    @Override
    public void onSharePrepared(int session_id, long uiPercent) {
        LogUtil.i(TAG, "DocSession.onSharePrepared: uiPercent=" + uiPercent + ", sessionID=" + session_id);
    }

    @Override
    public void onShareStarted(int session_id) {
        LogUtil.i(TAG, "DocSession.onShareStarted: sessionID=" + session_id);
        CGNetTangVariant pv = new CGNetTangVariant();
        // The sharer ID is read from the session property rather than taken from the callback
        // arguments.
        m_sessDoc.getPropertyValue("ShareUserID", pv);
        LogUtil.i(TAG, "userID = " + pv.getUintVal());
        shareUserId = pv.getUintVal();
        if (m_docService != null) {
            if (hasFocus()) {
                m_docService.onDocShareStarted(session_id, shareUserId);
            }
        }
    }

    public long getShareUserId() {
        return shareUserId;
    }

    @Override
    public void onShareStopped(int session_id) {
        LogUtil.i(TAG, "DocSession.onShareStopped: sessionID=" + session_id);
        // Removal from the service comes first. If focusDocSession named this session, it is reset
        // to -1, so the hasFocus check below falls back to the SDK's flag.
        if (m_docService != null) {
            m_docService.onDocClosed(session_id);
        }
        if (hasFocus()) {
            m_sessDoc.stopView();
            m_docService.onDocShareStopped(session_id, shareUserId);
        }
    }

    @Override
    public void onPageDataReady(int session_id, long uiPageIndex, long uiReadyPageCount,
                         long uiTotalPageCount) {
        LogUtil.i(TAG, "DocSession.onPageDataReady: sessionID="
                + session_id + ", uiPageIndex=" + uiPageIndex
                + ", uiReadyPageCount=" + uiReadyPageCount
                + ", uiTotalPageCount=" + uiTotalPageCount
                + ", hasFocus:" + hasFocus());
        // The counts are cached before the focus check, so an unfocused session still remembers
        // its progress.
        this.readyPageCount = uiReadyPageCount;
        this.totalPageCount = uiTotalPageCount;
        if (hasFocus()) {
            DocSession.m_docService.onDocPageReady(uiReadyPageCount, uiTotalPageCount);
            startView();
        }
    }

    /**
     * Does nothing unless the service has a target view and at least one page is ready. Otherwise
     * it binds the SDK view to it, then broadcasts the view-start event through the service.
     */
    public void startView() {
        ImageView imageView = DocSession.m_docService.getImageView();
        if (imageView != null && readyPageCount > 0) {
            m_sessDoc.startView(imageView);
            DocSession.m_docService.startView(m_sessDoc.getSessionID());
        }
    }

    @Override
    public void onFocusChanged(int session_id, boolean bhasFocus) {
        LogUtil.i(TAG, "DocSession.onFocusChanged: sessionID=" + session_id
                + ", bhasFocus=" + bhasFocus);
        if (bhasFocus) {
            // When focus is gained, the cached counts are rebroadcast even if they are still zero.
            // The view restarts only once a page is ready.
            if (readyPageCount >= 1) {
                startView();
            }
            DocSession.m_docService.onDocPageReady(readyPageCount, totalPageCount);
        } else {
            // Losing focus stops rendering, which leaves the shared ImageView for the newly
            // focused session.
            m_sessDoc.stopView();
        }
        // The service then decides whether this focus change is broadcast.
        m_docService.onFocusChanged(session_id, bhasFocus);
    }

    @Override
    public void onAnnotationStarted(int session_id,
                             IGNetTangBaseSession sessBase) {
        LogUtil.i(TAG, "DocSession.onAnnotationStarted: sessionID=" + session_id);
    }

    @Override
    public void onAnnotationStopped(int session_id) {
        LogUtil.i(TAG, "DocSession.onAnnotationStopped: sessionID=" + session_id);
    }

    @Override
    public void onSessionErrorHandle(CGNetTangSessionErrorInfo errInfo) {
        LogUtil.i(TAG, "DocSession.onSessionErrorHandle: description="
                + errInfo.getDescription());
    }

    public long getReadyPageCount() {
        return readyPageCount;
    }

    public long getTotalPageCount() {
        return totalPageCount;
    }

    /**
     * The caller's Point is overwritten in place with the document's width and height, each cast
     * from an unsigned value to int.
     */
    public void getDocSize(Point docSize) {
        CGNetTangVariant pvWidth = new CGNetTangVariant();
        CGNetTangVariant pvHeight = new CGNetTangVariant();
        m_sessDoc.getPropertyValue("DocWidth", pvWidth);
        m_sessDoc.getPropertyValue("DocHeight", pvHeight);
        LogUtil.i(TAG,"doc origin size, width: " + pvWidth.getUintVal() + ", height: " + pvHeight.getUintVal());
        docSize.x = (int)pvWidth.getUintVal();
        docSize.y = (int)pvHeight.getUintVal();
    }

    public String getDocName() {
        return docName;
    }
}
