/*
 * Banner adapter for local images. Each item is a drawable resource id, and each page is an
 * ImageView that fills its parent and is scaled with FIT_CENTER.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public class ImageAdapter extends BannerAdapter<Integer, BannerImageHolder> {

    public ImageAdapter(List<Integer> mDatas) {
        super(mDatas);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The page view is built in code, not inflated from a layout, so its size comes from the
        // MATCH_PARENT layout params set here.
        ImageView videoCover = new ImageView(parent.getContext());
        videoCover.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new BannerImageHolder(videoCover);
    }

    @Override
    public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
        // data is passed straight to setImageResource, so the list given to the constructor must
        // hold drawable resource ids.
        holder.imageView.setImageResource(data);
    }
}
