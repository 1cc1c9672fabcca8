/*
 * Receives the zoom factor of a shared view (desktop or whiteboard) once it changes.
 */
package com.cydelix.meeting.pool;

public interface ScaleChangeListener {
    void onScaleChanged(float scale);
}
