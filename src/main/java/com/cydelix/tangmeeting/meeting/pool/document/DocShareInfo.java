/*
 * Plain value holder for a shared document's state. It carries the instance id, ready and total
 * page counts, current page and display name, all in public mutable fields.
 */
package com.cydelix.tangmeeting.meeting.pool.document;

public class DocShareInfo {
    public long instanceId;
    public long pageReadyCount;
    public long pageTotalCount;
    public int currentPage;
    public String docName;

    public DocShareInfo(long instanceId, long pageReadyCount, long pageTotalCount, int currentPage, String docName) {
        this.instanceId = instanceId;
        this.pageReadyCount = pageReadyCount;
        this.pageTotalCount = pageTotalCount;
        this.currentPage = currentPage;
        this.docName = docName;
    }
}
