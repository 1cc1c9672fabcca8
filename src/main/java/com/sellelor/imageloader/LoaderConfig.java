/*
 * Carries the options for one image load, filled in through the fluent ConfigBuilder.
 * ConfigBuilder.into stores the target ImageView, copies every builder field into a new
 * LoaderConfig and calls show, which passes the config to the loader from ImageLoader.getLoader().
 * Loaders read the options through the getters. GlideLoader treats resource and holder ids that
 * are not positive as unset.
 */
package com.sellelor.imageloader;

import android.content.Context;
import android.widget.ImageView;

public class LoaderConfig
{
    public Context context;      //上下文环境
    public String url;            //对应需要请求的图片连接URL地址
    public int showResource;    //显示图片的资源文件
    public ImageView targetImgView; //加载图像的ImageView
    public boolean crossFade = false; //渐变动画过渡
    public boolean dontAnimate = false; //取消动画
    public boolean centerCrop = false; //居中剪切
    public boolean asBitmap = false;   //以位图方式加载
    /**
     * -1, or any value up to 0, means no blur, because GlideLoader blurs only for a positive
     * radius.
     */
    public int blurRadius = -1;//高斯模糊半径
    public int blurFilterColor = 0;//模糊后叠加的颜色, 0: none
    public boolean circle = false;   //转换为圆形
    public int placeHolder; //占位符
    /**
     * The constructor overwrites this -1 with the builder's value, which is 0 when unset; neither
     * is positive, so no error drawable is used.
     */
    public int errorHolder = -1; //当加载出现错误时显示的资源
    public int fallbackHolder = -1; //当请求的 url 为空或 model 为空时显示的 Drawable
    public boolean grayscaleTranform = false; //图片灰度化
    public LoaderListener loaderListener; //加载回调接口

    /**
     * Copies each field from the builder, including listener into loaderListener, so later builder
     * changes do not reach this config.
     */
    public LoaderConfig(ConfigBuilder builder)
    {
        this.context = builder.context;
        this.url = builder.url;
        this.showResource = builder.showResource;
        this.targetImgView = builder.targetImgView;
        this.crossFade = builder.crossFade;
        this.dontAnimate = builder.dontAnimate;
        this.centerCrop = builder.centerCrop;
        this.asBitmap = builder.asBitmap;
        this.blurRadius = builder.blurRadius;
        this.blurFilterColor = builder.blurFilterColor;
        this.circle = builder.circle;
        this.placeHolder = builder.placeHolder;
        this.errorHolder = builder.errorHolder;
        this.fallbackHolder = builder.fallbackHolder;
        this.loaderListener = builder.listener;
        this.grayscaleTranform = builder.grayscaleTranform;
    }

    public Context getContext()
    {
        return context;
    }

    public String getUrl()
    {
        return url;
    }

    public ImageView getTargetImgView()
    {
        return targetImgView;
    }

    public boolean isCrossFade()
    {
        return crossFade;
    }

    public boolean isDontAnimate()
    {
        return dontAnimate;
    }

    public boolean isCenterCrop()
    {
        return centerCrop;
    }

    public boolean isAsBitmap()
    {
        return asBitmap;
    }

    public int getBlurRadius()
    {
        return blurRadius;
    }

    public int getBlurFilterColor() {
        return blurFilterColor;
    }

    public boolean isCircle()
    {
        return circle;
    }

    public int getPlaceHolder()
    {
        return placeHolder;
    }

    public int getErrorHolder()
    {
        return errorHolder;
    }

    public int getFallbackHolder()
    {
        return fallbackHolder;
    }

    public int getShowResource()
    {
        return showResource;
    }

    public boolean isGrayscaleTranform()
    {
        return grayscaleTranform;
    }

    public LoaderListener getLoaderListener()
    {
        return loaderListener;
    }

    /**
     * Passes this config to the loader returned by ImageLoader.getLoader(), and that loader
     * decides how the load runs.
     */
    public void show()
    {
        ImageLoader.getLoader().request(this);
    }

    /**
     * 图片加载配置构造器
     */
    public static class ConfigBuilder
    {
        public Context context;      //上下文环境
        public String url;            //对应需要请求的图片连接URL地址
        public int showResource;    //显示图片的资源文件
        public ImageView targetImgView; //加载图像的ImageView
        public boolean crossFade = false; //渐变动画过渡
        public boolean dontAnimate = false; //取消动画
        public boolean centerCrop = false; //居中剪切
        public boolean asBitmap = false;   //以位图方式加载
        public int blurRadius = -1;//高斯模糊半径
    public int blurFilterColor = 0;//模糊后叠加的颜色, 0: none
        public boolean circle = false;   //转换为圆形
        public int placeHolder; //占位符
        public int errorHolder; //当加载出现错误时显示的资源
        public int fallbackHolder; //当请求的 url 为空或 model 为空时显示的 Drawable
        public LoaderListener listener;
        public boolean grayscaleTranform = false; //图片灰度化

        /**
         * Only the context is required up front; every other option keeps its default unless its
         * setter is called.
         */
        public ConfigBuilder(Context context)
        {
            this.context = context;
        }

        /**
         * Both a url and a resource id may be set; GlideLoader lets a positive resource id take
         * precedence over the url.
         */
        public ConfigBuilder load(String url)
        {
            this.url = url;
            return this;
        }

        public ConfigBuilder load(int resId)
        {
            this.showResource = resId;
            return this;
        }

        /**
         * GlideLoader uses this only when it is positive and only for loads made without asBitmap.
         */
        public ConfigBuilder placeHolder(int placeHolder)
        {
            this.placeHolder = placeHolder;
            return this;
        }

        public ConfigBuilder crossFade()
        {
            this.crossFade = true;
            return this;
        }

        public ConfigBuilder dontAnimate()
        {
            this.dontAnimate = true;
            return this;
        }

        public ConfigBuilder centerCrop()
        {
            this.centerCrop = true;
            return this;
        }

        /**
         * Switches GlideLoader to its bitmap path, where only blurRadius and blurFilterColor apply
         * and the placeholder, animation, crop, grayscale and listener options are not used.
         */
        public ConfigBuilder asBitmap()
        {
            this.asBitmap = true;
            return this;
        }

        public ConfigBuilder circleTransform()
        {
            this.circle = true;
            return this;
        }

        /**
         * GlideLoader blurs only when asBitmap is also set and the value is positive; values above
         * 25 are capped by FastBlurUtil.
         */
        public ConfigBuilder blurRadius(int blurRadius)
        {
            this.blurRadius = blurRadius;
            return this;
        }

        /**
         * A colour (with its alpha) laid over the blurred image; 0 lays none.
         */
        public ConfigBuilder blurFilterColor(int color)
        {
            this.blurFilterColor = color;
            return this;
        }

        public ConfigBuilder error(int errorHolder)
        {
            this.errorHolder = errorHolder;
            return this;
        }

        public ConfigBuilder fallback(int fallbackHolder)
        {
            this.fallbackHolder = fallbackHolder;
            return this;
        }

        public ConfigBuilder listener(LoaderListener listener)
        {
            this.listener = listener;
            return this;
        }

        public ConfigBuilder grayscale()
        {
            this.grayscaleTranform = true;
            return this;
        }

        /**
         * Final call of the chain: it sets the target, copies the builder into a new LoaderConfig
         * and starts the load at once.
         */
        public void into(ImageView targetImgView)
        {
            this.targetImgView = targetImgView;
            new LoaderConfig(this).show();
        }
    }

}
