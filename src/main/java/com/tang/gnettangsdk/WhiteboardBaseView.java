/*
 * A drawable ImageView that records local finger strokes into an off-screen ARGB_4444 bitmap,
 * forwards each touch point through TouchEventHandler, and replays strokes, laser-pointer dots and
 * eraser actions received as point arrays. handlePaint routes each MotionEvent to eraser, pointer
 * or pen handling. For the pen, onTouchDown, onTouchMove and onTouchUp build smoothed quadratic
 * paths in pathDataMap, draw them into mCanvas and call sendPoints. setCanvasSize or reSize must
 * run before strokes become visible, because they allocate mBitmap, bind mCanvas to it and set
 * tailScale, which multiplies outgoing coordinates in annotation modes and divides incoming ones.
 * onDraw paints an optional looping Movie, then the stroke bitmap, then the laser dot, then the
 * ImageView's own content.
 */
package com.tang.gnettangsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WhiteboardBaseView extends ImageView {

    public static final String TAG = "WhiteboardBaseView";
    public static final String TAG_PRINT = "WBPrint";

    /**
     * Tool codes held in currentToolType. handlePaint treats ERASER and POINTER specially and
     * draws a pen stroke for every other value, including NONE, GRAFFITI and TAIL.
     */
    public static final int NONE = 0;
    public static final int GRAFFITI = 5;
    public static final int POINTER = 6;
    public static final int ERASER = 9;
    public static final int TAIL = 10;

    /**
     * Minimum per-axis movement before a segment is added. At zero, every test of the form abs(dx)
     * >= 0 passes, so each sample extends the path.
     */
    public static final float TOUCH_TOLERANCE = 0;

    public Size boardSize;
    public StringBuilder pointBuilder;
    public int pointCount;

    /**
     * Off-screen layer that holds every committed stroke. It is recycled and replaced on each
     * resize, so strokes drawn earlier are lost whenever the size changes.
     */
    public Bitmap mBitmap;
    /**
     * Reused across resizes and rebound to the newest mBitmap. All stroke drawing goes through it
     * and is skipped while it is null.
     */
    public Canvas mCanvas;
    public Path pointerPath;
    public Paint mPaint;
    public Paint mColorPaint;
    public boolean isDebug = false;
    public int fontSize = 18;
    public int xOffset = 30;
    public int yOffset = -30;
    public int defaultColor = Color.BLACK;

    //定义默认线宽
    public int defaultStrokeWidth = 1;

    public WhiteboardCallback mWhiteboardCallback;

    /**
     * Live paths keyed by id: local touch pointer ids, -1 for setPathPoints batches, -2 for the
     * laser pointer (its presence makes onDraw paint the dot) and -3 for strokes from
     * setPointerPoints and setPointerPoint. Entries are replaced on restart and only -2 is ever
     * removed, in deletePointer.
     */
    public Map<Integer, PathData> pathDataMap = new HashMap<>();
    public int currentToolType = NONE;
    /**
     * Colour and width for local strokes. setPaintStyle copies them into the shared mPaint before
     * each local draw.
     */
    public int currentSelfColor = Color.BLACK;
    public int currentSelfLineWidth = 1;
    public String pointerColor = "#F11A02";
    public float pointerRadius = 11f;
    public boolean isPointer = false;
    /**
     * Size of the visible drawing area, set by reSize or setCanvasSize. Pointer-mode moves beyond
     * it are ignored.
     */
    public int canvasRight;
    public int canvasBottom;

    /**
     * Ratio of the remote width to the local width. Outgoing points are multiplied by it in
     * annotation modes and incoming points are divided by it; for example, a 1920-wide remote on a
     * 960-wide view gives 2.
     */
    public float tailScale = 1;
    public final int tailLineWidth = 6;

    public Movie movie;
    /**
     * Uptime in ms of the first frame drawn for the current movie; zero means it has not started
     * yet.
     */
    public long movieStart;
    public int currentAnimationTime = 0;
    /**
     * Layer type saved by setMovie before it forces software rendering; -1 until a movie has been
     * set.
     */
    public int saveLayerType = -1;

    /**
     * Either flag makes sendPoints scale outgoing coordinates by tailScale. setTailColor sets the
     * first and setWhiteboardAnnotation sets the second.
     */
    public boolean isVideoAnnotation = false;
    public boolean isWhiteboardAnnotation = false;

    public WhiteboardBaseView(Context context) {
        super(context);
        init();
    }

    public WhiteboardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WhiteboardBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the shared stroke paint with round joins and caps. mColorPaint is created only when
     * isDebug is true at construction, and each place that uses it also checks isDebug.
     */
    private void init() {
        Log.i(TAG, "init WhiteboardBaseView");
        mPaint = new Paint();
        // 抗锯齿
        mPaint.setAntiAlias(true);
        // 防抖动，图像更加清晰平滑
        mPaint.setDither(true);
        // 画笔颜色
        mPaint.setColor(defaultColor);
        // 填充风格：空心（只绘制形状边缘的算法）
        mPaint.setStyle(Paint.Style.STROKE);
        // 画笔形状  圆角
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // 笔触类型
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 画笔宽度
        mPaint.setStrokeWidth(defaultStrokeWidth);

        pointerPath = new Path();
        if (isDebug) {
            mColorPaint = new Paint();
            mColorPaint.setAntiAlias(true);
            mColorPaint.setTextSize(fontSize);
            mColorPaint.setColor(Color.WHITE);
        }
    }

    /**
     * True between a handled ACTION_DOWN and the following ACTION_UP. Move and up events that
     * arrive while it is false are ignored.
     */
    public boolean responseActionDown = false;

    /**
     * Dispatches one touch event by its masked action. Eraser events send only the primary
     * coordinate, with action codes 0 for down, 2 for move and 1 for up. Pointer mode stores its
     * path under id -2 and redraws a circle on each move, and any other tool draws a pen stroke.
     * Secondary-finger down and up events are ignored, so only ACTION_DOWN starts or restarts a
     * path.
     */
    public void handlePaint(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        int pointerIndex = event.getActionIndex();
        int pointerId;
        float x;
        float y;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //视为去重了,后续action move 和 up 因为responseActionDown == false 不执行onTouchMove 函数
                responseActionDown = true;
                if (currentToolType == ERASER) {
                    float cx = event.getX();
                    float cy = event.getY();
                    Log.e(TAG, "down. x : " + cx + ", y : " + cy);
                    doErase(0, cx, cy);
                } else {
                    pointerId = event.getPointerId(pointerIndex);
                    if (currentToolType == POINTER) {
                        // Using -2 makes onTouchDown pick pointerPath and lets onDraw find the -2
                        // key.
                        pointerId = -2;
                    }
                    x = event.getX(pointerIndex);
                    y = event.getY(pointerIndex);
                    onTouchDown(pointerId, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                printSendingPoints(event);
                if (!responseActionDown) {
                    break;
                }
                if (currentToolType == ERASER) {
                    Log.e(TAG, "move. x : " + event.getX() + ", y : " + event.getY());
                    doErase(2, event.getX(), event.getY());
                    break;
                } else if (currentToolType == POINTER) {
                    // 只在白板可见区域内绘制激光笔
                    if (canvasRight >= event.getX() && canvasBottom >= event.getY()) {
                        // The path is emptied first, so only one circle, at the latest position,
                        // is drawn.
                        pointerPath.rewind();
                        pointerPath.addCircle(event.getX(), event.getY(), pointerRadius, Path.Direction.CW);
                        isPointer = true;
                        // Only the laser position is sent. Nothing is drawn into mBitmap here, so
                        // the moving dot never enters the committed image.
                        sendPoints(2, 1, new float[]{event.getX()}, new float[]{event.getY()}, 0, null, null);
                    }
                } else {
                    isPointer = false;
                    onTouchMove(event);
                }
                // Both pointer and pen moves need a redraw, because onDraw paints the laser circle
                // and the updated bitmap.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                printSendingPoints(event);
                if (!responseActionDown) {
                    break;
                }
                if (currentToolType == ERASER) {
                    float cx = event.getX();
                    float cy = event.getY();
                    Log.e(TAG, "up. x : " + cx + ", y : " + cy);
                    doErase(1, event.getX(), event.getY());
                } else {
                    // Uses the real pointer id even in pointer mode. onTouchUp only sends the
                    // point and leaves the path in pathDataMap.
                    pointerId = event.getPointerId(pointerIndex);
                    x = event.getX(pointerIndex);
                    y = event.getY(pointerIndex);
                    onTouchUp(pointerId, x, y);
                }
                //收到up之后，标志置否
                responseActionDown = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            default:
                GNetTangLogger.info("handlePaint unknown MotionEvent action " + action);
                Log.e(TAG, "unknown MotionEvent action " + action);
                break;
        }
    }

    /**
     * Restarts the path for this id, reusing a stored Path object if there is one, and resets its
     * last point to the touch point. It then draws a single dot with the current colour and width,
     * so a tap with no moves still leaves a mark, and sends action 0. handlePaint, the only
     * caller, sets responseActionDown just before calling, so the dot branch always runs.
     */
    private void onTouchDown(int pointerId, float x, float y) {
        Log.d(TAG, "onTouchDown id=" + pointerId + " (" + x + ", " + y + ")");
        Path mPath = null;
        if (currentToolType == POINTER) {
            mPath = pointerPath;
        } else {
            if (pathDataMap.containsKey(pointerId)) {
                mPath = pathDataMap.get(pointerId).getmPath();
            } else {
                mPath = new Path();
            }
        }

        mPath.rewind();
        mPath.moveTo(x, y);
        PathData pathData = new PathData(mPath, x, y);
        pathDataMap.put(pointerId, pathData);
        if (responseActionDown) {
            setPaintStyle(currentSelfColor, currentSelfLineWidth, Paint.Style.STROKE);
            if (mCanvas != null) {
                mCanvas.drawPoint(x, y, mPaint);
            }
        }

        if (isDebug) {
            if (mCanvas != null) {
                mCanvas.drawText("" + currentSelfColor, x + xOffset, y + yOffset, mColorPaint);
            }
        }
        sendPoints(0, 1, new float[]{x}, new float[]{y}, 0, null, null);

    }

    /**
     * Extends every tracked path whose id is present in this event. Each new sample adds a
     * quadratic curve controlled by the previous sample and ending at their midpoint, which
     * smooths the polyline; for example, previous (10, 10) and new (20, 30) give quadTo(10, 10,
     * 15, 20). The whole path is redrawn into mBitmap and the sample is sent as action 2.
     */
    private void onTouchMove(MotionEvent event) {
        float x, y, primaryX, primaryY;
        float dx, dy;
        Set<Integer> iterator = pathDataMap.keySet();
        for (int pointerId : iterator) {
            int pointerIndex = event.findPointerIndex(pointerId);
            PathData pathData = pathDataMap.get(pointerId);
            // Ids with no pointer in this event are skipped without changing their path.
            if (pointerIndex == -1) {
                continue;
            }
            primaryX = pathData.getPrimaryX();
            primaryY = pathData.getPrimaryY();
            x = event.getX(pointerIndex);
            y = event.getY(pointerIndex);
            dx = Math.abs(x - primaryX);
            dy = Math.abs(y - primaryY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                pathData.getmPath().quadTo(primaryX, primaryY, (x + primaryX) / 2, (y + primaryY) / 2);
                pathData.setPrimaryX(x);
                pathData.setPrimaryY(y);
            }
            setPaintStyle(currentSelfColor, currentSelfLineWidth, Paint.Style.STROKE);
            if (mCanvas != null) {
                mCanvas.drawPath(pathData.getmPath(), mPaint);
            }
            Log.v(TAG, "x ,y : " + x + " ," + y);
            sendPoints(2, 1, new float[]{x}, new float[]{y}, 0, null, null);
        }
    }

    /**
     * Sends only the lift point as action 1. No segment is added, so the local stroke keeps ending
     * at the last midpoint that onTouchMove computed.
     */
    private void onTouchUp(int pointerId, float x, float y) {
        Log.d(TAG, "onTouchUp id=" + pointerId + " (" + x + ", " + y + ")");
        sendPoints(1, 1, new float[]{x}, new float[]{y}, 0, null, null);
    }

    /**
     * Applies style, colour and width to the shared mPaint. Every drawing path calls this first,
     * because onDraw leaves the paint filled in the pointer colour.
     */
    private void setPaintStyle(int color, int width, Paint.Style style) {
        mPaint.setStyle(style);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
    }

    /**
     * Returns the display density, or 1 when there is no context.
     */
    private float getDeviceScale() {
        float scale = 1;
        final Context context = getContext();
        if (context != null) {
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            scale = displayMetrics.density;
        }
        return scale;
    }

    /**
     * 橡皮擦：把擦除点发送出去
     */
    private void doErase(int action, float x, float y) {
        sendPoints(action, 1, new float[]{x}, new float[]{y}, 0, null, null);
    }

    /**
     * Forwards the points to TouchEventHandler when TouchEventHandler.isViewExist reports this
     * view. In video or whiteboard annotation mode the caller's arrays are multiplied in place by
     * tailScale, so x 100 with tailScale 2 is sent as 200. pointCount, floatPointerIndex and the
     * optional arrays pass through unchanged.
     */
    private void sendPoints(int action, int pointCount, float[] xArray, float[] yArray, int floatPointerIndex, @Nullable float[] xxArray, @Nullable float[] yyArray) {
        if (isVideoAnnotation || isWhiteboardAnnotation) {
            for (int i = 0; i < xArray.length; i++) {
                xArray[i] = xArray[i] * tailScale;
                yArray[i] = yArray[i] * tailScale;
            }
        }
        GNetTangLogger.info(TAG + " sendPoints. tailScale = " + tailScale);
        Log.d(TAG, "sendPoints. tailScale = " + tailScale);
        if (TouchEventHandler.isViewExist(this)) {
            TouchEventHandler.handleTouchEvent(TouchEventHandler.getCPtr(this),
                    action, pointCount, xArray, yArray, floatPointerIndex, xxArray, yyArray);
        }
    }

    /**
     * Width of the remote side, set by setCanvasSize. While it is zero, reSize leaves tailScale
     * unchanged.
     */
    public int otherWidth = 0;

    /**
     * When true, the next call to the six-argument setPointerPoints starts a new -3 stroke even if
     * isFirstPoint is false, and that call clears the flag.
     */
    public boolean needResetFirstPoint = false;
    /**
     * Recomputes tailScale from otherWidth, resets the local line width and replaces mBitmap with
     * a blank bitmap of the full given size, which drops every drawn stroke. The callback is told
     * only when the bitmap is created. Unlike setCanvasSize, no aspect fitting is done:
     * canvasRight and canvasBottom are simply the given size.
     */
    public void reSize(int width, int height) {
        if (otherWidth != 0 && width != 0) {
            tailScale = (float) otherWidth / width;
        }

        GNetTangLogger.info(TAG + " reSize newWidth=" + width + " newHeight=" + height + " otherWidth=" + otherWidth + " tailScale=" + tailScale);
        Log.e(TAG, TAG + " reSize newWidth=" + width + " newHeight=" + height + " otherWidth=" + otherWidth + " tailScale=" + tailScale);
        // Density is cast to int before the multiply, so a density of 2.75 gives 2 * 6 = 12
        // pixels.
        currentSelfLineWidth = (int) getDeviceScale() * tailLineWidth;
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        canvasRight = width;
        canvasBottom = height;
        try {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            if (getWhiteboardCallback() != null) {
                getWhiteboardCallback().onCanvasSizeChanged(canvasRight, canvasBottom);
            }
        } catch (Exception e) {
            GNetTangLogger.error("reSize createBitmap error " + e.getMessage());
        }
        if (mCanvas == null) {
            mCanvas = new Canvas();
        }
        // Rebinding points all drawing code at the new bitmap. If creation threw, mBitmap is null
        // at this point.
        mCanvas.setBitmap(mBitmap);
    }

    /**
     * Empties every stored path object in place, so each id keeps its entry, and wipes mBitmap to
     * fully transparent pixels using CLEAR mode.
     */
    public void clear() {
        Log.i(TAG, "WhiteboardBaseView call clear " + this.hashCode());
        GNetTangLogger.info("WhiteboardBaseView clear " + this.hashCode());
        if (pathDataMap != null) {
            for (PathData pathData : pathDataMap.values()) {
                pathData.getmPath().rewind();
            }
        }

        if (mCanvas != null && mBitmap != null) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            GNetTangLogger.info("WhiteboardBaseView clear but mCanvas is null.");
            Log.d(TAG, "in clear. mCanvas == null");
        }
        invalidate();
    }

    /**
     * Turns on video annotation so that outgoing points are scaled. It then sets a width divided
     * by the whole-number part of tailScale, with a divisor of at least 1. For density 2 and
     * tailScale 2.5 this gives 2 * 6 = 12, then 12 / 2 = 6.
     */
    public void setTailColor(int color) {
        isVideoAnnotation = true;
        currentSelfColor = color;
        Log.i(TAG, "setTailColor. tailScale = " + tailScale);
        currentSelfLineWidth = (int) getDeviceScale() * tailLineWidth;
        float scale = tailScale;
        if (tailScale < 1) {
            scale = 1;
        }
        currentSelfLineWidth /= (int) scale;
        Log.i(TAG, "currentSelfLineWidth : " + currentSelfLineWidth);
    }

    public void setWhiteboardAnnotation(boolean isWhiteboardAnnotation) {
        this.isWhiteboardAnnotation = isWhiteboardAnnotation;
    }

    public void setWhiteboardCallback(WhiteboardCallback whiteboardCallback) {
        mWhiteboardCallback = whiteboardCallback;
    }

    public WhiteboardCallback getWhiteboardCallback() {
        return mWhiteboardCallback;
    }

    /**
     * Paints the current movie frame stretched to the view, then mBitmap at the origin, then the
     * laser circle while the -2 key exists, and finally the ImageView's own content on top. While
     * a movie is set, each call schedules another frame, which keeps the animation running.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (movie != null) {
            long systemTime = SystemClock.uptimeMillis();
            if (0 == movieStart) {
                movieStart = systemTime;
            }
            int duration = movie.duration();
            if (duration == 0) {
                // A zero duration would make the modulo below divide by zero, so such a movie
                // loops on a 2000 ms cycle instead.
                duration = 2000;
            }
            // Elapsed time wraps by the duration; for example, 4500 ms into a 2000 ms movie shows
            // frame time 500.
            currentAnimationTime = (int)((systemTime - movieStart) % duration);
            movie.setTime(currentAnimationTime);
            canvas.save();
            canvas.scale((float)this.getWidth() / (float)movie.width(), (float)this.getHeight() / (float)movie.height());
            movie.draw(canvas, 0,0);
            canvas.restore();
        }

        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
            // 绘制激光笔
            if (pathDataMap.containsKey(-2)) {
                // Switches mPaint to a filled paint in the pointer colour. Later stroke drawing
                // resets it through setPaintStyle.
                setPaintStyle(Color.parseColor(pointerColor), 1, Paint.Style.FILL);
                canvas.drawPath(pointerPath, mPaint);
            }
        } else {
            Log.i(TAG, "mBitmap == null");
        }
        if (movie != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
        // Exceptions from the ImageView's drawing are caught and not rethrown. They are logged
        // with the background bitmap and a recycled flag that reads true when that bitmap is
        // missing or recycled.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Bitmap background = null;
            Drawable drawable = getBackground();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                background = bd.getBitmap();
            }
            GNetTangLogger.info(String.format(Locale.CHINESE, "onDraw exception:%s bitmap=%s recycled=%s", e.getMessage(), String.valueOf(background), !(background != null && !background.isRecycled()) ? "true" : "false"));
        }
    }

    /**
     * Wraps the whole View draw pass in the same catch-and-log handling as onDraw.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            Bitmap background = null;
            Drawable drawable = getBackground();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                background = bd.getBitmap();
            }
            GNetTangLogger.info(String.format(Locale.CHINESE, "draw exception:%s bitmap=%s recycled=%s", e.getMessage(), String.valueOf(background), !(background != null && !background.isRecycled()) ? "true" : "false"));
        }
    }

    /**
     * Logs using the unmasked action, so events that carry a pointer index in the high bits fall
     * into the last branch. The literals 2 and 1 are MOVE and UP.
     */
    private void printSendingPoints(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("PointsSend down", getFormatPoint(event.getX(), event.getY()) + "  PointerId=" + event.getPointerId(event.getActionIndex()));
        } else if (2 == event.getAction()) {
            Log.d("PointsSend move", getFormatPoint(event.getX(), event.getY()) + "  PointerId=" + event.getPointerId(event.getActionIndex()));
        } else if (1 == event.getAction()) {
            Log.d("PointsSend up", getFormatPoint(event.getX(), event.getY()) + "  PointerId=" + event.getPointerId(event.getActionIndex()));
        } else {
            Log.d("PointsSend ????", getFormatPoint(event.getX(), event.getY()));
        }
    }

    private void printReceivedPoints(float x, float y, boolean isFirstPoint) {
        Log.d("PointsReceived", getFormatPoint(x, y) + " " + (isFirstPoint ? "第一个点" : ""));
    }

    /**
     * Formats each coordinate with five decimals and left-pads it to ten characters, so 3.5
     * becomes "3.50000" with three spaces in front.
     */
    private String getFormatPoint(float x, float y) {
        String formatX = String.format("%4.5f", x);
        String formatY = String.format("%4.5f", y);

        while (formatX.length() < 10) {
            formatX = " " + formatX;
        }
        while (formatY.length() < 10) {
            formatY = " " + formatY;
        }

        return formatX + "," + formatY;
    }

    /**
     * Implemented by the host to learn the new drawing-area size after reSize and setCanvasSize,
     * and the document URL passed to notifyDocumentChanged.
     */
    public interface WhiteboardCallback {
        void onCanvasSizeChanged(int width, int height);

        void onDocumentChanged(String documentUrl);
    }

    private void notifyDocumentChanged(String imageUrl) {
        if (getWhiteboardCallback() != null) {
            getWhiteboardCallback().onDocumentChanged(imageUrl);
        }
    }

    /**
     * Sets the animation drawn under the strokes. A non-null movie saves the current layer type
     * and forces a software layer. Null restores the saved type, unless no type was ever saved.
     */
    public void setMovie(Movie movie) {
        this.movie = movie;
        if (movie == null) {
            if (-1 != saveLayerType) {
                setLayerType(saveLayerType, null);
            }
        } else {
            saveLayerType = getLayerType();
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Releases the bitmap and drops the canvas, pointer path and paint references. init is not run
     * again, so any method that uses mPaint or pointerPath needs them recreated first.
     */
    public void recycle() {
        Log.i(TAG, "recycle all");

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }

        if (mCanvas != null) {
            mCanvas = null;
        }

        if (pointerPath != null) {
            pointerPath = null;
        }

        if (mPaint != null) {
            mPaint = null;
        }

        destroyDrawingCache();
    }

    /**
     * Holds a stroke's Path together with its last accepted point, which serves as the control
     * point for the next quadTo.
     */
    public class PathData {

        public Path mPath;
        public float primaryX;
        public float primaryY;

        private PathData(Path mPath, float primaryX, float primaryY) {
            this.mPath = mPath;
            this.primaryX = primaryX;
            this.primaryY = primaryY;
        }

        private float getPrimaryX() {
            return primaryX;
        }

        private void setPrimaryX(float primaryX) {
            this.primaryX = primaryX;
        }

        private float getPrimaryY() {
            return primaryY;
        }

        private void setPrimaryY(float primaryY) {
            this.primaryY = primaryY;
        }

        private Path getmPath() {
            return mPath;
        }

        private void setmPath(Path mPath) {
            this.mPath = mPath;
        }
    }

    // 绘制收到的一组点
    private void setPathPoints(float[] x, float[] y, int ofWeight, int ofColor) {
        // Draws one received batch as a fresh stroke under key -1, after dividing the caller's
        // arrays in place by tailScale. Each pair i, i+1 adds a curve controlled by point i and
        // ending at their midpoint, and the path is redrawn after every pair. For example, points
        // (0,0), (10,0), (20,0) give moveTo(0,0), then quadTo to (5,0), then quadTo to (15,0).
        // Colour and weight are used as given, with no tailScale width reduction.
        GNetTangLogger.info("setPathPoints V([F[FII)");
        Log.i(TAG, "WhiteboardBaseView setPathPoints  V([F[FII) " + mBitmap + " " + (mBitmap == null ? 0 : mBitmap.getWidth()) + " " + (mBitmap == null ? 0 : mBitmap.getHeight()) + " " + x[0] + " " + y[0] + " " + tailScale);
        for (int i = 0; i < x.length; i++) {
            x[i] = x[i] / tailScale;
            y[i] = y[i] / tailScale;
        }
        isPointer = false;
        setPaintStyle(ofColor, ofWeight, Paint.Style.STROKE);

        Path mPath = null;
        if (pathDataMap.containsKey(-1)) {
            mPath = pathDataMap.get(-1).getmPath();
        } else {
            mPath = new Path();
        }

        // Rewinding on every call means batches never join; each batch starts at its own first
        // point.
        mPath.rewind();
        mPath.moveTo(x[0], y[0]);
        PathData pathData = new PathData(mPath, x[0], y[0]);
        pathDataMap.put(-1, pathData);

        float difx, dify;
        for (int i = 0; i < x.length - 1; i++) {
            difx = Math.abs(x[i + 1] - x[i]);
            dify = Math.abs(y[i + 1] - y[i]);
            // With zero tolerance the quadTo branch is taken for every pair; only a NaN difference
            // falls through to lineTo.
            if (difx >= TOUCH_TOLERANCE || dify >= TOUCH_TOLERANCE) {
                mPath.quadTo(x[i], y[i], (x[i + 1] + x[i]) / 2, (y[i + 1] + y[i]) / 2);
            } else {
                mPath.lineTo(x[i], y[i]);
            }
            if (mCanvas != null) {
                mCanvas.drawPath(mPath, mPaint);
            }
        }
        invalidate();
    }

    private void setToolType(int type) {
        GNetTangLogger.info(TAG + " setToolType " + type);
        currentToolType = type;
        if (type == POINTER) {
            isPointer = true;
        } else {
            isPointer = false;
        }
    }

    // 绘制收到的一组点
    private void setPointerPoints(float[] x, float[] y, int type, int ofColor, float ofWeight) {
        // Draws one received batch as a complete stroke under key -3, replacing whatever that key
        // held. Weight is divided by tailScale when tailScale is above 1, so weight 12 at
        // tailScale 3 gives 4. An empty array returns before anything changes.
        GNetTangLogger.info("setPathPoints V([F[FIIF) type=" + type);
        Log.d(TAG, "setPointerPoints V([F[FIIF)");
        if (x.length <= 0) {
            return;
        } else {
            Log.v(TAG, "later in meeting call setPointerPoints.");
        }
        isPointer = false;
        float width = ofWeight / (tailScale < 1 ? 1 : tailScale);

        setPaintStyle(ofColor, (int)width, Paint.Style.STROKE);

        for (int i = 0; i < x.length; i++) {
            x[i] = x[i] / tailScale;
            y[i] = y[i] / tailScale;
            Log.v(TAG, "setPointerPoints.   x, y = " + x[i] + ", " + y[i] + ", tailScale : " + tailScale);
        }

        Path mPath = null;
        if (pathDataMap.containsKey(-3)) {
            mPath = pathDataMap.get(-3).getmPath();
        } else {
            mPath = new Path();
        }
        mPath.rewind();
        mPath.moveTo(x[0], y[0]);
        PathData pathData = new PathData(mPath, x[0], y[0]);
        pathDataMap.put(-3, pathData);

        float primaryX, primaryY;
        float difx, dify;
        // Index 0 equals the stored point, so its curve has zero length. Later points extend the
        // stroke as in onTouchMove, and the path is drawn once after the loop.
        for (int i = 0; i < x.length; i++) {
            primaryX = pathData.getPrimaryX();
            primaryY = pathData.getPrimaryY();
            difx = Math.abs(x[i] - primaryX);
            dify = Math.abs(y[i] - primaryY);
            if (difx >= TOUCH_TOLERANCE || dify >= TOUCH_TOLERANCE) {
                pathData.getmPath().quadTo(primaryX, primaryY, (x[i] + primaryX) / 2, (y[i] + primaryY) / 2);
                pathData.setPrimaryX(x[i]);
                pathData.setPrimaryY(y[i]);
            }
        }
        if (mCanvas != null) {
            mCanvas.drawPath(pathData.getmPath(), mPaint);
        }
        invalidate();
    }


    // 绘制收到的一组点，首点时重新起笔
    private void setPointerPoints(float[] x, float[] y, int type, boolean isFirstPoint, int ofColor, float ofWeight) {
        // Draws a received batch that may continue the previous -3 stroke. The stroke restarts at
        // x[0] when isFirstPoint or needResetFirstPoint is set, or when no -3 entry exists.
        // Otherwise the new points extend the stored path from its last point, so a stroke split
        // over several batches stays connected. The whole path is redrawn into mBitmap on each
        // call.
        GNetTangLogger.info("setPathPoints V([F[FIZIF) type=" + type);
        Log.d(TAG, "setPointerPoints V([F[FIZIF)");
        if (x.length <= 0) {
            return;
        }

        for (int i = 0; i < x.length; i++) {
            printReceivedPoints(x[i], y[i], isFirstPoint);
            x[i] = x[i] / tailScale;
            y[i] = y[i] / tailScale;
        }
        Log.i(TAG, "isFirstPoint : " + isFirstPoint);
        isPointer = false;
        float width = ofWeight / (tailScale < 1 ? 1 : tailScale);

        setPaintStyle(ofColor, (int)width, Paint.Style.STROKE);

        if (isFirstPoint || needResetFirstPoint || !pathDataMap.containsKey(-3)) {
            needResetFirstPoint = false;
            Path mPath = null;
            if (pathDataMap.containsKey(-3)) {
                mPath = pathDataMap.get(-3).getmPath();
            } else {
                mPath = new Path();
            }
            mPath.rewind();
            mPath.moveTo(x[0], y[0]);
            PathData pathData = new PathData(mPath, x[0], y[0]);
            pathDataMap.put(-3, pathData);

            if (isDebug) {
                if (mCanvas != null) {
                    mCanvas.drawText("" + ofColor, x[0] + xOffset, y[0] + yOffset, mColorPaint);
                }
            }
        }

        float primaryX, primaryY;
        float difx, dify;
        PathData pathData = pathDataMap.get(-3);
        for (int i = 0; i < x.length; i++) {
            // On a first batch, x[0] has already become the moveTo point, so it is not added
            // again.
            if (isFirstPoint && i == 0) {
                continue;
            }
            primaryX = pathData.getPrimaryX();
            primaryY = pathData.getPrimaryY();
            difx = Math.abs(x[i] - primaryX);
            dify = Math.abs(y[i] - primaryY);
            if (difx >= TOUCH_TOLERANCE || dify >= TOUCH_TOLERANCE) {
                pathData.getmPath().quadTo(primaryX, primaryY, (x[i] + primaryX) / 2, (y[i] + primaryY) / 2);
                pathData.setPrimaryX(x[i]);
                pathData.setPrimaryY(y[i]);
            }
        }
        if (mCanvas != null) {
            mCanvas.drawPath(pathData.getmPath(), mPaint);
        }
        invalidate();
    }

    // 绘制收到的单个点：激光笔或画线
    private void setPointerPoint(float x, float y, int type, boolean isFirstPoint, int ofColor, float ofWeight) {
        // Handles one received point. In pointer mode it rebuilds the laser circle at that point
        // under key -2. Otherwise it starts a -3 stroke on the first point or when none exists, or
        // extends the stored stroke as the batch variant does. A starting point only sets moveTo
        // and draws nothing until the next point arrives.
        GNetTangLogger.info("setPathPoints V(FFIZIF)");
        x = x / tailScale;
        y = y / tailScale;
        Log.v(TAG, "setPointerPoint.   x, y = " + x + ", " + y + ", tailScale : " + tailScale);
        if (type == POINTER) {
            isPointer = true;
            pointerPath.rewind();
            pointerPath.moveTo(x, y);
            PathData pathData = new PathData(pointerPath, x, y);
            pathDataMap.put(-2, pathData);
            pointerPath.addCircle(x, y, pointerRadius, Path.Direction.CW);
        } else {
            Log.i(TAG, "isFirstPoint : " + isFirstPoint);
            isPointer = false;

            // Same width rule as the batch variants: the weight is divided by tailScale only when
            // tailScale is above 1.
            float width = ofWeight / (tailScale < 1 ? 1 : tailScale);
            setPaintStyle(ofColor, (int) width, Paint.Style.STROKE);
            Path mPath = null;
            if (isFirstPoint || !pathDataMap.containsKey(-3)) {
                if (pathDataMap.containsKey(-3)) {
                    mPath = pathDataMap.get(-3).getmPath();
                } else {
                    mPath = new Path();
                }

                mPath.rewind();
                mPath.moveTo(x, y);
                PathData pathData = new PathData(mPath, x, y);
                pathDataMap.put(-3, pathData);
            } else {
                float primaryX, primaryY;
                float difx, dify;
                PathData pathData = pathDataMap.get(-3);

                primaryX = pathData.getPrimaryX();
                primaryY = pathData.getPrimaryY();
                difx = Math.abs(x - primaryX);
                dify = Math.abs(y - primaryY);
                if (difx >= TOUCH_TOLERANCE || dify >= TOUCH_TOLERANCE) {
                    pathData.getmPath().quadTo(primaryX, primaryY, (x + primaryX) / 2, (y + primaryY) / 2);
                    pathData.setPrimaryX(x);
                    pathData.setPrimaryY(y);
                }
                if (mCanvas != null) {
                    mCanvas.drawPath(pathData.getmPath(), mPaint);
                }
            }
        }
        invalidate();
    }

    /**
     * Changes only the stored colour, which takes effect at the next local down or move through
     * setPaintStyle.
     */
    private void setPaintColor(int colour) {
        currentSelfColor = colour;
    }

    private void setPaintStrokeWidth(int width) {
        currentSelfLineWidth = width;
    }

    /**
     * Removing key -2 stops onDraw from painting the laser dot; pointerPath itself is kept for
     * reuse.
     */
    private void deletePointer() {
        isPointer = false;
        if (pathDataMap != null) {
            pathDataMap.remove(-2);
        }
        invalidate();
    }

    /**
     * Logs the canvas size, scale, bitmap size and the ImageView's background, drawable and scale
     * type under the WBPrint tag.
     */
    public final void print() {
        String debugInfo = String.format(Locale.CHINESE, "canvasRight=%d canvasBottom=%d tailScale=%f mBitmap[%d-%d]\nbackground=%s src=%s scaleType=%s",
                canvasRight, canvasBottom, tailScale, mBitmap != null ? mBitmap.getWidth() : 0,
                mBitmap != null ? mBitmap.getHeight() : 0,
                String.valueOf(getBackground()),
                String.valueOf(getDrawable()), String.valueOf(getScaleType()));
        Log.d(TAG_PRINT,debugInfo);
    }

    /**
     * Fits the drawing area inside this view while keeping the remote aspect ratio of newWidth by
     * newHeight. It records newWidth as otherWidth, sets tailScale to otherWidth divided by the
     * view width, then replaces mBitmap with a blank bitmap of the fitted size. The callback hears
     * the fitted size before the bitmap is made, and no bitmap is made when either side is not
     * positive.
     */
    private void setCanvasSize(int newWidth, int newHeight) {
        GNetTangLogger.info(String.format(Locale.getDefault(), "setCanvasSize newWidth=%d newHeight=%d", newWidth, newHeight));
        View v = (View) getParent();
        int parentWidth = 0;
        int parentHeight = 0;
        if (v != null) {
            parentWidth = v.getMeasuredWidth();
            parentHeight = v.getMeasuredHeight();
        }
        GNetTangLogger.info(String.format(Locale.getDefault(), "setCanvasSize newWidth=%d newHeight=%d width=%d height=%d pw=%d ph=%d", newWidth, newHeight, getWidth(), getHeight(), parentWidth, parentHeight));
        otherWidth = newWidth;
        // Layout params are negative for MATCH_PARENT and WRAP_CONTENT; in that case the laid-out
        // width and height are used instead.
        int viewWidth = this.getLayoutParams().width;
        int viewHeight = this.getLayoutParams().height;
        String debug = String.format(Locale.getDefault(), "setCanvasSize viewWidth=%d viewHeight=%d", viewWidth, viewHeight);
        GNetTangLogger.info(debug);
        Log.i(TAG, debug);
        if( (viewWidth < 0) || (viewHeight < 0) ) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
        // A 1280-wide remote on a 640-wide view gives tailScale 2. A zero on either side leaves
        // the previous value.
        if(viewWidth != 0 && otherWidth != 0) {
            tailScale = (float)otherWidth / (float)viewWidth;
        }

        debug = String.format(Locale.getDefault(), "setCanvasSize tailScale=%f", tailScale);
        GNetTangLogger.info(debug);
        Log.i(TAG, debug);

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        // A portrait view fits by width and a landscape view fits by height, unless the remote is
        // wider in aspect than the view, which also fits by width. For example, a
        // 720x1280 view with a 1920x1080 remote gives 720 by 720*1080/1920 = 405.
        if (viewWidth < viewHeight || (long) viewWidth * newHeight < (long) viewHeight * otherWidth) {
            canvasRight = viewWidth;
            canvasBottom = viewWidth * newHeight / otherWidth;
        } else {
            canvasRight = viewHeight * otherWidth / newHeight;
            canvasBottom = viewHeight;
        }
        debug = String.format(Locale.getDefault(), "setCanvasSize canvasRight=%d canvasBottom=%d newWidth=%d newHeight=%d viewWidth=%d viewHeight=%d otherWidth=%d tailScale=%f", canvasRight, canvasBottom, newWidth, newHeight, viewWidth, viewHeight, otherWidth, tailScale);
        GNetTangLogger.info(debug);
        Log.i(TAG, debug);
        try {
            if (getWhiteboardCallback() != null) {
                getWhiteboardCallback().onCanvasSizeChanged(canvasRight, canvasBottom);
            }
            if (canvasRight > 0 && canvasBottom > 0) {
                mBitmap = Bitmap.createBitmap(canvasRight, canvasBottom, Bitmap.Config.ARGB_4444);
            }
        } catch (Exception e) {
            debug = String.format(Locale.getDefault(), "setCanvasSize createBitmap error=%s", e.getMessage());
            GNetTangLogger.error(debug);
            Log.e(TAG, debug, e);
        }
        if (mCanvas == null) {
            mCanvas = new Canvas();
        }
        mCanvas.setBitmap(mBitmap);
    }
}
