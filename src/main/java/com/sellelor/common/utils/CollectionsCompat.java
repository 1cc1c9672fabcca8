package com.sellelor.common.utils;

import java.util.Collections;
import java.util.List;

/** Collection helpers that accept null. */
public final class CollectionsCompat {
    private CollectionsCompat() {
    }

    /** Reverses the list in place; a null list is left alone. */
    public static void reverse(List<?> list) {
        if (list != null) {
            Collections.reverse(list);
        }
    }
}
