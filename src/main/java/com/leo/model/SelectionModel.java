package com.leo.model;

import lombok.Data;

/**
 * An item of a grouped selection list: items with the same title form one group, in the order of
 * the list (BaseSelectionRecyclerViewAdapter).
 */
@Data
public class SelectionModel {
    public String title;
}
