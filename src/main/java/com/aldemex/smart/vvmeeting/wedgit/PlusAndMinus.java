/*
 * A counter with minus and plus buttons around a number field, kept in the range 1 to 99.
 * PlusAndMinus_ binds the views and routes the button clicks and text changes to the methods here.
 * The buttons only change the field's text. The text handler then clamps the value, stores it in
 * count, tells the listener and enables or disables the buttons, so every change, typed or
 * clicked, passes through edt_count.
 */
package com.aldemex.smart.vvmeeting.wedgit;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.listener.PlusMinusChangeListener;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.plus_and_minus)
public class PlusAndMinus extends LinearLayout {
    public Context context;
    @ViewById
    public EditText edt_count;
    @ViewById
    public Button btn_minus;
    @ViewById
    public Button btn_plus;


    /**
     * Starts at 1; this is the value given to the listener and returned by getCount.
     */
    public int count = 1;

    public void setPlusMinusChangeListener(PlusMinusChangeListener plusMinusChangeListener) {
        this.plusMinusChangeListener = plusMinusChangeListener;
    }

    public PlusMinusChangeListener plusMinusChangeListener;

    public PlusAndMinus(Context context) {
        super(context);
        this.context = context;
    }

    public PlusAndMinus(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlusAndMinus(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @AfterViews
    public void afterView() {
        // Runs once the views are bound: minus is disabled at 1 and plus at 99.
        btn_minus.setEnabled(count > 1);
        btn_plus.setEnabled(count < 99);
    }

    @IntervalClick
    public void btn_minus() {
        // The bound check still holds if a click arrives while the button is enabled.
        if (count > 1) {
            count = count - 1;
            // Setting the text runs edt_count, which reports the new count to the listener.
            edt_count.setText(String.valueOf(count));
        }
    }

    @IntervalClick
    public void btn_plus() {
        if (count < 99) {
            count = count + 1;
            edt_count.setText(String.valueOf(count));
        }
    }

    @AfterTextChange
    public void edt_count(Editable editable) {
        String text = editable.toString();
        // An empty field becomes "1" with count 1; the append re-enters this method with "1",
        // which then matches count.
        if (StringUtils.isEmpty(text)) {
            count = 1;
            editable.append("1");
        } else {
            int value = Integer.valueOf(text);
            // Example: typing "150" stores 99 and rewrites the text to "99"; that rewrite
            // re-enters this method, finds 99 equal to count and changes nothing more. "0" becomes
            // 1 the same way.
            if (value > 99) {
                count = 99;
                editable.replace(0, editable.length(), String.valueOf(count));
            } else if (value < 1) {
                count = 1;
                editable.replace(0, editable.length(), String.valueOf(count));
            } else if (count != value) {
                count = value;
                editable.replace(0, editable.length(), String.valueOf(count));
            }
        }
        // Runs on each pass, including re-entrant ones, so the listener can receive the same count
        // more than once for a single edit.
        if (plusMinusChangeListener != null) {
            plusMinusChangeListener.onChanged(edt_count, count);
        }
        btn_minus.setEnabled(count > 1);
        btn_plus.setEnabled(count < 99);
        // Keeps the cursor at the end after the text was rewritten.
        edt_count.setSelection(editable.length());
    }

    /**
     * Goes through the text, so the same clamp applies: setCount(150) ends with count 99.
     */
    public void setCount(int count) {
        edt_count.setText(String.valueOf(count));
    }

    public int getCount() {
        return count;
    }
}
