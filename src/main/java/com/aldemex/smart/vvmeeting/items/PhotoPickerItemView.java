/*
 * Shows one photo-picker cell: a fixed camera icon for the camera entry, or otherwise the image
 * file at the item's path, loaded by Glide at the size passed to bindData.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.widget.ImageView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.mediahelper.PhotoInfo;

import java.io.File;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.photo_picker_item)
public class PhotoPickerItemView extends ItemView<PhotoInfo> {

    @ViewById
    public ImageView img_photo;

    public int imageSize;

    public PhotoPickerItemView(Context mContext) {
        super(mContext);
    }

    @Override
    public void bindData(Object... objects) {
        if (null != objects && objects.length > 0) {
            // The first argument's string form must parse as an int, or NumberFormatException is
            // thrown; with no arguments, the size from the previous bind stays.
            imageSize = Integer.valueOf(objects[0].toString());
        }
        if (_data.isCamera()) {
            img_photo.setImageResource(R.mipmap.camera);
        } else {

            Glide.with(context).setDefaultRequestOptions(RequestOptions.overrideOf(imageSize).sizeMultiplier(0.8f)).load(new File(_data.getPath())).into(img_photo);
        }

    }
}
