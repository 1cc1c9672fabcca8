package com.velmelio.baserecyclerviewadapterhelper;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A simple wrapper class for ViewHolder
 */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    public final SparseArray<View> views;
    public V view;

    /**
     * construct with a {@link android.view.ViewGroup.LayoutParams LayoutParams}
     */
    public ViewWrapper(V view, ViewGroup.LayoutParams params) {
        super(view);
        views = new SparseArray<>();
        // With null params the view keeps its current layout params.
        if (params != null) {
            view.setLayoutParams(params);
        }
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /**
     * set the view can be see or not
     */
    public ViewWrapper setVisible(@IdRes int viewId, boolean visible) {
        View view1 = getView(viewId);
        // Hiding uses INVISIBLE rather than GONE, so the view still takes up its space.
        view1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * will create a view by find,
     * and cached it to SparseArray
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        View view1 = views.get(id);
        // A view that was looked up once is served from the cache afterwards. A null result is
        // stored too, but it is looked up again on the next call.
        if(view1 == null) {
            view1 = itemView.findViewById(id);
            views.put(id, view1);
        }
        // The cast is not checked here, so a wrong target type fails only where the result is
        // used.
        return (T) view1;
    }

}
