/*
 * Splits a list into section headers and ordinary rows. getDefItemViewType gives header entries a
 * reserved type and every other entry type 0. onCreateDefViewHolder builds header holders from the
 * layout set through setmSectionHeadResId, and onBindViewHolder binds them through convertHead,
 * while all other rows go to the base adapter.
 */
package com.velmelio.baserecyclerviewadapterhelper;

import android.content.Context;
import android.view.ViewGroup;

import com.velmelio.baserecyclerviewadapterhelper.entity.SectionEntity;

import java.util.List;

/**
 * 分组
 */

public abstract class BaseSectionQuickAdapter<T extends SectionEntity, V extends ItemView<T>>
        extends BaseQuickAdapter<T, V> {

    public static final int SECTION_HEADER_VIEW = 0x00000444;
    /**
     * Read only when a header holder is created, so it must be set before the first header is
     * shown.
     */
    public int mSectionHeadResId;

    public BaseSectionQuickAdapter(Context context) {
        super(context);
    }

    /**
     * set section head view layoutRes
     *
     * @param sectionHeadResId section head view
     */
    public void setmSectionHeadResId(int sectionHeadResId) {
        this.mSectionHeadResId = sectionHeadResId;
    }

    @Override
    public int getDefItemViewType(int position) {
        if (mData.get(position).isHeader()) {
            return SECTION_HEADER_VIEW;
        } else {
            return 0;
        }
    }

    @Override
    public ViewWrapper<V> onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        } else {
            return super.createBaseViewHolder(getItemView(viewType));
        }
    }

    @Override
    public void onBindViewHolder(ViewWrapper<V> holder, int position, List<Object> payloads) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            this.setFullSpan(holder);
            // Adapter positions also count the header layouts above the data, so that count is
            // subtracted to find the matching entry in the data list.
            convertHead((V) holder.getView(), getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }
}
