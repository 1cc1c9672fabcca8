/*
 * Abstracts the host services a download needs: sending intents, reading network state, elapsed
 * time.
 */
package com.velnetec.platform.network.download.internal;

import android.content.Intent;
import android.net.NetworkInfo;

public interface DownloadEnvironment {
    void dispatchIntent(Intent intent);
    NetworkInfo getNetworkInfo();
    long getElapsedMillis();
}
