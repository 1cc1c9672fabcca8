package com.gardatia.sandbox.controller.view.applock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.gardatia.sandbox.app.a.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture pad of the app lock. A gesture is the string of the touched points ('1' to '9'). It reports
 * 1 for fewer than four points, 2 for a gesture that does not match, 3 for a match and 4 when a new gesture was
 * drawn once and waits for its confirmation.
 */
public class GestureLockView extends View {

    public interface Callback {
        void onGestureEvent(int state);
    }

    public interface VerifyCallback {
        void onVerifyResult(int result);
    }

    private static final int MIN_POINTS = 4;
    private static final long ERROR_SHOW_MS = 800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] pointX = new float[9];
    private final float[] pointY = new float[9];
    private final List<Integer> selected = new ArrayList<>();
    private int color;
    private int errorColor;
    private float radius;
    private float touchX;
    private float touchY;
    private boolean drawing;
    private boolean showError;
    private boolean verify;
    private boolean allowDraw = true;
    private StringBuilder password = new StringBuilder();
    private Callback callback;
    private VerifyCallback verifyCallback;

    public GestureLockView(Context context, int color, int errorColor) {
        super(context);
        this.color = color;
        this.errorColor = errorColor;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCallback(VerifyCallback callback) {
        this.verifyCallback = callback;
    }

    /** Setting a new gesture starts from an empty one. */
    public void setVerify(boolean verify) {
        this.verify = verify;
        if (!verify) {
            password = new StringBuilder();
        }
    }

    public void setAllowDrawGesture(boolean allow) {
        this.allowDraw = allow;
    }

    public void setPassword(StringBuilder password) {
        this.password = password == null ? new StringBuilder() : password;
    }

    public StringBuilder getPassword() {
        return password;
    }

    public void setColors(int color, int errorColor) {
        this.color = color;
        this.errorColor = errorColor;
        invalidate();
    }

    /** Clears the pad; while setting a gesture the first drawing is dropped too. */
    public void resetGesture() {
        if (!verify) {
            password.setLength(0);
        }
        clearDrawing();
    }

    /** The delayed message after a wrong gesture (on the dispatcher thread): the red gesture goes away. */
    public void onDelayedMessage() {
        post(new Runnable() {
            @Override
            public void run() {
                if (showError) {
                    clearDrawing();
                }
            }
        });
    }

    private void clearDrawing() {
        selected.clear();
        showError = false;
        drawing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cell = Math.min(w, h) / 3f;
        radius = cell / 4f;
        for (int i = 0; i < 9; i++) {
            pointX[i] = cell * (i % 3) + cell / 2;
            pointY[i] = cell * (i / 3) + cell / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!allowDraw) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                showError = false;
                drawing = true;
                hit();
                break;
            case MotionEvent.ACTION_MOVE:
                hit();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hit();
                drawing = false;
                finishGesture();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void hit() {
        for (int i = 0; i < 9; i++) {
            float dx = touchX - pointX[i];
            float dy = touchY - pointY[i];
            if (!selected.contains(i) && dx * dx + dy * dy <= radius * radius * 2) {
                selected.add(i);
            }
        }
    }

    private void finishGesture() {
        if (selected.isEmpty()) {
            return;
        }
        StringBuilder gesture = new StringBuilder();
        for (int i : selected) {
            gesture.append((char) ('1' + i));
        }
        int state;
        if (gesture.length() < MIN_POINTS) {
            state = 1;
        } else if (!verify && password.length() == 0) {
            password.append(gesture);
            state = 4;
        } else if (gesture.toString().contentEquals(password)) {
            state = 3;
        } else {
            state = 2;
        }
        if (state == 1 || state == 2) {
            showError = true;
            MessageDispatcher.sendWhatWithPayload(4, this, ERROR_SHOW_MS);
        } else {
            selected.clear();
        }
        if (callback != null) {
            callback.onGestureEvent(state);
        }
        if (verifyCallback != null) {
            verifyCallback.onVerifyResult(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int c = showError ? errorColor : color;
        paint.setColor(c);
        paint.setStrokeWidth(radius / 8);
        for (int i = 0; i < 9; i++) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pointX[i], pointY[i], radius, paint);
            if (selected.contains(i)) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(pointX[i], pointY[i], radius / 3, paint);
            }
        }
        if (selected.isEmpty()) {
            return;
        }
        Path path = new Path();
        int first = selected.get(0);
        path.moveTo(pointX[first], pointY[first]);
        for (int k = 1; k < selected.size(); k++) {
            path.lineTo(pointX[selected.get(k)], pointY[selected.get(k)]);
        }
        if (drawing) {
            path.lineTo(touchX, touchY);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }
}
