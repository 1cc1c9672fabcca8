/*
 * Base for views that each render one data item, in either a RecyclerView or a ViewPager. Each
 * init overload stores the data and whatever host context it is given, then calls the subclass's
 * bindData with the extra arguments. The constructor requires an Activity context.
 */
package com.velmelio.baserecyclerviewadapterhelper;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * every item create a custom view
 * you can set as the item layoutRes in recyclerView or item of viewPager
 */
public abstract class ItemView<T> extends FrameLayout {

    /**
     * bindData receives only the extra arguments, so subclasses read the item from here.
     */
    public T _data;

    //for recyclerView adapter
    public int position;
    /**
     * These three fields are set only by the RecyclerView overload and stay null if only the other
     * overloads are called.
     */
    public BaseQuickAdapter<T, ItemView<T>> baseRecyclerViewAdapter;
    public RecyclerView.ViewHolder viewHolder;
    public List<Object> payloads;

    //for viewPager adapter
    public PagerAdapter basePagerAdapter;

    public Context context;
    public Activity activity;

    public ItemView(Context context) {
        super(context);
        this.context = context;
        // The cast throws ClassCastException unless the context is an Activity, so an application
        // or wrapped context cannot build this view.
        this.activity = (Activity) context;
    }

    /**
     * 显示数据
     */
    public void init(T data, Object... args) {
        this._data = data;
        // bindData runs last in each init, after the fields are assigned, so it can read them.
        bindData(args);
    }

    /**
     * 在viewPager中使用 显示数据
     */
    public void init(int position, T data, PagerAdapter basePagerAdapter, Object... args) {
        this._data = data;
        this.basePagerAdapter = basePagerAdapter;
        this.position = position;
        bindData(args);
    }

    /**
     * 在recyclerView中使用 显示数据
     */
    public void init(int position, T data, BaseQuickAdapter baseRecyclerViewAdapter,
              RecyclerView.ViewHolder viewHolder, List<Object> payloads, Object... args) {
        this._data = data;
        this.baseRecyclerViewAdapter = baseRecyclerViewAdapter;
        this.viewHolder = viewHolder;
        this.payloads = payloads;
        this.position = position;
        bindData(args);
    }

    public abstract void bindData(Object... args);
}
