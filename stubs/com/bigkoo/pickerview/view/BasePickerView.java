/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): the picker base: a top bar and wheels shown as a dialog or as a sheet at the bottom of the activity.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {

    public final Context context;
    public final boolean isDialog;
    public final FrameLayout rootView;
    public final LinearLayout contentContainer;
    public final LinearLayout wheelLayout;
    public Dialog mDialog;
    public boolean showing;
    /**
     * The view whose click opened the picker; the select listener gets it back.
     */
    public View clickView;

    protected BasePickerView(Context context, boolean isDialog, int layoutRes, CustomListener customListener) {
        this.context = context;
        this.isDialog = isDialog;
        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (layoutRes != 0) {
            View top = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false);
            contentContainer.addView(top);
            if (customListener != null) {
                customListener.customLayout(top);
            }
        } else {
            contentContainer.addView(defaultTopBar());
        }
        wheelLayout = new LinearLayout(context);
        wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelLayout.setGravity(Gravity.CENTER);
        contentContainer.addView(wheelLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (isDialog) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(rootView);
            mDialog.setOnDismissListener(d -> showing = false);
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(v -> dismiss());
        }
    }

    private View defaultTopBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        return bar;
    }

    protected NumberPicker addWheel(String label) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheelLayout.addView(picker);
        if (label != null && label.length() > 0) {
            TextView text = new TextView(context);
            text.setText(label);
            wheelLayout.addView(text);
        }
        return picker;
    }

    /**
     * Hands the wheels' current values to the select listener.
     */
    public abstract void returnData();

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        if (isDialog) {
            mDialog.show();
        } else {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void show(View v) {
        clickView = v;
        show();
    }

    public void dismiss() {
        if (isDialog) {
            mDialog.dismiss();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
