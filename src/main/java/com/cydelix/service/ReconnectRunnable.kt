/*
 * Retries meetingService.reconnect() every 3000 ms while disconnected and not quit, stopping once
 * it returns true.
 */
package com.cydelix.service

class ReconnectRunnable(private val meetingService: MeetingService) : Runnable {

    override fun run() {
        if (meetingService.isDisconnected && !meetingService.isQuit) {
            if (!meetingService.reconnect()) {
                meetingService.reconnectHandler.postDelayed(this, 3000)
            }
        }
    }

}
