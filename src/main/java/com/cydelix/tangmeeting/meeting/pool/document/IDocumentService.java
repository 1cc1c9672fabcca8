/*
 * Contract used by DocumentView with its document service: adding and removing event observers,
 * the document callbacks, starting rendering into an ImageView, and reading the cached share state
 * that startLoad uses to restore a view.
 */
package com.cydelix.tangmeeting.meeting.pool.document;

import android.widget.ImageView;

import com.cydelix.client.tangsdkwapper.DocPageInfo;

public interface IDocumentService extends DocumentStreamObserver {

    void observerDocEvents(DocumentEventsObserver documentEventsObserver);

    public void unObserverDocEvents(DocumentEventsObserver documentEventsObserver);

    public void observerStreamEvent(DocumentStreamObserver documentStreamObserver);

    public void onDocNameChanged(String newName);

    public void onDocViewStart();

    public void onDocPageReady(DocPageInfo docPageInfo);

    public void startViewDoc(ImageView imageView);

    public void onDocFocusChanged(long uuid);

    public void updateDocName();

    public void setCurrentDocPage(long currentSessionId, int currentPage);

    public void syncDocWithPresenter();

    public void release();

    DocShareInfo getDocShareInfo();
}
