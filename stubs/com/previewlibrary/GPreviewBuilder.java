/*
 * Stand-in for ZoomPreviewPicture's GPreviewBuilder (com.previewlibrary, not served): shows the
 * pictures full screen in a dialog, starting at the current index, loaded with Glide; a tap goes to
 * the next picture and closes the preview after the last, or after the first when single fling is set.
 */
package com.previewlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {

    public enum IndicatorType {
        Dot, Number
    }

    public final Activity activity;
    public final List<IThumbViewInfo> data = new ArrayList<>();
    public int currentIndex;
    public boolean singleFling;
    public boolean drag;
    public IndicatorType type = IndicatorType.Dot;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> list) {
        data.clear();
        data.addAll(list);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean singleFling) {
        this.singleFling = singleFling;
        return this;
    }

    public GPreviewBuilder setDrag(boolean drag) {
        this.drag = drag;
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        this.type = type;
        return this;
    }

    public void start() {
        if (data.isEmpty()) {
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int[] index = {Math.max(0, Math.min(currentIndex, data.size() - 1))};
        Glide.with(activity).load(data.get(index[0]).getUrl()).into(image);
        image.setOnClickListener(v -> {
            index[0]++;
            if (singleFling || index[0] >= data.size()) {
                dialog.dismiss();
            } else {
                Glide.with(activity).load(data.get(index[0]).getUrl()).into(image);
            }
        });
        dialog.setContentView(image);
        dialog.show();
    }
}
