/*
 * Image loader for the preview library. displayImage fetches a URL with Glide, crops it to the
 * view, rounds its corners and reports the outcome to the library's MySimpleTarget. onStop and
 * clearMemory pass lifecycle and memory calls straight through to Glide. On failure, one bundled
 * placeholder image is used both for the view and for the target callback.
 */
package com.aldemex.smart.vvmeeting.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.aldemex.smart.vvmeeting.R;

public class ImageLoader implements IZoomMediaLoader {
    @Override
    public void displayImage(@NonNull final Fragment context, @NonNull String url, ImageView imageView,
                             @NonNull final MySimpleTarget simpleTarget) {
        // Glide.with(fragment) ties the request to that fragment's lifecycle, so the request
        // pauses when the fragment stops and is cleared when it is destroyed.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().centerCrop()
                        .transform(new MultiTransformation(new CenterCrop(),
                                new RoundedCorners(10)))
                        .error(R.mipmap.zhibo_mrt))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // The placeholder is fetched through the fragment's activity, so this only
                        // works while the fragment is still attached when the failure arrives.
                        simpleTarget.onLoadFailed(context.getActivity().getDrawable(R.mipmap.zhibo_mrt));
                        // Returning false, here and in onResourceReady, lets Glide go on to put
                        // the error drawable or the loaded image into imageView. Returning true
                        // would leave the view untouched.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model,
                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void displayGifImage(@NonNull Fragment context,@NonNull String url, ImageView imageView,
                                @NonNull MySimpleTarget simpleTarget) {

    }

    @Override
    public void onStop(@NonNull Fragment context) {
        // Pauses the requests of the fragment's manager. Nothing is cleared from memory here.
        Glide.with(context).onStop();
    }

    @Override
    public void clearMemory(@NonNull Context context) {
        // Drops Glide's in-memory caches. Glide requires this call on the main thread.
        Glide.get(context).clearMemory();
    }

}
