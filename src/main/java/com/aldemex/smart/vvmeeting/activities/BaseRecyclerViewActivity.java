/*
 * Adds a RecyclerView list to BaseActivity: afterBaseView installs the subclass's layout manager
 * and the adapter, links the adapter to the list, then hands over to afterBaseRecyclerView.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration.HorizontalDividerItemDecoration;
import com.aldemex.smart.vvmeeting.adatpers.BaseRecyclerViewAdapter;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EActivity
public abstract class BaseRecyclerViewActivity<T, V extends ItemView<T>> extends BaseActivity {

    @ViewById
    public RecyclerView recyclerView;

    @ColorRes
    public int line_color;

    /**
     * Must be assigned by the subclass before afterBaseView runs, because it is both set on the
     * list and called directly there.
     */
    public BaseRecyclerViewAdapter<T, V> myAdapter;

    public Paint paint = new Paint();

    @Override
    public void afterBaseView() {

        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(myAdapter);
        myAdapter.setRecyclerView(recyclerView);

        afterBaseRecyclerView();
    }


    /**
     * Each call adds one more divider decoration, drawn as a 1-pixel line in line_color and inset
     * by the given margins; the shared paint is changed in place.
     */
    public void setHorizontalDividerItemDecoration(int leftMargin, int rightMargin) {

        paint.setStrokeWidth(1.0F);
        paint.setColor(line_color);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).margin(leftMargin, rightMargin)
                .paint(paint).build());
    }


    public abstract void afterBaseRecyclerView();

    public abstract RecyclerView.LayoutManager getLayoutManager();
}
