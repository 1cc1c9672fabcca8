/*
 * Item view that shows one department in the org_name field, using its short name.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.leo.model.Department;
import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.department_item)
public class DepartmentItemView extends ItemView<Department> {
    public DepartmentItemView(Context context) {
        super(context);
    }

    @ViewById
    public TextView org_name;

    @Override
    public void bindData(Object... args) {
        // A null short name leaves the field empty, since TextView shows null text as empty.
        org_name.setText(_data.getSmartShortname());
    }
}
