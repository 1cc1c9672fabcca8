package com.sellelor.imageloader;

import android.content.Context;

/** Entry of the SDK's image loading: with(context) starts a request, which runs on the Glide loader. */
public final class ImageLoader {
    private static final ILoader loader = new GlideLoader();

    private ImageLoader() {
    }

    public static LoaderConfig.ConfigBuilder with(Context context) {
        return new LoaderConfig.ConfigBuilder(context);
    }

    public static ILoader getLoader() {
        return loader;
    }
}
