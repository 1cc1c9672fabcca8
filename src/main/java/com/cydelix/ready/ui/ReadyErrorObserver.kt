/*
 * What the ready screen's error-dialog listeners hold: the screen they act on.
 */
package com.cydelix.ready.ui

internal interface ReadyErrorObserver {
    val activity: ReadyMeetingActivity
}
