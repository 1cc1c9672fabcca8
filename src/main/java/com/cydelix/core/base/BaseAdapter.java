package com.cydelix.core.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over the caller's own list: addAll appends to it, getList hands it back.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    public Context mContext;
    public List<T> mList;
    public LayoutInflater mInflater;

    public BaseAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list != null ? list : new ArrayList<T>();
        this.mInflater = LayoutInflater.from(context);
    }

    public List<T> getList() {
        return mList;
    }

    public void addAll(List<T> list) {
        if (list != null && list != mList) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public View inflate(int layoutId, ViewGroup parent) {
        return mInflater.inflate(layoutId, parent, false);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
