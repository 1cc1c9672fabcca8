/*
 * Acts as a fan-out hub between the meeting SDK wrapper and the UI for document sharing. SDK
 * callbacks arrive as the onDoc methods and setCurrentDocPage. Each stores the page or count data
 * it carries where relevant, then forwards to every registered events or stream observer in
 * registration order. The service also keeps the latest instance id, page numbers, page counts and
 * formatted name, so getDocShareInfo can return a snapshot. release drops all observers, and
 * events reach no one until listeners register again.
 */
package com.cydelix.tangmeeting.meeting.pool.document;

import android.text.TextUtils;
import android.widget.ImageView;

import com.cydelix.client.bean.StreamShareInfo;
import com.cydelix.client.tangsdkwapper.DocPageInfo;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DocumentService implements IDocumentService{
    public static final String TAG = "DocumentService";

    public List<DocumentStreamObserver> streamObservers = new ArrayList<>();
    public List<DocumentEventsObserver> eventsObservers = new ArrayList<>();

    public boolean isFollowing;

    public String docName;
    /**
     * currentDocPage follows setCurrentDocPage, but the name suffix shows localDocPage instead.
     */
    public int currentDocPage, localDocPage;
    public long currentInstanceId;
    public long pageReadyCount;
    public long pageTotalCount;

    public DocumentService() {
        isFollowing = true;
    }

    @Override
    public void observerStreamEvent(DocumentStreamObserver documentStreamObserver) {
        streamObservers.add(documentStreamObserver);
    }

    @Override
    public void observerDocEvents(DocumentEventsObserver documentEventsObserver) {
        // The list allows duplicates, so an observer added twice is called twice.
        // unObserverDocEvents removes only one copy.
        eventsObservers.add(documentEventsObserver);
    }

    @Override
    public void unObserverDocEvents(DocumentEventsObserver documentEventsObserver) {
        eventsObservers.remove(documentEventsObserver);
    }

    @Override
    public void startViewDoc(ImageView docView) {
        MainBusiness.getInstance().setDocView(docView);
    }

    @Override
    public void onDocViewStart() {
        for (DocumentEventsObserver observer : eventsObservers) {
            observer.onDocViewStart();
        }
    }

    @Override
    public void syncDocWithPresenter() {
       // Only notifies observers with true; no local state changes.
       notifySyncChanged(true);
    }


    @Override
    public void onDocShareStarted(StreamShareInfo shareInfo) {
        for (DocumentStreamObserver streamObserver : streamObservers) {
            streamObserver.onDocShareStarted(shareInfo);
        }
    }

    @Override
    public void onDocShareStopped(StreamShareInfo shareInfo) {
        for (DocumentStreamObserver streamObserver : streamObservers) {
            streamObserver.onDocShareStopped(shareInfo);
        }
    }


    @Override
    public void setCurrentDocPage(long instanceId, int currentDocPage) {
        this.currentDocPage = currentDocPage;
        this.currentInstanceId = instanceId;
        for (DocumentEventsObserver observer : eventsObservers) {
            observer.onPageChanged(instanceId, currentDocPage);
        }
    }

    @Override
    public void onDocPageReady(DocPageInfo pageInfo) {
        LogUtil.i(TAG, "update page ready info");
        // The counts are stored before observers run, so getDocShareInfo called from a callback
        // sees them. The formatted name keeps its old page suffix until updateDocName runs again.
        pageReadyCount = pageInfo.getPageReadyCount();
        pageTotalCount = pageInfo.getTotalPageCount();
        onDocPageInfoChanged(pageInfo);
    }

    @Override
    public void onDocFocusChanged(long instanceId) {
        for (DocumentEventsObserver observer : eventsObservers) {
            observer.onDocFocusChanged(instanceId);
        }
    }

    @Override
    public void onDocNameChanged(String docName) {
        // The passed name is ignored. The name is read fresh from MainBusiness and reformatted.
        updateDocName();
    }

    @Override
    public DocShareInfo getDocShareInfo() {
        // Returns a new object on each call, holding the fields as they are at that moment.
        return new DocShareInfo(currentInstanceId, pageReadyCount, pageTotalCount, currentDocPage, docName);
    }

    /**
     * 获取最新文档名称与页码， 在有新的名称接入后回调
     */
    @Override
    public void updateDocName() {
        String name = MainBusiness.getInstance().getSharingDocName();
        // Example: a 19-character name with 12 total pages and localDocPage 3 becomes its first 10
        // characters, then "...", then "(3/12)". A total of 0 or 1 adds no suffix.
        if (!TextUtils.isEmpty(name)) {
            StringBuffer sb = new StringBuffer();
            final int truncateLength = 10;
            if (name.length() > truncateLength) {
                sb.append(name.substring(0, truncateLength)).append("...");
            } else {
                sb.append(name);
            }
            if (pageTotalCount > 1) {
                sb.append("(").append(localDocPage).append("/").append(pageTotalCount).append(")");
            }
            name = sb.toString();
        } else {
            // A null or empty name becomes empty, and observers are still notified.
            name = "";
        }
        docName = name;
        notifyDocNameChanged(name);

    }

    private void onDocPageInfoChanged(DocPageInfo pageInfo) {
        for (DocumentEventsObserver observer : eventsObservers) {
            observer.onPageInfoChanged(pageInfo);
        }
    }

    private void notifyDocNameChanged(String docName) {
        for (DocumentEventsObserver observer : eventsObservers) {
            observer.onDocNameChanged(docName);
        }
    }

    private void notifySyncChanged(boolean sync) {
        for (DocumentEventsObserver observer : eventsObservers) {
            observer.onSyncChanged(sync);
        }
    }

    @Override
    public void release() {
        eventsObservers.clear();
        streamObservers.clear();
    }
}
