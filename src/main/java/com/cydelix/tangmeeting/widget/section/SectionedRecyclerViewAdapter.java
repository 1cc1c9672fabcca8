package com.cydelix.tangmeeting.widget.section;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows are grouped in sections, each shown as a header, its items and
 * an optional footer. Subclasses give the sections and their sizes; the flat adapter positions are
 * worked out here again after every data change.
 *
 * @param <H> header view holder
 * @param <VH> item view holder
 * @param <F> footer view holder
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    private int[] sectionForPosition;
    private int[] positionWithinSection;
    private int[] typeForPosition;
    private int count;

    public SectionedRecyclerViewAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setupIndices();
            }
        });
    }

    private void setupIndices() {
        int total = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        count = total;
        sectionForPosition = new int[total];
        positionWithinSection = new int[total];
        typeForPosition = new int[total];
        int index = 0;
        for (int s = 0; s < sections; s++) {
            set(index++, s, 0, TYPE_SECTION_HEADER);
            int items = getItemCountForSection(s);
            for (int i = 0; i < items; i++) {
                set(index++, s, i, TYPE_ITEM);
            }
            if (hasFooterInSection(s)) {
                set(index++, s, 0, TYPE_SECTION_FOOTER);
            }
        }
    }

    private void set(int index, int section, int position, int type) {
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
        typeForPosition[index] = type;
    }

    @Override
    public int getItemCount() {
        if (sectionForPosition == null) {
            setupIndices();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (typeForPosition == null) {
            setupIndices();
        }
        return typeForPosition[position];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = sectionForPosition[position];
        int index = positionWithinSection[position];
        int type = typeForPosition[position];
        if (type == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (type == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, index);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
