/*
 * Listens for the platform's download-complete broadcast through the filter added in the
 * constructor. It republishes the finished download's id, as a decimal string, to the observers
 * registered on it.
 */
package com.gardatia.sandbox.controller.control.action;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.observer.ReceiverObservable;

public class DownloadCompleteReceiver extends ReceiverObservable {

    public DownloadCompleteReceiver(Context context) {
        super(context);
        addFilter(new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void handleIntent(Intent intent) {
        UUSandboxLog.d("DownloadCompleteReceiver", "handleIntent() is called!");
        // A null intent is ignored, and so is any intent whose action is not download-complete.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            UUSandboxLog.d("DownloadCompleteReceiver", "intent received!");
            // -1 is the fallback when the extra is absent, so observers receive "-1" rather than
            // nothing; for example, id 42 is published as "42".
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            publish(String.valueOf(id));
        }
    }
}
