/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos, not served): opens the album picker.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {

    /** The result extra holding the ArrayList of picked Photos. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    /** The result extra telling whether the original pictures were chosen. */
    public static final String RESULT_SELECTED_ORIGINAL = "keyOfEasyPhotosResultSelectedOriginal";

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera, imageEngine);
    }
}
