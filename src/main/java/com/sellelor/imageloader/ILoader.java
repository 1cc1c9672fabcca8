package com.sellelor.imageloader;

import android.content.Context;

/** An image loading engine: set up once, then runs each LoaderConfig request. */
public interface ILoader {
    void init(Context context);

    void request(LoaderConfig config);
}
