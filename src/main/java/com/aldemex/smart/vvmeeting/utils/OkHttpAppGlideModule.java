/*
 * Glide module that sends every network image load through OkHttp instead of Glide's default URL
 * connection loader.
 */
package com.aldemex.smart.vvmeeting.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 全局配置Glide使用的网络加载方式
 */
@GlideModule
public class OkHttpAppGlideModule extends AppGlideModule {

     @Override
     public void registerComponents(Context context, Glide glide, Registry registry) {
          //设置使用的网络请求方式
          OkHttpClient okHttpClient = new OkHttpClient();
          // replace drops the existing GlideUrl-to-InputStream loaders, so this single client,
          // with OkHttp's default settings, serves every URL fetch.
          registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
     }
}
