/*
 * Item view that draws one department level as a button. The button is labelled with the
 * department name and mirrors the level's enabled and selected state.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.widget.Button;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.leo.model.DepartmentLevel;
import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.level_item)
public class LevelItemView extends ItemView<DepartmentLevel> {
    public LevelItemView(Context context) {
        super(context);
    }

    @ViewById
    public Button btn;

    @Override
    public void bindData(Object... args) {
        btn.setText(_data.getDepartmentname());
        // Enabled and selected are set independently, so a level can show as selected while
        // disabled.
        btn.setEnabled(_data.isEnable());
        btn.setSelected(_data.isSelected());
    }
}
