/*
 * Shows one AZItemEntity holding a String as a row by putting its value into txt_zone_name, which
 * TimeZoneItemView_ looks up before bindData runs; bindData arguments are ignored.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.leo.model.AZItemEntity;
import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.time_zone_item)
public class TimeZoneItemView extends ItemView<AZItemEntity<String>> {

    @ViewById
    public TextView txt_zone_name;

    public TimeZoneItemView(Context context) {
        super(context);
    }


    @Override
    public void bindData(Object... objects) {
        txt_zone_name.setText(_data.getValue());
    }
}
