/*
 * Shows live-broadcast covers in a banner. onCreateHolder makes one full-size image view per page.
 * onBindView loads each item's cover URL into that view with Glide.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.leo.model.LiveBroadBasic;
import com.aldemex.smart.vvmeeting.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public class NetImageAdapter extends BannerAdapter<LiveBroadBasic, BannerImageHolder> {
    public NetImageAdapter(List<LiveBroadBasic> mDatas) {
        super(mDatas);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is created in code with no layout file; it fills the page and crops the image
        // to fit.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, LiveBroadBasic data, int position, int size) {
        // Loads a thumbnail at 0.8 of full size first, then crops the full image and rounds its
        // corners with a 10-pixel radius. The same drawable is shown while loading and when
        // loading fails.
        Glide.with(holder.imageView)
                .load(data.getCoverUrl())
                .thumbnail(0.8f)
                .apply(new RequestOptions()
                        .centerCrop()
                        .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(10)))
                        .placeholder(R.mipmap.zhibo_mrt)
                        .error(R.mipmap.zhibo_mrt))
                .into(holder.imageView);

    }
}
