/*
 * RequestManager subclass that narrows Glide's return types to GlideRequest, so chained calls keep
 * that type. The key override is as, which builds a GlideRequest. Glide's asBitmap, asGif,
 * asDrawable, load and download variants are built through as, which is what lets the casts in the
 * other overrides succeed. setRequestOptions makes sure stored default options pass through
 * GlideOptions.
 */
package com.aldemex.smart.vvmeeting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public  class GlideRequests extends RequestManager {

    /**
     * Passes straight to RequestManager. The lifecycle given here drives pausing and resuming of
     * this manager's requests.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }


    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType>  as(@NonNull Class<ResourceType> resourceClass) {
        // Every typed request starts here. If this returned a plain RequestBuilder, each cast
        // below would throw ClassCastException.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Both default-option methods return the manager itself, so the cast only narrows the type
        // for chaining.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // Built as as(Bitmap.class) plus bitmap decode options, so the object is the GlideRequest
        // created in as. asGif and asDrawable follow the same route.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        return  (GlideRequest<GifDrawable>)super.asGif();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Every load overload goes through asDrawable().load. Each yields a Drawable-typed
        // GlideRequest, whether the model is a bitmap, drawable, string, Uri, file, resource id,
        // URL, byte array or any other object.
        return (GlideRequest<Drawable>)super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer integer) {
        // The Integer is treated as a drawable or raw resource id, as its annotations state.
        return (GlideRequest<Drawable>) super.load(integer);
    }

    @Override
    @Deprecated
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Marked deprecated, like the method it overrides.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable byte[] bytes) {
        return (GlideRequest<Drawable>) super.load(bytes);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object o) {
        return (GlideRequest<Drawable>) super.load(o);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> downloadOnly() {
        // downloadOnly and download fetch the source into Glide's disk cache and yield its File,
        // not a decoded image. download(model) is downloadOnly().load(model).
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already GlideOptions are stored as given. Any other RequestOptions are
        // applied onto a fresh GlideOptions first, so their values carry over either way.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
