/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): a picker of one to three independent option lists.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public final OptionsPickerBuilder builder;
    public final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context, builder.isDialog, builder.layoutRes, builder.customListener);
        this.builder = builder;
    }

    /**
     * Sets the lists of the wheels; a null list leaves its wheel out.
     */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        wheelLayout.removeAllViews();
        List<?>[] lists = {options1Items, options2Items, options3Items};
        for (int i = 0; i < 3; i++) {
            wheels[i] = null;
            if (lists[i] == null) {
                continue;
            }
            NumberPicker wheel = addWheel(builder.labels[i]);
            String[] texts = new String[Math.max(1, lists[i].size())];
            texts[0] = "";
            for (int j = 0; j < lists[i].size(); j++) {
                texts[j] = String.valueOf(lists[i].get(j));
            }
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setWrapSelectorWheel(false);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (builder.changeListener != null) {
                    builder.changeListener.onOptionsSelectChanged(value(0), value(1), value(2));
                }
            });
            wheels[i] = wheel;
        }
    }

    public void setSelectOptions(int option1) {
        select(0, option1);
    }

    public void setSelectOptions(int option1, int option2) {
        select(0, option1);
        select(1, option2);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select(0, option1);
        select(1, option2);
        select(2, option3);
    }

    private void select(int wheel, int value) {
        if (wheels[wheel] != null) {
            wheels[wheel].setValue(Math.max(0, Math.min(value, wheels[wheel].getMaxValue())));
        }
    }

    private int value(int wheel) {
        return wheels[wheel] == null ? 0 : wheels[wheel].getValue();
    }

    @Override
    public void returnData() {
        if (builder.selectListener != null) {
            builder.selectListener.onOptionsSelect(value(0), value(1), value(2), null);
        }
    }
}
