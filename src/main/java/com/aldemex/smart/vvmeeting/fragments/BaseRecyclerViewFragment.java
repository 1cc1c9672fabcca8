/*
 * Base for fragments that show a single RecyclerView. After view injection, afterBaseView installs
 * the subclass's layout manager and the adapter held in myAdapter, then calls
 * afterBaseRecyclerView for further setup. setHorizontalDividerItemDecoration adds a 1-pixel
 * divider drawn in the line_color resource.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration.HorizontalDividerItemDecoration;
import com.aldemex.smart.vvmeeting.adatpers.BaseRecyclerViewAdapter;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EFragment
public abstract class BaseRecyclerViewFragment<T, V extends ItemView<T>> extends BaseFragment {
    @ViewById
    public RecyclerView recyclerView;

    @ColorRes
    public int line_color;

    public Paint paint = new Paint();

    /**
     * Subclasses must assign myAdapter before afterBaseView runs, because setAdapter takes
     * whatever the field holds at that moment, null included.
     */
    public BaseRecyclerViewAdapter<T, V> myAdapter;

    @Override
    public void afterBaseView() {
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(myAdapter);
        afterBaseRecyclerView();
    }

    public abstract void afterBaseRecyclerView();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * 设置分割线样式
     * marginLeft分割线左边距
     * marginRight分割线右边距
     */
    public void setHorizontalDividerItemDecoration(int marginLeft, int marginRight) {
        // The shared paint is reconfigured on every call, and each call adds another decoration,
        // so calling twice draws two dividers.
        paint.setStrokeWidth(1);
        paint.setColor(line_color);
        HorizontalDividerItemDecoration verticalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .margin(marginLeft, marginRight).paint(paint).build();
        recyclerView.addItemDecoration(verticalDividerItemDecoration);
    }
}
