/*
 * Shows a list of summary detail items that the caller supplies, with no network request. loadData
 * wraps the given list in a success result and passes it to afterLoadData, getItemView builds one
 * SummaryDetailItemView per row, and afterView styles the empty-state view.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;

import com.leo.model.BaseModelJson;
import com.leo.model.SummaryDetailItemModel;
import com.leo.model.enums.ResultCodeEnum;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.items.SummaryDetailItemView;
import com.aldemex.smart.vvmeeting.items.SummaryDetailItemView_;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.ColorRes;

@EBean
public class SummaryDetailAdapter extends BaseRecyclerViewAdapter<SummaryDetailItemModel, SummaryDetailItemView> {

    @ColorRes
    public int app_third_font_color;
    public SummaryDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public void afterView() {
        if (el_empty != null) {
            el_empty.setmEmptyMessageViewColor(app_third_font_color);
            el_empty.setEmptyDrawable(R.drawable.ic_no_summary_order);
            // activity must already be set, since getString is called on it.
            el_empty.setEmptyMessage(activity.getString(R.string.no_sammary));
        }
    }

    @Override
    public void convertHead(SummaryDetailItemView summaryDetailItemView, SummaryDetailItemModel item) {

    }

    @Override
    public void loadData(Object... params) {
        super.loadData(params);
        // params[0] must be a List of SummaryDetailItemModel; the cast is unchecked, so a wrong
        // element type fails only later when an item is read, and an empty params array throws
        // here.
        List<SummaryDetailItemModel> data = (List<SummaryDetailItemModel>) params[0];
        BaseModelJson<List<SummaryDetailItemModel>> result = new BaseModelJson();
        result.setData(data);
        result.setErrCode(ResultCodeEnum.SUCCESS.getKey());
        afterLoadData(result);
    }

    @Override
    public SummaryDetailItemView getItemView(int viewType) {
        return SummaryDetailItemView_.build(activity);
    }
}
