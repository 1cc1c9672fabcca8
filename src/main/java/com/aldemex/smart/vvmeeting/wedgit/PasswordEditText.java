/*
 * An edit text that draws an eye icon at its right edge and switches its text between masked and
 * plain when a tap is released on that icon. The icon is refreshed once at setup and after every
 * text change. The touch handler flips isPub, swaps the transformation method and then redraws the
 * icon. isPub is the one piece of state that links the touch handler to the icon choice.
 */
package com.aldemex.smart.vvmeeting.wedgit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.aldemex.smart.vvmeeting.R;

public class PasswordEditText extends AppCompatEditText implements View.OnFocusChangeListener {
    //明文还是密文
    public boolean isPub = false;

    public Drawable img, img2;

    public Context context;

    public PasswordEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Each constructor assigns context before calling init, which needs it for these lookups;
        // img is shown while isPub is false, img2 while it is true.
        img = context.getResources().getDrawable(R.drawable.ic_mima_biyan);
        img2 = context.getResources().getDrawable(R.drawable.ic_mima_zhengyan);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-applies the icon that matches isPub after each edit.
                setDrawable();
            }
        });
        // Sets the starting icon (img, since isPub starts false), which also gives img the bounds
        // that onTouchEvent reads for its height.
        setDrawable();
    }

    private void setDrawable() {
        if (isPub) {
            // Intrinsic bounds give the drawable its natural size as its bounds.
            setCompoundDrawablesWithIntrinsicBounds(null, null, img2, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (img != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int eventX = (int) event.getX();
                //判断点击是否落在右侧图标的横向范围内
                boolean isInnerXX;

                // The right compound drawable sits between the total right padding, which includes
                // the icon, and the plain right padding; e.g. width 600, total padding 80 and
                // padding 20 accept x in (520, 580).
                isInnerXX = eventX > (getWidth() - getTotalPaddingRight()) && (eventX < (getWidth() - getPaddingRight()));

                int height = img.getBounds().height();
                int eventY = (int) event.getY();

                // Assumes the icon is vertically centred; e.g. view height 100 and icon height 40
                // give distance 30, so y must fall in (30, 70).
                int distance = (getHeight() - height) / 2;

                //判断点击是否落在图标的纵向范围内
                boolean isInnerYY = (eventY > distance) && (eventY < (distance + height));
                if (isInnerXX && isInnerYY) {
                    if (isPub) {
                        isPub = false;
                        //设置密码为不可见
                        setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        isPub = true;
                        //设置密码为可见
                        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    setDrawable();
                }
            }
        }
        // The event is always passed on, so focus and cursor placement still work when the icon is
        // tapped.
        return super.onTouchEvent(event);

    }

}
