package com.pelvador.player;

/**
 * Told of a player's or pusher's state, its events (Push.STATE_* and the player's) and errors.
 */
public interface VHPlayerListener {
    void onStateChanged(Constants.State state);

    void onEvent(int event, String msg);

    void onError(int errorCode, int innerErrorCode, String msg);
}
