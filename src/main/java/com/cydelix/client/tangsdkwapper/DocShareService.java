/*
 * Keeps the DocSession wrappers in the order they were added and picks the current, previous or
 * next one by focus. Focus means an explicitly set focusDocSession or, when none is set, the SDK's
 * own flag. It holds the ImageView that the focused DocSession renders into and turns session
 * callbacks into named broadcasts. The constructor installs this object as the static
 * DocSession.m_docService, so it must be built before any session receives callbacks. Session IDs
 * of zero or below mean "none" in the lookups.
 */
package com.cydelix.client.tangsdkwapper;

import android.graphics.Matrix;
import android.widget.ImageView;

import com.cydelix.client.bean.StreamShareInfo;
import com.tang.gnettangsdk.IGNetTangBaseSession;
import com.tang.gnettangsdk.IGNetTangDocShareSession;

import java.util.LinkedList;
import java.util.List;

public class DocShareService {
    public static final String TAG = "DocShareService";
    /**
     * Insertion order defines how getPreviousSession and getNextSession step through the sessions.
     */
    public List<DocSession> m_lstDocSessions = new LinkedList<>();
    public boolean hasPushDocShare = false;
    /**
     * ID of the last session that gained focus. It is used to keep the first focus event quiet.
     */
    public int currentSessionId = -1;
    /**
     * -1 means no explicit focus. A positive value overrides the SDK focus flag here and in
     * DocSession.hasFocus.
     */
    public int focusDocSession = -1;

    public ImageView imageView;

    public DocShareService() {
        // Every DocSession reads this static field, so the last constructed service receives all
        // session events.
        DocSession.m_docService = this;
    }

    /**
     * With an explicit focus ID, the session is matched by ID. Otherwise the first session
     * reporting SDK focus wins. Returns null on an empty list or when nothing matches.
     */
    public IGNetTangDocShareSession getCurrentSession() {
        IGNetTangDocShareSession rt = null;
        for(int i = 0; i < m_lstDocSessions.size(); i++){
            DocSession s = m_lstDocSessions.get(i);
            if (focusDocSession > 0) {
                if (s.getSession().getSessionID() == focusDocSession) {
                    rt = s.getSession();
                    break;
                }
            } else {
                if (s.hasFocus()) {
                    rt = s.getSession();
                    break;
                }
            }
        }

        return rt;
    }

    public void setFocusDocSession(int focusDocSession) {
        this.focusDocSession = focusDocSession;
    }

    public int getFocusDocSession() {
        return focusDocSession;
    }

    /**
     * The session just before the focused one, wrapping to the last one. For [A,B,C]: B focused
     * gives A; A focused gives C; nothing focused gives A.
     */
    public IGNetTangDocShareSession getPreviousSession() {
        DocSession r = null;
        if (m_lstDocSessions.size() > 0) {
            DocSession docSession = null;
            Boolean isFound = false;
            for (int i = 0; i < m_lstDocSessions.size(); i++) {
                if (m_lstDocSessions.get(i).hasFocus()) {
                    isFound = true;
                    break;
                }
                docSession = m_lstDocSessions.get(i);
            }
            if (!isFound) {
                docSession = m_lstDocSessions.get(0);
            } else if (docSession == null) {
                docSession = m_lstDocSessions.get(m_lstDocSessions.size() - 1);
            }
            r = docSession;
        }
        if (r != null) {
            return r.getSession();
        } else {
            return null;
        }
    }

    /**
     * The session just after the focused one, wrapping to the first one. For [A,B,C]: B focused
     * gives C; C focused gives A; nothing focused gives A. Returns null only when the list is
     * empty.
     */
    public IGNetTangDocShareSession getNextSession() {
        DocSession r = null;
        if (m_lstDocSessions.size() > 0) {
            for (int i = 0; i < m_lstDocSessions.size(); i++) {
                if (m_lstDocSessions.get(i).hasFocus()) {
                    if (m_lstDocSessions.size() > (i + 1)) {
                        r = m_lstDocSessions.get(i + 1);
                    } else {
                        r = m_lstDocSessions.get(0);
                    }
                    break;
                }
            }
            if (r == null) {
                r = m_lstDocSessions.get(0);
            }
        }
        if (r != null) {
            return r.getSession();
        } else {
            return null;
        }
    }

    public IGNetTangDocShareSession getSession(int sessionID) {
        // IDs of zero or below return null without scanning the list.
        if (sessionID > 0) {
            for (int i = 0; i < m_lstDocSessions.size(); i++) {
                DocSession s = m_lstDocSessions.get(i);
                if (sessionID == s.getSessionID()) {
                    return s.getSession();
                }
            }
        }
        return null;
    }

    public DocSession getDocSession(int sessionID) {
        if (sessionID > 0) {
            for (int i = 0; i < m_lstDocSessions.size(); i++) {
                DocSession s = m_lstDocSessions.get(i);
                if (sessionID == s.getSessionID()) {
                    return s;
                }
            }
        }
        return null;
    }

    public IGNetTangBaseSession getAnnotationSession() {
        IGNetTangDocShareSession sess = getCurrentSession();
        if (sess != null) {
            return sess.getAnnotationSession();
        } else {
            return null;
        }
    }

    /**
     * A null session is ignored. Duplicates are not checked, and wrapping the session registers
     * the wrapper as its sink.
     */
    public void addDocShareSession(IGNetTangDocShareSession sess) {
        if (sess != null) {
            DocSession docSession = new DocSession(sess);
            m_lstDocSessions.add(docSession);
        }
    }

    /**
     * Removes only the first matching entry. The explicit focus is cleared whenever it named this
     * ID, even if no entry matched.
     */
    public void deleteDocShareSession(int sessionID) {
        if (sessionID > 0) {
            for (int i = 0; i < m_lstDocSessions.size(); i++) {
                DocSession s = m_lstDocSessions.get(i);
                if (sessionID == s.getSessionID()) {
                    m_lstDocSessions.remove(i);
                    break;
                }
            }
            if(sessionID == focusDocSession) {
                focusDocSession = -1;
            }

        }
    }

    public void startView(int sessionID) {
        MainBusiness.getInstance().broadcastMedia("onCbDocViewStart", sessionID);
    }

    public void onFocusChanged(int sessionID, boolean bhasFocus) {
        // A broadcast happens only when an earlier focused session exists and differs. For
        // example, with currentSessionId at -1, session 5 gaining focus sends nothing and stores
        // 5. Session 8 gaining focus next broadcasts 8 and stores it. A loss of focus never
        // changes currentSessionId.
        if (currentSessionId > 0 && currentSessionId != sessionID) {
            if (bhasFocus) {
                MainBusiness.getInstance().broadcastMedia("onCbDocFocusChanged", sessionID);
            }
        }
        if (bhasFocus) {
            currentSessionId = sessionID;
        }
    }

    public void onDocPageReady(long uiReadyPageCount, long uiTotalPageCount) {
        DocPageInfo docPageInfo = new DocPageInfo(uiReadyPageCount, uiTotalPageCount);
        MainBusiness.getInstance().broadcastMedia("onCbDocPageReady", docPageInfo);
    }

    public void onDocShareStarted(int sessionID, long userID) {
        StreamShareInfo streamShareInfo = new StreamShareInfo(userID, sessionID);
        MainBusiness.getInstance().broadcastMedia("onCbDocShareStarted", streamShareInfo);
    }

    public void onDocShareStopped(int sessionID, long userID) {
        // With the view cleared, DocSession.startView does nothing until setImageView is called
        // again.
        imageView = null;
        StreamShareInfo streamShareInfo = new StreamShareInfo(userID, sessionID);
        MainBusiness.getInstance().broadcastMedia("onCbDocShareStopped", streamShareInfo);
    }

    public void onDocClosed(int sessionID) {
        System.out.println("DocShareService.onDocClosed: session_id=" + sessionID);
        // Removal also clears the explicit focus if it pointed at this session.
        deleteDocShareSession(sessionID);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The scale and identity matrix are applied in a posted task, one millisecond later, so they
     * land after the current frame. The task acts on the view passed in, even if the field is
     * replaced or cleared in between.
     */
    public void setImageView(final ImageView imageView) {
        this.imageView = imageView;
        if (imageView != null) {
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    Matrix normalMatrix = new Matrix();
                    imageView.setImageMatrix(normalMatrix);
                }
            }, 1);
        }
    }

    public boolean hasDocSharing() {
        // True while any session is in the list, whether or not one has focus.
        return m_lstDocSessions.size() > 0;
    }

    public DocSession getCurrentDocSession() {
        IGNetTangBaseSession currentSession = getCurrentSession();
        // Resolves the focused SDK session back to its wrapper by ID. Returns null if no session
        // has focus.
        return currentSession != null ? getDocSession(currentSession.getSessionID()) : null;
    }
}
