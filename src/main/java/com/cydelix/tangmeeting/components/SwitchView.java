package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap only asks the listener to turn
 * it on or off; the state changes when the owner calls toggleSwitch or setOpened.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                if (opened) {
                    listener.toggleToOff(this);
                } else {
                    listener.toggleToOn(this);
                }
            } else {
                setOpened(!opened);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(opened ? Color.rgb(0x2E, 0x7D, 0x32) : Color.rgb(0xBD, 0xBD, 0xBD));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float r = h / 2 - 2;
        canvas.drawCircle(opened ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
