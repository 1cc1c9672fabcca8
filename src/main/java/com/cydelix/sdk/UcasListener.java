/*
 * Callback for messages carrying an int id and optional text, held in TangInterface.ucasListeners.
 */
package com.cydelix.sdk;

import androidx.annotation.Nullable;

public interface UcasListener {
    void onReceiveMsg(int msgId, @Nullable String msg);
}
