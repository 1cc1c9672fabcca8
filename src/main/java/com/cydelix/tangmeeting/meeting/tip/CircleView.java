/*
 * Draws a filled, anti-aliased circle centred in the view, sized to the smaller of its width and
 * height. The colour comes from a resource read once at construction, and the view's size is left
 * entirely to the parent layout.
 */
package com.cydelix.tangmeeting.meeting.tip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cydelix.tangmeeting.R;

public class CircleView extends View {
    public Paint borderPaint;
    public Context mContext;
    /**
     * 构造函数一
     * @param context 上下文
     */
    public CircleView(Context context){
        super(context);
        mContext = context;
        init();
    }
    /**
     * 构造函数二
     * @param context 上下文
     * @param attrs 属性集合
     */
    public CircleView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Both constructors call this after setting mContext, because the colour lookup needs the
     * context.
     */
    private void init(){
        borderPaint = new Paint();// 实例化Paint对象
        borderPaint.setAntiAlias(true);// 设置是否抗锯齿
        borderPaint.setColor(ContextCompat.getColor(mContext, R.color.gnet_view_page_tip_color));// 设置画笔颜色
        borderPaint.setStyle(Paint.Style.FILL);// 设置画笔的样式为填充
    }

    /**
     * 确定View大小
     * @param widthMeasureSpec widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 绘制圆
     * @param canvas canvas
     */
    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        int width = getWidth();// 获取View的宽
        int height = getHeight();// 获取View的高
        // 以View中心为圆心，以width,height较小的值为直径绘制圆
        float radius = Math.min(width, height)/2f;
        canvas.drawCircle(width/2f, height/2f, radius, borderPaint);
    }

}
