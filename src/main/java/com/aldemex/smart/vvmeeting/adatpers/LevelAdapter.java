/*
 * Recycler adapter for department levels. Its rows are LevelItemView instances built against the
 * activity. The constructor sets wrap-content layout params on both axes, and loading is left to
 * the parent class.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;
import android.view.ViewGroup;

import com.leo.model.DepartmentLevel;
import com.aldemex.smart.vvmeeting.items.LevelItemView;
import com.aldemex.smart.vvmeeting.items.LevelItemView_;

import org.androidannotations.annotations.EBean;

@EBean
public class LevelAdapter extends BaseRecyclerViewAdapter<DepartmentLevel, LevelItemView> {

    public LevelAdapter(Context context) {
        super(context);
        // Set in the constructor, so the params are in place before any row is created.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public LevelItemView getItemView(int position) {
        return LevelItemView_.build(activity);
    }

    @Override
    public void convertHead(LevelItemView itemView, DepartmentLevel item) {

    }
}
