/*
 * Image engine for the EasyPhotos picker that hands every load to Glide. Photos and GIFs fade in
 * with a cross-fade, GIFs can also be shown as a still bitmap, and getCacheBitmap fetches a sized
 * bitmap synchronously. One lazily created instance is shared through getInstance.
 */
package com.aldemex.smart.vvmeeting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideEngine implements ImageEngine {

     public static GlideEngine instance = null;

     /**
      * The outer check skips locking once the instance exists. The inner check, made under the
      * class lock, stops two racing threads from both constructing one.
      */
     public static GlideEngine getInstance() {
          if (null == instance) {
               synchronized (GlideEngine.class) {
                    if (null == instance) {
                         instance = new GlideEngine();
                    }
               }
          }
          return instance;
     }

     @Override
     public void loadPhoto(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
          Glide.with(context)
               .load(uri)
               .transition(DrawableTransitionOptions.withCrossFade())
               .into(imageView);
     }

     @Override
     public void loadGifAsBitmap(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
          // asBitmap decodes the GIF as a static image, so a single frame is shown and nothing
          // animates.
          Glide.with(context)
               .asBitmap()
               .load(uri)
               .into(imageView);
     }

     @Override
     public void loadGif(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
          Glide.with(context)
               .asGif()
               .load(uri)
               .transition(DrawableTransitionOptions.withCrossFade())
               .into(imageView);
     }

     @Override
     public Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri uri, int width, int height) throws Exception {
          // get() blocks the calling thread until Glide has decoded the image at width by height,
          // and load failures surface as the thrown exception. It must be called off the main
          // thread.
          return Glide.with(context)
               .asBitmap()
               .load(uri)
               .submit(width, height)
               .get();
     }
}
