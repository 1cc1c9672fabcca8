package com.velmelio.baserecyclerviewadapterhelper;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.velmelio.baserecyclerviewadapterhelper.entity.MultiItemEntity;

/**
 * Picks the item view by the type each entity reports, using the views registered with
 * addItemType.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, V extends ItemView<T>>
        extends BaseQuickAdapter<T, V> {

    /**
     * item views indexed with their types
     *
     * @see #addItemType(int, V)
     */
    public SparseArray<V> views;

    public BaseMultiItemQuickAdapter(Context context) {
        super(context);
        views = new SparseArray<>();
    }

    @Override
    public int getDefItemViewType(int position) {
        // The position is used directly as an index into mData, so it must be in range.
        T item = mData.get(position);
        return item.getItemType();
    }

    @Override
    public ViewWrapper<V> onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getView(viewType));
    }

    private V getView(int viewType) {
        // A registered view can sit in one holder only, so it is handed out once; later holders
        // of its type get a new view from getItemView(viewType).
        V view = views.get(viewType);
        views.remove(viewType);
        return view != null ? view : getItemView(viewType);
    }

    /**
     * add an item view to this adapter
     *
     * @param type item type
     * @param view item view
     */
    public void addItemType(int type, V view) {
        views.put(type, view);
    }

}
