/*
 * Measures itself and its children as a square whose side equals the width the parent allows,
 * whatever height the parent offers.
 */
package com.aldemex.smart.vvmeeting.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareItemLayout extends RelativeLayout {

    public SquareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareItemLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //1.保持当前控件是正方形状
        int width=getDefaultSize(0,widthMeasureSpec);
        // The height is read only to satisfy setMeasuredDimension before the width is taken, and
        // is replaced below. With an UNSPECIFIED width spec, getDefaultSize returns the passed
        // size 0, so the square shrinks to zero.
        int height=getDefaultSize(0,heightMeasureSpec);
        setMeasuredDimension(width,height);

        //2. 获取到测量的宽度(单位像素)
        int childWidthMeasureSpec=getMeasuredWidth();
        //3. 创建一个新的测量模式
        widthMeasureSpec=View.MeasureSpec.makeMeasureSpec(childWidthMeasureSpec,View.MeasureSpec.EXACTLY);
        // Reusing the width spec for both dimensions makes super.onMeasure measure the children
        // and set this view to width × width.
        heightMeasureSpec=widthMeasureSpec;
        //4. 以相同的宽高测量子控件
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

}
