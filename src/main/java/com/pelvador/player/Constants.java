package com.pelvador.player;

/**
 * The live SDK's player and pusher states.
 */
public class Constants {
    public enum State {
        IDLE, START, BUFFER, STOP, END
    }
}
