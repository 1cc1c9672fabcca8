/*
 * Holds the ready-page count and total-page count of a shared document, sent as the payload of the
 * page-ready broadcast.
 */
package com.cydelix.client.tangsdkwapper;

public class DocPageInfo {
    /**
     * Number of pages received so far, out of totalPageCount.
     */
    public long pageReadyCount;
    public long totalPageCount;

    public DocPageInfo(long pageReadyCount, long totalPageCount) {
        this.pageReadyCount = pageReadyCount;
        this.totalPageCount = totalPageCount;
    }

    public long getPageReadyCount() {
        return pageReadyCount;
    }

    public void setPageReadyCount(long pageReadyCount) {
        this.pageReadyCount = pageReadyCount;
    }

    public long getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(long totalPageCount) {
        this.totalPageCount = totalPageCount;
    }
}
