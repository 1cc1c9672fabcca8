/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos, not served): the album request; start() opens
 * the album screen, which answers the request code with the picked photos.
 */
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {

    public static ImageEngine imageEngine;

    public final Activity activity;
    public final boolean isShowCamera;
    public String fileProviderAuthority;

    public AlbumBuilder(Activity activity, boolean isShowCamera, ImageEngine engine) {
        this.activity = activity;
        this.isShowCamera = isShowCamera;
        imageEngine = engine;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
        return this;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class), requestCode);
    }
}
