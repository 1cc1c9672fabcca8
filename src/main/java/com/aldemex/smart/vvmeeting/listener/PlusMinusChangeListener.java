package com.aldemex.smart.vvmeeting.listener;

import android.widget.EditText;

/**
 * Told of each change of a PlusAndMinus counter: its field and the new count.
 */
public interface PlusMinusChangeListener {
    void onChanged(EditText view, int count);
}
