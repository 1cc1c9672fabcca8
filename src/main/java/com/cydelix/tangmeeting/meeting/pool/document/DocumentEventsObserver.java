/*
 * Callback interface through which the document service pushes view start, sync, page, page-info,
 * focus and name changes to its listeners.
 */
package com.cydelix.tangmeeting.meeting.pool.document;

import com.cydelix.client.tangsdkwapper.DocPageInfo;

public interface DocumentEventsObserver {
    void onDocViewStart();
    void onSyncChanged(boolean sync);
    void onPageChanged(long instanceID, int pageId);
    void onPageInfoChanged(DocPageInfo pageInfo);
    void onDocFocusChanged(long instanceID);
    void onDocNameChanged(String docName);
}
