package pelvador.com.vss2.module.room.callback;

import pelvador.com.vss2.data.MessageData;

/**
 * Gets the room's IM messages, each sorted by type with its parsed payload.
 */
public interface IVssMessageListener {
    void onMessage(MessageData data);

    void onError(int errCode, String errMsg);
}
