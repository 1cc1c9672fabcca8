/*
 * Callbacks for desktop view start and annotation start and stop.
 */
package com.cydelix.tangmeeting.meeting.pool.desktop;

public interface DesktopEventsObserver {
    void onDesktopViewStart();
    void onAnnotationStarted();
    void onAnnotationStopped();
}
