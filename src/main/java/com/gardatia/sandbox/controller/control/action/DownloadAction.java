/*
 * Turns a Uri passed to ActionManager.execute into a DownloadParams action that carries it. The
 * first parameter must be a Uri or the cast throws ClassCastException, and an empty array throws
 * ArrayIndexOutOfBoundsException.
 */
package com.gardatia.sandbox.controller.control.action;

import android.net.Uri;

import com.gardatia.sandbox.controller.control.observer.ActionSource;

public class DownloadAction extends ActionSource{

    @Override
    public Action createAction(Object[] params) {
        return buildAction(params);
    }

    public DownloadParams buildAction(Object...params) {
        Uri uri = (Uri) params[0];
        return new DownloadParams(uri);
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to the DownloadAction
     * that built it.
     */
    public class DownloadParams extends Action {
        public final Uri uri;

        public DownloadParams(Uri uri) {
            this.uri = uri;
        }

        @Override
        public String toString() {
            return "DownloadAction: " + uri;
        }
    }
}
