/*
 * Same single-RecyclerView setup as the plain base fragment, but built on ViewPagerFragment for
 * pages inside a pager. After views are injected, it installs the subclass's layout manager and
 * myAdapter, then calls afterBaseRecyclerView. Its divider helper draws a 2-pixel line in
 * line_color.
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
public abstract class BaseRecyclerViewViewPagerFragment<T, V extends ItemView<T>> extends ViewPagerFragment {
    @ViewById
    public RecyclerView recyclerView;

    @ColorRes
    public int line_color;

    public Paint paint = new Paint();

    /**
     * Must be assigned by the subclass before afterBaseView runs; setAdapter uses the value found
     * at that moment.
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
        // The paint is shared, so width and color are reset on every call. Each call adds one more
        // divider decoration.
        paint.setStrokeWidth(2);
        paint.setColor(line_color);
        HorizontalDividerItemDecoration verticalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .margin(marginLeft, marginRight).paint(paint).build();
        recyclerView.addItemDecoration(verticalDividerItemDecoration);
    }
}
