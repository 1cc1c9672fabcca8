/*
 * Wraps one audio route in a Runnable so switching to it can be posted or queued; running it hands
 * the stored route to AudioRouteManager.INSTANCE.changeAudioRoute.
 */
package com.cydelix.common.utils;

import com.cydelix.common.bean.AudioRoute;

/**
 * 切换音频路径Runnable
 */
final class AudioRouteRunnable implements Runnable {

    private final AudioRoute route;

    private AudioRouteRunnable(AudioRoute route) {
        this.route = route;
    }

    @Override
    public final void run() {
        AudioRouteManager.INSTANCE.changeAudioRoute(route);
    }

    public static Runnable create(AudioRoute route) {
        return new AudioRouteRunnable(route);
    }

}
