/*
 * Connects an Android whiteboard view to native code: the static native methods take a native
 * pointer, and two static maps keyed by WhiteboardBaseView hold one TouchEventHandler and one
 * pointer per registered view. setImageViewTouchHandler must run for a view before scheduleUpdate
 * or cancelUpdate can find its handler, and resetImageViewTouchHandler removes both entries.
 * Document images are decoded from files, optionally shrunk to fit the parent view, and set as the
 * view's background, followed by a reflective call to the view's notifyDocumentChanged. Drawing
 * commands go through invoke, which calls WhiteboardBaseView methods by name and falls back to the
 * view last passed to setImageViewTouchHandler or resetImageViewTouchHandler.
 */
package com.tang.gnettangsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TouchEventHandler implements View.OnTouchListener {
    public static final String TAG = "TouchEventHandler";
    public static final String WHITEBOARD_BASE_VIEW = "com.tang.gnettangsdk.WhiteboardBaseView";
    /**
     * Static, so every instance shares one value; each constructor call and setCPtr overwrite it.
     */
    public static long m_cPtr;
    /**
     * Read by setImageViewBitmap(ImageView, String) to choose between fitting the image to the
     * parent and setting it at its decoded size; changed only through setResizeDoc.
     */
    public static boolean isResizeDoc = false;
    /**
     * Created lazily by the first scheduleUpdate call for this handler; its messages always use
     * what = 1.
     */
    public Handler mHandler = null;
    /**
     * Filled by setImageViewTouchHandler and emptied by resetImageViewTouchHandler, in step with
     * cPtrs.
     */
    public static Map<WhiteboardBaseView, TouchEventHandler> mTouchEventHandlers;
    public static Map<WhiteboardBaseView, Long> cPtrs;
    /**
     * Default target of invoke whenever a caller passes a null view, including the annotation,
     * tool and paint setters.
     */
    public static WhiteboardBaseView whiteboardBaseView;
    public static native final int tangTouchEventHandlerInit();
    public static native void touchPan(long m_cPtr, float dx, float dy);
    public static native void touchPinch(long m_cPtr, float scale,float centerX,float centerY);
    public static native void touchBegin(long m_cPtr);
    public static native void touchEnd(long m_cPtr);
    public static native void mouseDown(long m_cPtr, float x, float y);
    public static native void mouseMove(long m_cPtr, float x, float y);
    public static native void mouseUp(long m_cPtr, float x, float y);
    public static native void updateWhiteboard(long m_cPtr);
    public static native void mouseMoveMultiPoint(long cPtr, float[] xPoints, float[] yPoints, int pressure);
    public static native void handleTouchEvent(long cPtr, int touchAction, int count, float[] fXs, float[] fYs, int type, float[] fPressures, float[] fWeightX);

    static {
        // Runs the native initialisation once, when the class is loaded, before the maps exist;
        // its return value is ignored.
        tangTouchEventHandlerInit();
        mTouchEventHandlers = new HashMap<>();
        cPtrs = new HashMap<>();
        m_cPtr = 0 ;
    }
    public TouchEventHandler(long cPtr) {
        m_cPtr = cPtr;
    }
    public TouchEventHandler() {
        m_cPtr = 0;
    }
    public void setCPtr(long cPtr) {
        m_cPtr = cPtr;
    }
    public static long getCPtr(WhiteboardBaseView whiteboardBaseView) {
       // The map returns a Long that is unboxed here, so an unregistered view throws
       // NullPointerException; check isViewExist first.
       return  cPtrs.get(whiteboardBaseView);
    }

    public static boolean isViewExist(WhiteboardBaseView whiteboardBaseView) {
        return cPtrs.containsKey(whiteboardBaseView);
    }

    /*
      强制前景图片重绘
     */
    public static void notifyDocumentChanged(ImageView imageView, String file) {
        // Views that are not WhiteboardBaseView are skipped without notice.
        if (imageView instanceof WhiteboardBaseView) {
            try {
                // getDeclaredMethod throws when the method is missing rather than returning null,
                // so that case ends in the catch block below.
                Method method = WhiteboardBaseView.class.getDeclaredMethod("notifyDocumentChanged", String.class);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke((WhiteboardBaseView)imageView, file);
                    method.setAccessible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /*
     * 读取文件头，判断是否以"GIF"开头
     */
    public static boolean isGifImage(final String file) {
        // Only a full 10-byte read whose first three bytes are 'G', 'I', 'F' counts as a GIF;
        // shorter files and any exception give false.
        byte[] header = new byte[10];
        try {
            FileInputStream fin = new FileInputStream(file);
            int nRead = fin.read(header);
            fin.close();
            if ((10 == nRead) && (header[0] == 'G') && (header[1] == 'I') && (header[2] == 'F')) {
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }

    /**
     * The bitmap must be non-null; the view's width and height are compared with the bitmap, and
     * the parent's size is the bound the image must fit inside.
     */
    public static void resizeDocImageView(ImageView imageView, final Bitmap bitmap, boolean isGif, String file) {
        if (imageView == null || imageView.getParent() == null) return;
        int maxWidth = ((View)imageView.getParent()).getWidth();
        int maxHeight = ((View)imageView.getParent()).getHeight();
        int currentWidth = imageView.getWidth();
        int currentHeight = imageView.getHeight();
        // Fast path: the view already has the bitmap's size and fits in the parent, so only the
        // background is replaced and the layout is left as it is.
        if (currentWidth == bitmap.getWidth() && currentHeight == bitmap.getHeight() && currentWidth <= maxWidth && currentHeight <= maxHeight) {
            BitmapDrawable drawable = new BitmapDrawable(imageView.getContext().getResources(), bitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setBackground(drawable);
            } else {
                imageView.setBackgroundDrawable(drawable);
            }
            notifyDocumentChanged(imageView, file);
        } else {
            //文档图片不超出背景白板显示区域
            int newWidth;
            int newHeight;
            // A zero parent size means layout has not happened yet; nothing is changed and the
            // bitmap is left unused.
            if (maxWidth == 0 || maxHeight == 0) {
                // 白板显示区域的宽度或高度还未得到设置，取消此次图片显示
                return;
            }
            // Width overflow first: parent 800x600 and bitmap 1600x1000 give 800x500; bitmap
            // 1600x1400 first gives 800x700, then height is capped to 600 and width becomes
            // 1600*600/1400 = 685 after integer truncation.
            if (bitmap.getWidth() > maxWidth) {
                newWidth = maxWidth;
                newHeight = bitmap.getHeight() * newWidth / bitmap.getWidth();
                if (newHeight > maxHeight) {
                    newHeight = maxHeight;
                    newWidth = bitmap.getWidth() * newHeight / bitmap.getHeight();
                }
            } else if (bitmap.getHeight() > maxHeight) {
                newHeight = maxHeight;
                newWidth = bitmap.getWidth() * newHeight / bitmap.getHeight();
            } else {
                newWidth = bitmap.getWidth();
                newHeight = bitmap.getHeight();
            }

            GNetTangLogger.info(TAG+" resizeDocImageView width="+newWidth+" height="+newHeight);
            // Clears any earlier zoom so the new layout size is what appears on screen.
            imageView.setScaleX(1);//缩放重置为1
            imageView.setScaleY(1);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup.LayoutParams paras = imageView.getLayoutParams();
            paras.width = newWidth;
            paras.height = newHeight;
            // Centring is applied only for RelativeLayout and FrameLayout parents; other layout
            // params receive just the new width and height.
            if (paras instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams)paras).addRule(RelativeLayout.CENTER_IN_PARENT);
            }else if (paras instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams)paras).gravity = Gravity.CENTER;
            }
            imageView.setLayoutParams(paras);//应用layout params
            BitmapDrawable drawable;
            // For a GIF the decoded bitmap is not drawn; a blank bitmap of the target size becomes
            // the background so the view still gets the fitted size.
            if (isGif) {
                //当图片是gif时，返回一个空白的背景图
                Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_4444);
                drawable = new BitmapDrawable(imageView.getContext().getResources(), newBitmap);
            } else if (newWidth == bitmap.getWidth() && newHeight == bitmap.getHeight()){
                drawable = new BitmapDrawable(imageView.getContext().getResources(), bitmap);
            } else {
                // Scales the bitmap to exactly newWidth x newHeight with filtering, then recycles
                // the source, so callers must not use the passed bitmap after this branch.
                Matrix matrix = new Matrix();
                matrix.postScale(((float)newWidth)/bitmap.getWidth(), ((float)newHeight)/bitmap.getHeight());
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                drawable = new BitmapDrawable(imageView.getContext().getResources(), newBitmap);
                bitmap.recycle();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setBackground(drawable);
            } else {
                imageView.setBackgroundDrawable(drawable);//位图现在已附加到视图上
            }
            notifyDocumentChanged(imageView, file);//通知文档改变
        }
    }

    /**
     * A null view, a null file name or an empty file name returns at once without changing
     * anything.
     */
    public static void setImageViewBitmap(ImageView imageView, String filename) {
        try {
            if (imageView == null || filename == null || "".equals(filename))
                return;
            // Clears the previous background before the new image is loaded.
            if (imageView.getBackground() != null) {
                imageView.setBackgroundColor(Color.TRANSPARENT);
            }
            boolean isGif = isGifImage(filename);
            if (imageView instanceof WhiteboardBaseView) {
                if (isGif) {
                    InputStream is = new BufferedInputStream(new FileInputStream(new File(filename)));
                    // The buffered stream supports mark and reset, so the movie decoder can rewind
                    // within the first 1024 bytes it reads.
                    is.mark(1024);
                    try {
                        ((WhiteboardBaseView)imageView).setMovie(Movie.decodeStream(is));
                    } finally {
                        is.close();
                    }
                } else {
                    ((WhiteboardBaseView)imageView).setMovie(null);
                }
            }
            // An undecodable file returns here, after the movie has already been set or cleared
            // above.
            final Bitmap bitmap = BitmapFactory.decodeFile(filename);
            if (bitmap == null) return;
            final String file = filename;
            if (isResizeDoc) { // 需要按比例缩放
                // A view that has not been measured yet gets the resize queued with post, so it
                // runs later; resizeDocImageView still returns if the parent size is zero at that
                // point.
                if (imageView.getWidth() != 0 && imageView.getHeight() != 0) {
                    resizeDocImageView(imageView, bitmap, isGif, filename);
                } else {
                    final ImageView view = imageView;
                    final boolean finalIsGif = isGif;
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            resizeDocImageView(view, bitmap, finalIsGif, file);
                        }
                    });
                }
            } else { // 不需要按比例缩放
                BitmapDrawable drawable = new BitmapDrawable(imageView.getContext().getResources(), bitmap);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imageView.setBackground(drawable);
                } else {
                    imageView.setBackgroundDrawable(drawable);
                }
                notifyDocumentChanged(imageView, file);//通知文档改变
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the foreground image, unlike the file overload, which sets the background; the view
     * must not be null.
     */
    public static void setImageViewBitmap(ImageView imageView, Bitmap bitmap) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            String logLabel = "update bitmap";
            if (drawable instanceof BitmapDrawable) {
                Bitmap oldBitmap = ((BitmapDrawable) drawable).getBitmap();
                // The same bitmap object is already shown, so only a redraw is requested to show
                // pixels that changed inside it.
                if (oldBitmap == bitmap) {
                    logLabel = "invalidate ImageView";
                    Log.i(TAG, logLabel);
                    imageView.invalidate();
                    return;
                } else {
                    logLabel += " use new";
                }
            }
            Log.i(TAG, logLabel);
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Registering the same view again replaces both of its map entries; the new handler also
     * overwrites the shared static pointer.
     */
    public static void setImageViewTouchHandler(WhiteboardBaseView view, long imgviewCalssPtr) {
        GNetTangLogger.info(TAG+" setImageViewTouchHandler");
        whiteboardBaseView = view;
        view.setVisibility(View.VISIBLE);
        TouchEventHandler touchEventHandler = new TouchEventHandler(imgviewCalssPtr);
        mTouchEventHandlers.put(view, touchEventHandler);
        cPtrs.put(view, imgviewCalssPtr);
    }

    /**
     * Delayed update messages on the removed handler are not cancelled here, but when they fire
     * cPtrs no longer holds the view, so no native update is made.
     */
    public static void resetImageViewTouchHandler(WhiteboardBaseView view) {
        GNetTangLogger.info(TAG+" resetImageViewTouchHandler");
        whiteboardBaseView = view;
        view.setVisibility(View.GONE);
        mTouchEventHandlers.remove(view);
        cPtrs.remove(view);
    }

    public static TouchEventHandler getImageViewTouchHandler(WhiteboardBaseView view) {
        TouchEventHandler touchEventHandler = mTouchEventHandlers.get(view);
        return touchEventHandler;
    }

    // 消费所有触摸事件，不做处理
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent motion) {
        return true;
    }
    /**
     * Each setter passes parameter types that must match a method declared on WhiteboardBaseView
     * exactly; with no match, invoke prints the exception and nothing is drawn.
     */
    public static void setPathPoints(WhiteboardBaseView view, float []x, float[] y,int brushType, int touchType) {
        Log.i(TAG, "TouchEventHandler setPathPoints");
        invoke(WHITEBOARD_BASE_VIEW, "setPathPoints", view, new Class[]{float[].class, float[].class, int.class, int.class}, x, y, brushType, touchType);
    }
    public static void setPointerPoint(WhiteboardBaseView v,float x,float y, int pointerID,boolean isEnd, int brushType,float colorTransparency)
    {
        invoke(WHITEBOARD_BASE_VIEW, "setPointerPoint", v, new Class[]{float.class, float.class, int.class, boolean.class, int.class, float.class}, x, y, pointerID, isEnd, brushType, colorTransparency);
    }
    public static void setPointerPoints(WhiteboardBaseView view, float []x, float[] y,int pointerID, boolean isEnd, int brushType, float colorTransparency) {
        invoke(WHITEBOARD_BASE_VIEW, "setPointerPoints", view, new Class[]{float[].class, float[].class, int.class, boolean.class, int.class, float.class}, x, y, pointerID, isEnd, brushType, colorTransparency);
    }
    /**
     * This overload is told apart from the previous one by an int touch type in place of a pointer
     * id and a boolean end flag.
     */
    public static void setPointerPoints(WhiteboardBaseView view, float []x, float[] y,int brushType, int touchType,float colorTransparency) {
        invoke(WHITEBOARD_BASE_VIEW, "setPointerPoints", view, new Class[]{float[].class, float[].class, int.class, int.class, float.class}, x, y, brushType, touchType, colorTransparency);
    }
    /**
     * Despite its name, this only calls the view's deletePointer method.
     */
    public static void drawImagetoImageView(WhiteboardBaseView view) {
        invoke(WHITEBOARD_BASE_VIEW, "deletePointer", view, new Class[]{});
    }

    /**
     * A null view is logged as nothing here and is then replaced by the default view in invoke.
     */
    public static void clearCanvas(WhiteboardBaseView view) {
        if (view != null) {
            GNetTangLogger.info("TouchEventHandler clearCanvas "+view.hashCode());
        }
        invoke(WHITEBOARD_BASE_VIEW, "clear", view, new Class[]{});
    }

    public static void setCanvasSize(WhiteboardBaseView view, int width, int height) {
        if (view != null) {
            GNetTangLogger.info("TouchEventHandler setCanvasSize "+view.hashCode());
        }
        invoke(WHITEBOARD_BASE_VIEW, "setCanvasSize", view, new Class[]{int.class, int.class}, width, height);
    }

    public static void setResizeDoc(boolean resizeDoc) {
        isResizeDoc = resizeDoc;
    }

    /**
     * The first call for a handler creates its Handler on the calling thread's Looper, so that
     * thread must have one. Each call adds another message: two calls with 50 ms pending lead to
     * two native updates unless cancelUpdate runs in between.
     */
    public static void scheduleUpdate(WhiteboardBaseView view, long timeDelay) {
        TouchEventHandler touchEventHandler = mTouchEventHandlers.get(view);
        Log.i(TAG, String.format("TouchEventHandler::scheduleUpdate %d ms later", timeDelay));
        if (touchEventHandler != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = touchEventHandler;
            if (touchEventHandler.mHandler == null) {
                final WhiteboardBaseView target = view;
                touchEventHandler.mHandler = new Handler() {
                    // msg.what and msg.obj are not read; each message triggers one update.
                    public void handleMessage(Message msg) {
                        Log.i(TAG, "call updateWhiteboard");
                        // The handler reads the pointer registered for its own view in cPtrs, so
                        // the update goes to that view and not to the pointer set most recently.
                        Long ptr = cPtrs.get(target);
                        if (ptr != null) {
                            updateWhiteboard(ptr);
                        }
                    }
                };
            }
            touchEventHandler.mHandler.sendMessageDelayed(message, timeDelay);
        } else {
            Log.i(TAG, String.format("TouchEventHandler::scheduleUpdate touch event handler is null"));
        }
    }

    /**
     * Removes every pending what = 1 message; it does nothing when no update was ever scheduled
     * for the view.
     */
    public static void cancelUpdate(WhiteboardBaseView view) {
        Log.i(TAG, "TouchEventHandler::cancelUpdate");
        TouchEventHandler touchEventHandler = mTouchEventHandlers.get(view);
        if (touchEventHandler != null) {
            if (touchEventHandler.mHandler != null && touchEventHandler.mHandler.hasMessages(1)) {
                touchEventHandler.mHandler.removeMessages(1);
            }
        } else {
            Log.i(TAG, String.format("TouchEventHandler::cancelUpdate touch event handler is null"));
        }
    }

    /*
     *   图片保存到本地
     * */
    public static boolean saveBitmapToPNG(Bitmap bitmap, String pngFilePath) {
        try {
            File img = new File(pngFilePath);
            img.createNewFile();
            FileOutputStream fos = new FileOutputStream(img);
            try {
                // Quality 100 is ignored by PNG, which is lossless; a failed compress returns
                // false here.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    return false;
                }
                fos.flush();
            } finally {
                // The stream is closed even when compression fails and false is returned.
                fos.close();
            }
            return true;
        } catch (IOException e) {
            System.out.println("Save image to PNG failed, err info:" + e.toString());
            return false;
        }
    }

    public static void startAnnotation() {
        Log.e(TAG, "startAnnotation");
        // No view is passed, so annotation mode changes only on the default view set by the
        // register and reset methods.
        invoke(WHITEBOARD_BASE_VIEW, "setAnnotationMode", null, new Class[] { boolean.class }, new Object[] { true });
    }

    public static void stopAnnotation() {
        Log.e(TAG, "stopAnnotation");
        invoke(WHITEBOARD_BASE_VIEW, "setAnnotationMode", null, new Class[] { boolean.class }, new Object[] { false });
    }
    // 反射调用隐藏api
    public static void invoke(String cls, String method, @Nullable WhiteboardBaseView view, Class<?>[] paramTypes, Object... params) {
        if (view == null) {
            view = whiteboardBaseView;
        }
        // With neither a given view nor a default, the call is dropped silently.
        if (view == null) return;
        Class<?> cls0;
        try {
            cls0 = Class.forName(cls);
            Method m = cls0.getDeclaredMethod(method, paramTypes);
            m.setAccessible(true);
            // Exceptions thrown inside the target method arrive wrapped in
            // InvocationTargetException; unchecked errors such as IllegalArgumentException for
            // mismatched arguments are not caught and reach the caller.
            m.invoke(view, params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * The background view's parent must be a FrameLayout, or the cast throws; the new view is not
     * registered in the maps, so callers still need setImageViewTouchHandler.
     */
    public static WhiteboardBaseView createOverlayView(ImageView backgrounIV) {
        FrameLayout fl = (FrameLayout) backgrounIV.getParent();
        if (fl == null) {
            return null;
        }
        ImageView imageView = new WhiteboardBaseView(backgrounIV.getContext());//投影的全屏画板
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setVisibility(View.VISIBLE);
        // Both -1 values are MATCH_PARENT, and the view is added last, so it covers the whole
        // frame and draws above its siblings.
        fl.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        return (WhiteboardBaseView) imageView;
    }

    /**
     * Removes the view from its frame only; map entries and the default target stay until
     * resetImageViewTouchHandler runs.
     */
    public static void destroyOverlayView(WhiteboardBaseView imageView) {
        FrameLayout fl = (FrameLayout) imageView.getParent();
        if (fl == null) return;
        fl.removeView(imageView);
    }

    /**
     * The tool and paint setters act only on the default view kept in whiteboardBaseView.
     */
    public static void setToolType(int type) {
        invoke(WHITEBOARD_BASE_VIEW, "setToolType", null, new Class[] { int.class }, type);
    }

    public static void setPaintColor(int color) {
        invoke(WHITEBOARD_BASE_VIEW, "setPaintColor", null, new Class[] { int.class }, color);

    }

    public static void setPaintStrokeWidth(int width) {
        invoke(WHITEBOARD_BASE_VIEW, "setPaintStrokeWidth", null, new Class[] { int.class }, width);
    }

    public static float getDeviceScale(WhiteboardBaseView imageView) {
        Context context = imageView.getContext();
        // Gives the screen density scale, for example 2.0 on a screen with twice the baseline
        // density, and 1 when the view has no context.
        return (context != null)? context.getResources().getDisplayMetrics().density : 1f;
    }

}
