/*
 * Shows one SummaryDetailItemModel as a row by putting its name and text into two TextViews, which
 * SummaryDetailItemView_ looks up before bindData runs; any bindData arguments are ignored.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.leo.model.SummaryDetailItemModel;
import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.activity_summary_detail_item_view)
public class SummaryDetailItemView extends ItemView<SummaryDetailItemModel> {
    @ViewById
    public TextView name, msg;

    public SummaryDetailItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object... objects) {
        name.setText(_data.getName());
        msg.setText(_data.getText());
    }
}
