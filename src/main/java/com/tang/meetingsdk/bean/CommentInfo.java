/*
 * The comment (annotation) layer of one page of a shared stream, looked up by stream id and page
 * index: it holds those two keys.
 */
package com.tang.meetingsdk.bean;

public class CommentInfo {
    private final long streamId;

    private final int pageIndex;

    public CommentInfo(long streamId, int pageIndex) {
        this.streamId = streamId;
        this.pageIndex = pageIndex;
    }

    public long getStreamId() {
        return streamId;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
