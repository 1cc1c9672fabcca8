package com.pelvador.message;

/**
 * The states of a connection to one of the SDK's message servers.
 */
public class ConnectServer {
    public enum State {
        STATE_IDLE, STATE_CONNECTING, STATE_CONNECTED, STATE_DISCONNECT
    }
}
