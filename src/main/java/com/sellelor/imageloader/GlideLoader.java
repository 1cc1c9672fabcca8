/*
 * Glide-backed ILoader that turns a LoaderConfig into a Glide request and starts it into the
 * config's ImageView. init does nothing, so request needs no setup, and each call builds its
 * request from Glide.with on the config's context. Bitmap requests take a path that only applies
 * blur and a colour filter. Drawable requests get animation, placeholder, transform and listener
 * options instead.
 */
package com.sellelor.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sellelor.imageloader.util.FastBlurUtil;
import com.sellelor.imageloader.util.GrayscaleTransformation;

import java.util.ArrayList;
import java.util.List;

public class GlideLoader implements ILoader
{
    @Override
    public void init(Context context)
    {

    }

    /**
     * A positive showResource always takes precedence over url. Only the asBitmap branch applies
     * blur. Only the other branch applies placeholders, animation options and the
     * grayscale/CenterCrop/circle transforms.
     */
    @SuppressLint("CheckResult")
    @Override
    public void request(final LoaderConfig config)
    {
        // Glide.with ties the request to the lifecycle of the given context.
        RequestManager manager = Glide.with(config.getContext());
        RequestBuilder builder = null;

        // Any positive resource id wins; for 0 or a negative id the url is loaded as it stands.
        if (config.getShowResource() > 0)
        {
            builder = manager.load(config.getShowResource());
        }
        else
        {
            builder = manager.load(config.getUrl());
        }

        if (builder == null)
        {
            return;
        }

        // One options object serves both branches, and each branch adds only what it uses.
        RequestOptions options = new RequestOptions();

        if (config.isAsBitmap())
        {
            // A separate bitmap request is made with the same model, and builder goes unused on
            // this branch.
            RequestBuilder<Bitmap> bitmapBuilder = manager.asBitmap();
            if (config.getShowResource() > 0)
            {
                bitmapBuilder.load(config.getShowResource());
            }
            else
            {
                bitmapBuilder.load(config.getUrl());
            }

            // Only a positive radius blurs; the int is widened to a float, and FastBlurUtil caps
            // it at 25.
            if (config.getBlurRadius() > 0)
            {
                options.transform(new FastBlurUtil(config.getContext(), config.getBlurRadius()));
                bitmapBuilder.apply(options);
                bitmapBuilder.into(config.getTargetImgView());
                // The filter goes on the view, not the bitmap, so it tints whatever the view
                // shows; 0 skips it.
                if (config.getBlurFilterColor() != 0) {
                    config.getTargetImgView().setColorFilter(config.getBlurFilterColor());
                }
            }
            else
            {
                bitmapBuilder.into(config.getTargetImgView());
            }
        }
        else
        {
            if (config.isCrossFade())
            {
                // The cross-fade lasts 100 ms.
                builder.transition(DrawableTransitionOptions.withCrossFade(100));
            }

            if (config.isDontAnimate())
            {
                options.dontAnimate();
            }

            // Holder ids are used only when positive; ConfigBuilder leaves unset ones at 0, so
            // they are skipped.
            if (config.getPlaceHolder() > 0)
            {
                options.placeholder(config.getPlaceHolder());
            }

            if (config.getErrorHolder() > 0)
            {
                options.error(config.getErrorHolder());
            }

            if (config.getFallbackHolder() > 0)
            {
                options.fallback(config.getFallbackHolder());
            }

            // Transforms run in list order: grayscale first, then CenterCrop, then the circle
            // crop.
            List transformations = new ArrayList<>();
            if (config.isGrayscaleTranform())
            {
                transformations.add(new GrayscaleTransformation());
            }

            if (config.isCenterCrop())
            {
                transformations.add(new CenterCrop());
            }

            if (config.isCircle())
            {
                transformations.add(new CircleCrop());
            }
            // MultiTransformation 不接受空列表
            if (!transformations.isEmpty())
            {
                MultiTransformation multiTransformation = new MultiTransformation(transformations);
                options.transform(multiTransformation);//这里transform设置多个transform
            }
            builder.apply(options);

            builder.into(config.getTargetImgView());

            if (config.getLoaderListener() != null)
            {
                // Both callbacks return false, so Glide still does its own handling and puts the
                // loaded resource or the error drawable into the target.
                builder.listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        config.getLoaderListener().onException();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        config.getLoaderListener().onResourceReady();
                        return false;
                    }
                });
            }
            builder.into(config.getTargetImgView());
        }
    }
}
