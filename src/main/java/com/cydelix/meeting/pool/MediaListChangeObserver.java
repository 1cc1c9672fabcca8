/*
 * Told when the pool's page of media changes; an observer overrides what it needs.
 */
package com.cydelix.meeting.pool;

public interface MediaListChangeObserver {

    /** A new page to show, with the count of media the mode holds. */
    default void onMediaListChanged(ViewPage viewPage, int viewCount) {
    }

    /** The view instances of the page changed under the given pool mode. */
    default void onViewInstanceListChanged(int poolMode, ViewPage viewPage) {
    }
}
