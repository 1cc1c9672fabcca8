package com.gardatia.sandbox.controller.model.media;

import android.provider.MediaStore;

/**
 * The media store the controller's media records go to (the platform's), and its isolation set-up.
 */
public class MediaProvider {

    /** "content://media/": MediaUris appends the volume and the table. */
    public static String getContentUriPrefix() {
        return "content://" + MediaStore.AUTHORITY + "/";
    }

    /** Sets up the isolated media root once, before a received media change is recorded. */
    public static void prepare() {
        if (MediaManager.isolateRootName == null) {
            MediaManager.initIsolate();
        }
    }
}
