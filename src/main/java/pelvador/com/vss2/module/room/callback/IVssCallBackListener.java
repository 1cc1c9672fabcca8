package pelvador.com.vss2.module.room.callback;

import com.pelvador.message.ConnectServer;

/**
 * Told of each change of the room's IM connection.
 */
public interface IVssCallBackListener {
    void onStateChanged(ConnectServer.State state, int errorCode);
}
