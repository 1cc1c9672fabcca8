/*
 * Adapter base for SelectionModel items that treats each item's title as its group key, so an
 * index can find group boundaries and the first item of a group.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.leo.model.SelectionModel;

import org.androidannotations.annotations.EBean;

@EBean
public abstract class BaseSelectionRecyclerViewAdapter<T extends SelectionModel, V extends ItemView<T>> extends BaseRecyclerViewAdapter<T, V> {

    public BaseSelectionRecyclerViewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getNextSortLetterPosition(int currentPosition) {
        if (getData().isEmpty()) {
            return -1;
        }
        // Returns the first later position whose title differs from the one at currentPosition, or
        // -1. Example: titles A, A, B with currentPosition 0 give 2; currentPosition 2 gives -1.
        if (getData().size() > (currentPosition + 1)) {
            for (int i = (currentPosition + 1); i < getData().size(); i++) {
                String currentStr = getItem(currentPosition).getTitle();
                String nextStr = getItem(i).getTitle();
                if (!currentStr.equals(nextStr)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public String getSortLetters(int position) {
        // Null for an empty list or a null item; otherwise the item's title.
        if (getData().isEmpty() || getItem(position) == null) {
            return null;
        }
        return getItem(position).getTitle();
    }

    @Override
    public int getSortLettersFirstPosition(String sortLetters) {
        if (getData().isEmpty()) {
            return -1;
        }
        // Scans from the start, so the first match wins; -1 when no title equals sortLetters.
        for (int index = 0; index < getData().size(); index++) {
            if (getItem(index).getTitle().equals(sortLetters)) {
                return index;
            }
        }
        return -1;
    }
}
