/*
 * Shows local photos in a grid of square-sized cells. loadData wraps a caller-supplied photo list
 * in a success result instead of fetching it. setColumnNumber derives the cell size from the
 * screen width and passes it to the base adapter as extra data.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.leo.model.BaseModelJson;
import com.leo.model.enums.ResultCodeEnum;
import com.aldemex.smart.vvmeeting.items.PhotoPickerItemView;
import com.aldemex.smart.vvmeeting.items.PhotoPickerItemView_;
import com.aldemex.smart.vvmeeting.mediahelper.PhotoInfo;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class PhotoPickerAdapter extends BaseRecyclerViewAdapter<PhotoInfo, PhotoPickerItemView> {
    /**
     * Cell size in pixels; stays 0 until setColumnNumber measures the screen.
     */
    public int imageSize;

    public PhotoPickerAdapter(Context context) {
        super(context);
    }

    @Override
    public void loadData(Object... objects) {
        super.loadData(objects);
        BaseModelJson<List<PhotoInfo>> baseModelJson = new BaseModelJson<>();
        baseModelJson.setErrCode(ResultCodeEnum.SUCCESS.getKey());
        // objects[0] must be a List of PhotoInfo; the cast is unchecked, so a wrong element type
        // only fails when an element is read.
        baseModelJson.setData((List<PhotoInfo>) objects[0]);
        afterLoadData(baseModelJson);
    }

    /**
     * Needs activity to be set. For example, a 1080-pixel-wide screen and 4 columns give 270. A
     * column count of 0 throws ArithmeticException. If the window service is missing, the previous
     * imageSize is passed on unchanged.
     */
    public void setColumnNumber(int columnNumber) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
            imageSize = metrics.widthPixels / columnNumber;
        }
        setObject(new Object[]{imageSize});
    }


    @Override
    public PhotoPickerItemView getItemView(int viewType) {
        return PhotoPickerItemView_.build(activity);
    }

    @Override
    public void convertHead(PhotoPickerItemView headView, PhotoInfo data) {

    }
}
