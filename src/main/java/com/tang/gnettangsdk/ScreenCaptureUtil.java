/*
 * Captures frames in one of two ways and lands both in an ImageReader that getBitmap drains into
 * ARGB Bitmaps. On a phone, a MediaProjection mirrors the screen into a VirtualDisplay; on a box
 * device, a Camera2 camera feeds the reader directly. startCapture or startCaptureOnBox must run
 * first: they fill the static size, context, reader and device-type fields that every later call
 * reads, and stopCapture tears the matching side down. On a phone, getOrientation swaps the
 * display size and the reader when the device rotates. On a box, getBitmap also pushes a copy of
 * each frame through a one-slot queue to an ImageView preview on the UI thread, and each bitmap
 * field is recycled explicitly when it is replaced.
 */
package com.tang.gnettangsdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static, so the class holds a single capture session per process. The start
 * methods fill the fields the other methods read, and mDeviceType, set by whichever start ran
 * last, selects the branch in getBitmap, getOrientation and stopCapture.
 */
@SuppressLint("NewApi")
/**
 * 说明：mpm = mediaProjectionManager
 */
public class ScreenCaptureUtil {

    /**
     * Upper bound for the shorter side of the phone capture size; scaleCapture shrinks the screen
     * so neither side exceeds its bound.
     */
    public static final int MAX_LOWER = 720;

    /**
     * Upper bound for the longer side; together with MAX_LOWER it gives the 16:9 ratio that
     * scaleCapture compares the screen against.
     */
    public static final int MAX_UPPER = 1280;

    /**
     * Gates the extra per-frame log lines in acquireAndConvertImageToBitmap and the
     * capture-started logs on the box.
     */
    public static boolean debug = false;

    /**
     * Set to PHONE by startCapture and to BOX by startCaptureOnBox.
     */
    public static DeviceType mDeviceType;

    /**
     * Written only by the VirtualDisplay callback in setUpVirtualDisplay; read here only for
     * logging.
     */
    public static VirtualDisplayStatus mVirtualDisplayStatus;

    public static MediaProjectionManager mMediaProjectionManager;

    public static MediaProjection mMediaProjection;

    public static VirtualDisplay.Callback mVirtualDisplayCallback;

    public static VirtualDisplay mVirtualDisplay;

    /**
     * Set by both start methods and used for system services, orientation and toasts; held
     * statically until the next start replaces it.
     */
    public static Context mContext;

    /**
     * Capture width in pixels: the scaled screen width on a phone, the desktop width passed in on
     * a box. imageReader01 is created at this width, so reader widths are compared against it to
     * tell the two readers apart.
     */
    public static int mScreenWidth;

    public static int mScreenHeight;

    /**
     * Size of the reader the box camera writes into; set once per startCaptureOnBox.
     */
    public static int mDesktopScreenWidth;

    public static int mDesktopScreenHeight;

    /**
     * Density handed to the virtual display, scaled down by scaleCapture in step with the width.
     */
    public static int mScreenDensity;

    /**
     * Last frame handed out by getBitmap; the caller may use it until recycleBitmap() recycles it.
     */
    public static Bitmap bitmap;

    /**
     * Private immutable copy of the newest frame, kept so acquireAndConvertImageToBitmap can
     * repeat it when the reader has nothing new.
     */
    public static Bitmap lastBitmap;

    /**
     * Orientation when startCapture ran; the reader and display sizes match it, so returning to it
     * means using mScreenWidth by mScreenHeight again.
     */
    public static int oldOrientation = 0;

    /**
     * Orientation the virtual display is currently sized for; getOrientation only reshapes the
     * capture when the configuration differs from it.
     */
    public static int currentOrientation = 0;

    /**
     * Latest configuration orientation read by getOrientation.
     */
    public static int newOrientation = 0;

    /**
     * Reader sized mScreenWidth by mScreenHeight, for the orientation in which capture started.
     */
    public static ImageReader imageReader01 = null;

    /**
     * Reader with width and height swapped, used after the phone rotates away from the starting
     * orientation.
     */
    public static ImageReader imageReader02 = null;

    /**
     * Reader currently fed by the virtual display or the camera and drained by
     * acquireAndConvertImageToBitmap. On a phone it points at one of the two readers above, so
     * closing it closes that reader too.
     */
    public static ImageReader mCurrentImageReader = null;

    /**
     * Result Intent of the screen-capture consent flow, replayed into getMediaProjection together
     * with RESULT_OK.
     */
    public static Intent mResultData;

    public static String TAG = ScreenCaptureUtil.class.getSimpleName();

    public static String VIRTUAL_DISPLAY_NAME = ScreenCaptureUtil.class.getSimpleName();

    /**
     * Counts getBitmap calls since the last start and decides which frames saveBitmap writes.
     */
    public static int mBitmapIndex;

    /**
     * True between startPreviewOnBox and stopPreviewOnBox, and cleared by stopCapture; the posted
     * preview runnable checks it before showing a frame.
     */
    public static boolean isBoxPreviewStarted;

    /**
     * Guards startCaptureOnBox against a second start; reset when opening the camera fails or
     * stopCapture runs.
     */
    public static boolean isBoxCaptureStarted;

    public static boolean isMobileCaptureStarted;

    /**
     * View that receives preview frames on a box. Only an ImageView gets frames, and its drawable
     * is cast to BitmapDrawable.
     */
    public static View mBoxPreviewView;

    /**
     * Most recent copy made for the preview; the posted runnable recycles it if it finds the
     * preview stopped.
     */
    public static Bitmap previewBitmap;

    /**
     * Bitmap taken off the ImageView just before it is replaced, held so it can be recycled once
     * the view no longer draws it.
     */
    public static Bitmap lastPreviewBitmap;

    /**
     * One-slot handoff between the capture thread and the UI thread. updatePreviewBitmap only
     * copies a frame while the slot is empty, so at most one preview frame waits and frames
     * arriving meanwhile are skipped.
     */
    public static LinkedBlockingQueue<Bitmap> linkedBlockingQueue = new LinkedBlockingQueue<>(1);

    /**
     * Time in milliseconds of the last frame, or repeated frame, returned by
     * acquireAndConvertImageToBitmap; it limits the repeat to once per second.
     */
    public static long lastTime;

    public static CameraManager mCameraManagerOnBox;

    public static String mCameraIdOnBox;

    public static CameraDevice mCameraDeviceOnBox;

    public static CaptureRequest.Builder mPreviewRequestBuilderOnBox;

    public static CameraCaptureSession mCameraCaptureSessionOnBox;

    /**
     * Output surfaces for the box capture session; it holds only the reader's surface.
     */
    public static List<Surface> surfaces;

    /**
     * Handler on the looper of the background thread that startCaptureOnBox spawns. The camera
     * callbacks run on it, and quitting its looper ends that thread.
     */
    public static Handler mHandler;

    /**
     * Counted down once by countdownWithOpenResult so startCaptureOnBox can stop waiting for the
     * asynchronous camera open.
     */
    public static CountDownLatch mCountDownLatch;

    /**
     * Failure code returned by the start, stop and preview methods.
     */
    public static int S_FALSE = 1;

    /**
     * Success code; startCaptureOnBox compares mOpenCameraResult against it.
     */
    public static int S_OK = 0;

    /**
     * Outcome of the box camera open. It is preset to S_FALSE, so a timeout without any callback
     * reports failure.
     */
    public static int mOpenCameraResult;

    /**
     * When true, getBitmap writes sampled frames to external storage through saveBitmap.
     */
    public static boolean saveBitmapLocal;

    // 设备类型
    public enum DeviceType {
        /**
         * Screen captured through MediaProjection and a virtual display.
         */
        PHONE,
        /**
         * Frames taken from a camera through Camera2, optionally shown in a preview view.
         */
        BOX,
    }

    /**
     * Mirrors the last VirtualDisplay.Callback event.
     */
    public enum VirtualDisplayStatus {
        PAUSED,
        RESUMED,
        STOPPED,
    }

    /**
     * Pulls the next image from mCurrentImageReader and turns it into a tightly packed ARGB_8888
     * Bitmap that the caller owns. The method is synchronized on the class, so it does not
     * interleave with recycleBitmap() or stopCapture. It returns null before KITKAT, when no
     * reader exists, or when no new image is ready and the repeat rule below does not apply.
     */
    public synchronized static Bitmap acquireAndConvertImageToBitmap() {
        GNetTangLogger.info(String.format(Locale.getDefault(), "acquireBitmap mCurrentImageReader=%s", String.valueOf(mCurrentImageReader)));
        Log.d(TAG, String.format(Locale.getDefault(), "acquireBitmap mCurrentImageReader=%s", String.valueOf(mCurrentImageReader)));
        // No reader means capture was never started or has been stopped.
        if (mCurrentImageReader == null) {
            return null;
        }
        Image capImage = null;
        Bitmap strideBitmap = null;
        Bitmap strodeBitmap = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                // acquireNextImage returns null when the reader holds no new image. The reader
                // keeps at most two images, so each acquired image must be closed, which the
                // finally block does.
                capImage = mCurrentImageReader.acquireNextImage();
                if (capImage != null) {
                    int width = capImage.getWidth();
                    int height = capImage.getHeight();
                    Image.Plane[] planes = capImage.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows may be padded past the visible width. Example: width 1080 at 4 bytes
                    // per pixel is 4320 bytes; with rowStride 4352 the padding is 32 bytes, or 8
                    // pixels.
                    int rowPadding = rowStride - pixelStride * width;
                    // create bitmap
                    strideBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                    // The bitmap was made wide enough to hold whole padded rows, 1088 pixels in
                    // the example, so the buffer copies in row for row without shifting.
                    strideBitmap.copyPixelsFromBuffer(buffer);
                    if (debug) {
                        String log = String.format(Locale.getDefault(), "acquireBitmap pixelStride=%d rowStride=%d rowPadding=%d",
                                pixelStride, rowStride, rowPadding);
                        GNetTangLogger.info(log);
                        Log.d(TAG, log);
                    }
                    //裁剪去除多余空白
                    if (rowPadding == 0) {
                        // Without padding, the strided bitmap already has the right width and is
                        // returned as is; the finally block sees the same object and leaves it
                        // alive.
                        strodeBitmap = strideBitmap;
                    } else {
                        // Crops the padding columns off into a new bitmap; the wider one is then
                        // recycled in finally.
                        strodeBitmap = Bitmap.createBitmap(strideBitmap, 0, 0, width, height);
                    }
                    // Replaces the held copy. lastBitmap is a separate immutable copy, so it
                    // survives whatever the caller does with the returned bitmap.
                    if (null != lastBitmap && !lastBitmap.isRecycled()) {
                        recycleBitmap(lastBitmap);
                    }
                    lastBitmap = strodeBitmap.copy(strodeBitmap.getConfig(), false);
                    // Marks a fresh frame, so the repeat path below waits a full second before
                    // reusing lastBitmap.
                    lastTime = System.currentTimeMillis();
                    if (debug) {
                        String log = String.format(Locale.getDefault(),
                                "acquireBitmap strideBitmap=%s strodeBitmap=%s width=%d height=%d", String.valueOf(strideBitmap), String.valueOf(strodeBitmap), width, height);
                        GNetTangLogger.info(log);
                        Log.d(TAG, log);
                    }
                } else {
                    if (debug) {
                        GNetTangLogger.error(String.format(Locale.getDefault(),
                                "acquireBitmap ImageReader=%s isBoxCaptureStarted=%s mVirtualDisplay=%s mVirtualDisplayStatus=%s",
                                String.valueOf(mCurrentImageReader), String.valueOf(isBoxCaptureStarted), String.valueOf(mVirtualDisplay),
                                String.valueOf(mVirtualDisplayStatus)));
                    }
                    // When the reader has nothing new, repeats the last frame at most once per
                    // second. Example: frames stop at t=5000. A call at t=5500 returns null; one
                    // at t=6200 returns a copy and moves lastTime to 6200; one at t=6800 returns
                    // null again.
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastTime > 1000 && null != lastBitmap && !lastBitmap.isRecycled()) {
                        lastTime = nowTime;
                        // Returns a fresh copy, so the caller can recycle it without touching
                        // lastBitmap.
                        return lastBitmap.copy(lastBitmap.getConfig(), false);
                    }
                    return null;
                }
            } catch (Throwable e) {
                // Any failure is logged and the method falls through to return strodeBitmap, which
                // is null unless the error came after it was built.
                String log = String.format(Locale.getDefault(), "acquireBitmap capImage=%s strideBitmap=%s strodeBitmap=%s exception=%s",
                        String.valueOf(capImage), String.valueOf(strideBitmap), String.valueOf(strodeBitmap), e.getMessage());
                GNetTangLogger.info(log);
                Log.e(TAG, log, e);
            } finally {
                // Runs on every return path, including the early returns above, so the image slot
                // goes back to the reader.
                closeImage(capImage);
                // Recycles the padded bitmap only when a cropped copy replaced it; when both refer
                // to the same object, it is the result.
                if (strodeBitmap != strideBitmap) {
                    recycleBitmap(strideBitmap);
                }
            }
        }
        return strodeBitmap;
    }

    /**
     * Detaches and recycles the bitmap shown in the preview ImageView; a view of any other type is
     * left untouched.
     */
    public static void clearPreviewBitmap() {
        if (null == mBoxPreviewView) {
            return;
        }
        if (mBoxPreviewView instanceof ImageView) {
            // The cast relies on the drawable having come from setImageBitmap, which is how
            // updatePreviewBitmap fills the view.
            BitmapDrawable bmpDrawable = (BitmapDrawable) ((ImageView) mBoxPreviewView).getDrawable();
            if (bmpDrawable == null) {
                return;
            }
            Bitmap bmpUsed = bmpDrawable.getBitmap();
            recycleBitmap(bmpUsed);
            ((ImageView) mBoxPreviewView).setImageBitmap(null);
        }
    }

    /**
     * Returns the image to its reader; null is ignored, so callers can pass whatever acquire
     * produced.
     */
    public static void closeImage(Image capImage) {
        GNetTangLogger.info(String.format(Locale.getDefault(), "closeImage capImage=%s", String.valueOf(capImage)));
        if (null == capImage) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            capImage.close();
        }
    }

    /**
     * Closes both orientation readers and the current one, nulling each so initImageReader creates
     * new ones on the next start. On a phone, mCurrentImageReader refers to one of the first two.
     */
    public static void closeImageReader() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (imageReader01 != null) {
                imageReader01.close();
                imageReader01 = null;
            }
            if (imageReader02 != null) {
                imageReader02.close();
                imageReader02 = null;
            }
            if (mCurrentImageReader != null) {
                mCurrentImageReader.close();
                mCurrentImageReader = null;
            }
        }
    }

    /**
     * Hands the box open outcome to startCaptureOnBox. The result is stored before countDown, so
     * the waiting thread reads it after it wakes. Once the latch is at zero, later calls are
     * ignored, so a disconnect after a successful open does not change the reported result.
     */
    public static void countdownWithOpenResult(int result) {
        if (mCountDownLatch != null && mCountDownLatch.getCount() > 0) {
            try {
                mOpenCameraResult = result;
                mCountDownLatch.countDown();
            } catch (Throwable t) {
                String err = String.format(Locale.getDefault(), "countdownWithOpenResult result=%d", result);
                GNetTangLogger.info(err);
                Log.e(TAG, err, t);
            }
        }
    }

    /**
     * Returns the next frame and records it in the bitmap field, which recycleBitmap() later
     * frees; on a box it also feeds the preview. Returns null when no frame is ready, and the
     * field then keeps the previous frame.
     */
    public static Bitmap getBitmap()
    {
        GNetTangLogger.info(String.format(Locale.getDefault(), "getBitmap android-%d mBitmapIndex=%d mCurrentImageReader=%s tid=%s",
                Build.VERSION.SDK_INT, mBitmapIndex, String.valueOf(mCurrentImageReader), Thread.currentThread()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Bitmap tmpBitmap = null;
            try {
                // Counted before acquiring, so the first call is index 1 even if it yields no
                // frame.
                mBitmapIndex++;
                tmpBitmap = acquireAndConvertImageToBitmap();
                if (tmpBitmap == null || tmpBitmap.isRecycled()) {
                    return null;
                }

                // On a box the frame is also offered to the preview, which makes its own copy, so
                // the same bitmap can still be returned to the caller.
                if (DeviceType.BOX == mDeviceType) {
                    bitmap = tmpBitmap;
                    updatePreviewBitmap(bitmap);
                } else {
                    bitmap = tmpBitmap;
                }
                // Saves indexes 1 to 9 and then every tenth (10, 20, 30 and so on). saveBitmap
                // works on its own copy.
                if (bitmap != null && saveBitmapLocal && (mBitmapIndex < 10 || mBitmapIndex % 10 == 0)) {
                    saveBitmap(bitmap);
                }
                String log = String.format(Locale.getDefault(),
                        "getBitmap return bitmap[%d]=%s saveBitmapLocal=%s", mBitmapIndex, String.valueOf(bitmap), String.valueOf(saveBitmapLocal));
                GNetTangLogger.info(log);
                Log.d(TAG, log);
                return bitmap;
            } catch (Exception e) {
                String errMsg = String.format(Locale.getDefault(), "getBitmap mBitmapIndex=%s exception=%s", mBitmapIndex, e.getMessage());
                GNetTangLogger.error(errMsg);
                Log.e(TAG, errMsg, e);
            } finally {
                // On the success path bitmap is tmpBitmap and nothing is recycled; this only frees
                // a frame that never got stored in the field.
                if (bitmap != tmpBitmap) {
                    recycleBitmap(tmpBitmap);
                }
            }
        }
        // Reached before KITKAT or after an exception; returns whatever frame the field still
        // holds.
        return bitmap;
    }

    /**
     * Current capture height: the scaled screen height on a phone, the desktop height on a box. It
     * is not swapped on rotation; getOrientation swaps it only when sizing the display.
     */
    public static int getHeight() {
        return mScreenHeight;
    }

    /**
     * Reports the current orientation and, on a phone, keeps the capture in step with it. A change
     * since the last call resizes the virtual display and switches it to the reader of matching
     * width, so callers must poll this for rotation to take effect. A box always reports
     * landscape.
     */
    public static int getOrientation() {
        GNetTangLogger.info(String.format(Locale.getDefault(), "getOrientation mDeviceType=%s", String.valueOf(mDeviceType)));
        if (mDeviceType == DeviceType.BOX) {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        newOrientation = mContext.getApplicationContext().getResources().getConfiguration().orientation;
        // Orientation unchanged, or no display yet: there is nothing to reshape.
        if (newOrientation == currentOrientation || mVirtualDisplay == null) {
            return newOrientation;
        }
        // Back in the starting orientation, the original width and height apply; the else branch
        // swaps them.
        if (newOrientation == oldOrientation) {
            Log.i(TAG, "orientation : "+newOrientation + " current width : "+mScreenWidth + " current height : "+mScreenHeight);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mVirtualDisplay.resize(mScreenWidth, mScreenHeight, mScreenDensity);
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // imageReader01 was created mScreenWidth wide, so in this branch it is the one
                // chosen.
                if (mScreenWidth == imageReader01.getWidth()) {
                    setCurrentImageReader(imageReader01);
                } else {
                    setCurrentImageReader(imageReader02);
                }
            }
        } else {
            Log.i(TAG, "orientation : "+newOrientation + " current width : "+mScreenHeight + " current height : "+mScreenWidth);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mVirtualDisplay.resize(mScreenHeight, mScreenWidth, mScreenDensity);
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // Example: started portrait at 576 by 1280 and now landscape, the display becomes
                // 1280 by 576. imageReader01 is 576 wide, so imageReader02, which is 1280 wide, is
                // chosen.
                if (mScreenHeight == imageReader01.getWidth()) {
                    setCurrentImageReader(imageReader01);
                } else {
                    setCurrentImageReader(imageReader02);
                }
            }
        }
        // The display now renders into the chosen reader, so acquireAndConvertImageToBitmap reads
        // frames of the new shape.
        Surface surface = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            surface = mCurrentImageReader.getSurface();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            // setSurface needs KITKAT_WATCH while resize needs LOLLIPOP, hence the separate
            // version checks.
            mVirtualDisplay.setSurface(surface);
        }
        // Recording the new orientation makes later calls return early until the next rotation.
        currentOrientation = newOrientation;
        return newOrientation;
    }

    /**
     * Returns the package in the foreground. It uses running processes before Android M and usage
     * statistics from M on; an empty string means none was found.
     */
    public static String getTopApp(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? getTopApp5(context) : getTopApp6(context);
    }

    /**
     * Scans running processes for one with foreground importance and returns the first package in
     * its list. Any exception, or no match, gives an empty string.
     */
    public static String getTopApp5(Context context)
    {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if(appProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return appProcess.pkgList[0];
                    }
                }
            }
        } catch (Exception ignored) {
        }

        Log.i(TAG, "top running app is : "+"");
        return "";
    }

    /**
     * Picks the package used most recently within the last minute from usage statistics. It needs
     * usage access, which hasPermission checks, and returns an empty string when no stats fall in
     * the window.
     */
    public static String getTopApp6(Context context)
    {
        String topActivity = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // getTopApp only calls this from M upward, so this guard matters only for direct
            // calls.
            return topActivity;
        }

        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager != null) {
            long endTime = System.currentTimeMillis();
            // The window starts 60000 ms before now.
            long beginTime = endTime - 1000 * 60 ; // last 60 seconds
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
            Log.i(TAG, "Running app number in last 60 seconds : "+usageStatsList.size());

            if (usageStatsList != null && !usageStatsList.isEmpty()) {
                int recentLocation = 0;
                // Keeps the index of the largest lastTimeUsed; because the comparison is strictly
                // greater-than, ties keep the earlier entry.
                for (int i=0;i < usageStatsList.size(); i++){
                    if (usageStatsList.get(i).getLastTimeUsed() > usageStatsList.get(recentLocation).getLastTimeUsed()) {
                        recentLocation=i;
                    }
                }

                topActivity = usageStatsList.get(recentLocation).getPackageName();
            }
             Log.i(TAG, "top running app is : " + topActivity);

        }
        return topActivity;
    }

    public static int getWidth() {
        return mScreenWidth;
    }

    /**
     * 检查是否有使用上报应用列表的使用权限(使用权限管理里面的查看使用情况权限)
     */
    public static boolean hasPermission() {
        // Checks the usage-stats app op for this app; it needs mContext, which a start method
        // sets.
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) mContext
                    .getSystemService(mContext.APP_OPS_SERVICE);
            if (appOps == null)
                return false;

            int mode = 0;
            // On KITKAT itself the op is not checked and mode stays 0, the value of MODE_ALLOWED,
            // so the method reports true there; below KITKAT it reports false.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                mode = appOps.checkOpNoThrow("android:get_usage_stats",
                        android.os.Process.myUid(), mContext.getPackageName());
            }
            hasPermission = (mode == AppOpsManager.MODE_ALLOWED);
        }
        return hasPermission;
    }

    /**
     * Creates one reader per orientation, each holding up to two images, from the scaled size, so
     * scaleCapture must have run first. Existing readers are kept, which is why closeImageReader
     * nulls them.
     */
    public static void initImageReader() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (imageReader01 == null) {
                imageReader01 = ImageReader.newInstance(mScreenWidth, mScreenHeight, 1, 2); // 0x1 PixelFormat.RGBA_8888
            }
            if (imageReader02 == null) {
                imageReader02 = ImageReader.newInstance(mScreenHeight, mScreenWidth, 1, 2); // 0x1 PixelFormat.RGBA_8888
            }
        }
    }

    /**
     * Frees the frame last returned by getBitmap; after this the caller must not use it.
     */
    public static synchronized void recycleBitmap() {
        GNetTangLogger.info(String.format(Locale.getDefault(), "recycleBitmap tid=%s", String.valueOf(Thread.currentThread())));
        Log.d(TAG, String.format(Locale.getDefault(), "recycleBitmap tid=%s", String.valueOf(Thread.currentThread())));
        recycleBitmap(bitmap);
    }

    /**
     * Recycles a bitmap unless it is null or already recycled, so it can be called repeatedly on
     * the same reference.
     */
    public static void recycleBitmap(final Bitmap bitmap) {
        GNetTangLogger.info(String.format(Locale.getDefault(), "recycleBitmap DeviceType=%s bitmap=%s", String.valueOf(mDeviceType), String.valueOf(bitmap)));
        Log.d(TAG, String.format(Locale.getDefault(), "recycleBitmap DeviceType=%s bitmap=%s", String.valueOf(mDeviceType), String.valueOf(bitmap)));
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Undoes a partial box start by closing the capture session, the reader and the camera device
     * in that order and nulling each, so the next startCaptureOnBox begins from scratch. It is
     * called from the camera callbacks on the handler thread and from startCaptureOnBox when the
     * wait is interrupted.
     */
    public static void releaseIfCameraOpenFailed() {
        GNetTangLogger.info(String.format(Locale.getDefault(), "releaseIfCameraOpenFailed SDK_INT=%d", Build.VERSION.SDK_INT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mCameraCaptureSessionOnBox != null) {
            mCameraCaptureSessionOnBox.close();
            mCameraCaptureSessionOnBox = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mCurrentImageReader != null) {
            mCurrentImageReader.close();
            mCurrentImageReader = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mCameraDeviceOnBox != null) {
            mCameraDeviceOnBox.close();
            mCameraDeviceOnBox = null;
        }
    }

    /**
     * Keeps a reference to the bitmap the preview ImageView shows right now, so it can be recycled
     * after the view has been given a different bitmap.
     */
    public static void reserveLastPreviewBitmap() {
        GNetTangLogger.info(String.format(Locale.getDefault(), "reserveLastPreviewBitmap mBoxPreviewView=%s lastPreviewBitmap=%s",
                String.valueOf(mBoxPreviewView), String.valueOf(lastPreviewBitmap)));
        if (null == mBoxPreviewView) {
            return;
        } else if (mBoxPreviewView instanceof ImageView) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) ((ImageView) mBoxPreviewView).getDrawable();
            if (bmpDrawable == null) {
                return;
            }
            //保留当前显示位图的引用，稍后回收
            lastPreviewBitmap = bmpDrawable.getBitmap();
        }
    }

    /**
     * Writes a PNG copy of the bitmap on a new thread to a ScreenCapture folder on external
     * storage, named by the current time in milliseconds.
     */
    public static void saveBitmap(Bitmap bitmap) {
        final String saveDir = Environment.getExternalStorageDirectory() + "/ScreenCapture";
        GNetTangLogger.info(String.format(Locale.getDefault(), "saveBitmap bitmap=%s", String.valueOf(bitmap)));
        Log.d(TAG, String.format(Locale.getDefault(), "saveBitmap bitmap=%s", String.valueOf(bitmap)));
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                // Copying first gives the writer thread its own bitmap, so the caller can recycle
                // the original at once; the writer thread recycles the copy in finally.
                final Bitmap finalBitmap = bitmap.copy(bitmap.getConfig(), true);
                if (finalBitmap == null) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileOutputStream outputStream = null;
                        try {
                            File dir = new File(saveDir);
                            if (!dir.exists()) {
                                // mkdir creates only the last folder; if it fails, the frame is
                                // dropped.
                                if (!dir.mkdir()) return;
                            }
                            String fileName = String.valueOf(System.currentTimeMillis()) + ".png";
                            File bitmapFile = new File(saveDir, fileName);
                            if (bitmapFile.exists()) {
                                // Two saves in the same millisecond share a name. The older file
                                // is removed first, and if that fails the save is skipped.
                                if (!bitmapFile.delete()) return;
                            }
                            outputStream = new FileOutputStream(bitmapFile);
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                        } catch (Throwable e) {
                            GNetTangLogger.error(String.format(Locale.getDefault(), "saveBitmap thread=%s exception=%s", String.valueOf(Thread.currentThread()), e.getMessage()));
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable ignored) {
                                }
                            }
                            recycleBitmap(finalBitmap);
                        }
                    }
                }).start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fits the phone screen into 1280 by 720 while keeping its aspect ratio, writing the result to
     * mScreenWidth, mScreenHeight and mScreenDensity. Screens already inside the bounds return
     * early and keep the values startCapture stored.
     */
    public static void scaleCapture(int screenWidth, int screenHeight, int screenDensity) {
        GNetTangLogger.info(String.format(Locale.getDefault(), "scaleCapture screenWidth=%d screenHeight=%d screenDensity=%d", screenWidth, screenHeight, screenDensity));
        int realLarge = Math.max(screenWidth, screenHeight);
        int realSmall = Math.min(screenWidth, screenHeight);
        if (realLarge <= MAX_UPPER && realSmall <= MAX_LOWER) {
            return;
        }
        int scaleLarge = 0;
        int scaleSmall = 0;

        // Both sides are too big. A screen longer than 16:9 is limited by its long side, otherwise
        // by its short side. Example: 1080 by 2400 has ratio 2.22, so the long side becomes 1280
        // and the short side 1280*1080/2400 = 576. A 1600 by 1200 screen has ratio 1.33, so the
        // short side becomes 720 and the long side 720*1600/1200 = 960.
        if (realLarge > MAX_UPPER && realSmall > MAX_LOWER) {
            float ratio = realLarge / ((float) realSmall);
            float uppderRatio = MAX_UPPER / ((float) MAX_LOWER);
            if (ratio >= uppderRatio) {
                scaleLarge = MAX_UPPER;
                scaleSmall = scaleLarge * realSmall / realLarge;
            } else {
                scaleSmall = MAX_LOWER;
                scaleLarge = scaleSmall * realLarge / realSmall;
            }
        } else if (realLarge > MAX_UPPER) {
            scaleLarge = MAX_UPPER;
            scaleSmall = scaleLarge * realSmall / realLarge;
        } else {
            // Only the short side is over its bound. Example: 1000 by 800 gives 720 and
            // 720*1000/800 = 900.
            scaleSmall = MAX_LOWER;
            scaleLarge = scaleSmall * realLarge / realSmall;
        }

        // Both sides are rounded down to even numbers, so 623 would become 622.
        scaleLarge = (scaleLarge % 2 == 0) ? scaleLarge : (scaleLarge - 1);
        scaleSmall = (scaleSmall % 2 == 0) ? scaleSmall : (scaleSmall - 1);

        // The long side goes back to whichever axis was longer. A square screen gets scaleSmall on
        // both axes; in that case the two values are equal.
        mScreenWidth = (screenWidth > screenHeight ? scaleLarge : scaleSmall);
        mScreenHeight = (screenHeight > screenWidth ? scaleLarge : scaleSmall);
        // Density shrinks by the same factor as the width. In the 1080 by 2400 example, 576/1080
        // is about 0.533, so 420 dpi becomes 224.
        float ratio = mScreenWidth / (float) screenWidth;
        mScreenDensity = (int) (screenDensity * ratio);
        GNetTangLogger.info(String.format(Locale.getDefault(), "scaleCapture mScreenWidth=%d mScreenHeight=%d mScreenDensity=%d",
                mScreenWidth, mScreenHeight, mScreenDensity));
    }

    /**
     * Only swaps the reference; attaching the reader to the display is done by the callers through
     * setSurface or createVirtualDisplay.
     */
    public static void setCurrentImageReader(ImageReader imageReader) {
        mCurrentImageReader = imageReader;
    }

    /**
     * Turns the stored consent result into a MediaProjection, kept until stopScreenCapture clears
     * it. It needs mMediaProjectionManager and mResultData from startCapture.
     */
    public static void setUpMediaProjection() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (mMediaProjection == null) {
                mMediaProjection = mMediaProjectionManager.getMediaProjection(Activity.RESULT_OK, mResultData);
            }
        }
    }

    /**
     * Creates the virtual display that mirrors the screen into the reader matching the current
     * width. initImageReader and setUpMediaProjection must have run first, because imageReader01
     * and mMediaProjection are used without null checks.
     */
    @SuppressLint("WrongConstant")
    public static void setUpVirtualDisplay() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The callback only records the display state, which is used for logging.
            mVirtualDisplayCallback = new VirtualDisplay.Callback() {
                @Override public void onResumed() {
                    mVirtualDisplayStatus = VirtualDisplayStatus.RESUMED;
                }
                @Override public void onStopped() {
                    mVirtualDisplayStatus = VirtualDisplayStatus.STOPPED;
                }

                @Override public void onPaused() {
                    mVirtualDisplayStatus = VirtualDisplayStatus.PAUSED;
                }
            };
            if (mScreenWidth == imageReader01.getWidth()) {
                setCurrentImageReader(imageReader01);
            } else {
                setCurrentImageReader(imageReader02);
            }

            // Frames rendered into the display land in mCurrentImageReader at the scaled size and
            // density; no Handler is passed for the callback.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay(VIRTUAL_DISPLAY_NAME,
                    mScreenWidth, mScreenHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mCurrentImageReader.getSurface(), mVirtualDisplayCallback, null);
        }
    }

    /**
     * Starts phone screen capture from the consent result data. Order matters: the screen is
     * measured and scaled, the starting orientation recorded, then the readers, the projection and
     * finally the virtual display are created, each step using fields the previous one set. A
     * second call while started returns S_OK without doing anything.
     */
    public static int startCapture(Context context, MediaProjectionManager mpm, Intent data) {
        GNetTangLogger.info(String.format(Locale.getDefault(), "startCapture context=%s mpm=%s", String.valueOf(context), String.valueOf(mpm)));
        if (isMobileCaptureStarted) {
            return S_OK;
        }
        isMobileCaptureStarted = true;
        mDeviceType = DeviceType.PHONE;
        mMediaProjectionManager = mpm;
        mContext = context;
        mResultData = data;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != wm) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mScreenDensity = dm.densityDpi;
        scaleCapture(mScreenWidth, mScreenHeight, mScreenDensity);
        Configuration mConfiguration = mContext.getResources().getConfiguration(); //获取设置的配置信息
        // Both start equal, so getOrientation does nothing until the device rotates.
        oldOrientation = mConfiguration.orientation;
        currentOrientation = mConfiguration.orientation;

        initImageReader();
        setUpMediaProjection();
        setUpVirtualDisplay();
        // Resetting the counter restarts saveBitmap sampling with the first frames of this
        // session.
        mBitmapIndex = 0;
        return S_OK;
    }

    /**
     * Opens the camera with the given id on a new looper thread and blocks the caller for up to
     * five seconds. Returns S_OK once a repeating preview request feeds mCurrentImageReader at the
     * given size. On failure or timeout it clears isBoxCaptureStarted and quits the thread, so a
     * later call can retry.
     */
    public static int startCaptureOnBox(Context context, String cameraId, int screenWidth, int screenHeight) {
        GNetTangLogger.info(String.format(Locale.getDefault(), "startCaptureOnBox deviceId=%s dsWidth=%d dsHeight=%d isBoxCaptureStarted=%s", cameraId, screenWidth, screenHeight, isBoxCaptureStarted));
        Log.d(TAG, String.format(Locale.getDefault(), "startCaptureOnBox deviceId=%s dsWidth=%d dsHeight=%d isBoxCaptureStarted=%s", cameraId, screenWidth, screenHeight, isBoxCaptureStarted));
        if (isBoxCaptureStarted) {
            return S_OK;
        }
        isBoxCaptureStarted = true;
        mContext = context;
        mDeviceType = DeviceType.BOX;
        mCameraIdOnBox = cameraId;
        mDesktopScreenWidth = screenWidth;
        mDesktopScreenHeight = screenHeight;

        // Each attempt gets a fresh latch and a failure preset; only the camera callbacks can turn
        // the result into S_OK.
        mCountDownLatch = new CountDownLatch(1);
        mOpenCameraResult = S_FALSE;
        mBitmapIndex = 0;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        // A box is treated as always landscape, matching getOrientation.
        oldOrientation = Configuration.ORIENTATION_LANDSCAPE;
        currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
        // The thread owns a Looper so the camera callbacks given mHandler run on it. Looper.loop
        // keeps it alive until stopCapture or the failure path quits it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 子线程创建带有自动轮询的Handler
                Looper.prepare();
                mHandler = new Handler();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        if (mCameraManagerOnBox == null) {
                            mCameraManagerOnBox = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
                        }
                        mCurrentImageReader = ImageReader.newInstance(mDesktopScreenWidth, mDesktopScreenHeight, 1, 2); // 0x1 PixelFormat.RGBA_8888
                        // Without CAMERA permission nothing counts the latch down, so the caller
                        // waits the full five seconds and gets S_FALSE.
                        if (mContext.getPackageManager().checkPermission(Manifest.permission.CAMERA, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                            // Success path: onOpened builds a preview request aimed at the
                            // reader's surface, onConfigured starts it repeating, and only then is
                            // S_OK reported. Each failure callback releases what was opened and
                            // reports S_FALSE.
                            mCameraManagerOnBox.openCamera(mCameraIdOnBox, new CameraDevice.StateCallback() {
                                @Override
                                public void onDisconnected(CameraDevice cameraDevice) {
                                    GNetTangLogger.info("ScreenCaptureUtil openCamera onDisconnected");
                                    Log.d(TAG, "ScreenCaptureUtil openCamera onDisconnected");
                                    // Also reachable after a successful start; the latch is then
                                    // already at zero, so only the release takes effect.
                                    releaseIfCameraOpenFailed();
                                    countdownWithOpenResult(S_FALSE);
                                }

                                @Override
                                public void onError(CameraDevice cameraDevice, int i) {
                                    GNetTangLogger.info("ScreenCaptureUtil openCamera error=" + i);
                                    Log.d(TAG, "ScreenCaptureUtil openCamera error=" + i);
                                    releaseIfCameraOpenFailed();
                                    countdownWithOpenResult(S_FALSE);
                                }

                                @Override
                                public void onOpened(CameraDevice camera) {
                                    GNetTangLogger.info("ScreenCaptureUtil openCamera onOpened");
                                    Log.d(TAG, "ScreenCaptureUtil openCamera onOpened");
                                    mCameraDeviceOnBox = camera;
                                    try {
                                        surfaces = new ArrayList<Surface>();
                                        mPreviewRequestBuilderOnBox = mCameraDeviceOnBox.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                        Surface previewSurface = mCurrentImageReader.getSurface();
                                        surfaces.add(previewSurface);
                                        mPreviewRequestBuilderOnBox.addTarget(previewSurface);

                                        mCameraDeviceOnBox.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                                            @Override
                                            public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                                                GNetTangLogger.info("ScreenCaptureUtil createCaptureSession onConfigureFailed");
                                                Log.d(TAG, "ScreenCaptureUtil createCaptureSession onConfigureFailed");
                                                releaseIfCameraOpenFailed();
                                                countdownWithOpenResult(S_FALSE);
                                            }

                                            @Override
                                            public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                                                GNetTangLogger.info("ScreenCaptureUtil createCaptureSession onConfigured");
                                                Log.d(TAG, "ScreenCaptureUtil createCaptureSession onConfigured");
                                                mCameraCaptureSessionOnBox = cameraCaptureSession;
                                                try {
                                                    CaptureRequest mPreviewRequest = mPreviewRequestBuilderOnBox.build();
                                                    // Repeating the preview request keeps frames flowing
                                                    // into the reader until stopCapture calls
                                                    // stopRepeating.
                                                    mCameraCaptureSessionOnBox.setRepeatingRequest(
                                                            mPreviewRequest,
                                                            new CameraCaptureSession.CaptureCallback() {
                                                                @Override
                                                                public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
                                                                    super.onCaptureStarted(session, request, timestamp, frameNumber);
                                                                    if (debug) {
                                                                        GNetTangLogger.info("ScreenCaptureUtil setRepeatingRequest onCaptureStarted");
                                                                        Log.d(TAG, "ScreenCaptureUtil setRepeatingRequest onCaptureStarted");
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                                                                    super.onCaptureFailed(session, request, failure);
                                                                    GNetTangLogger.info("ScreenCaptureUtil setRepeatingRequest onCaptureFailed, Reason=" + failure.getReason() + ", FrameNumber=" + failure.getFrameNumber() + ", SequenceId=" + failure.getSequenceId());
                                                                    Log.d(TAG, "ScreenCaptureUtil setRepeatingRequest onCaptureFailed");
                                                                }
                                                            },
                                                            mHandler);
                                                    countdownWithOpenResult(S_OK);
                                                } catch (Throwable e) {
                                                    releaseIfCameraOpenFailed();
                                                    countdownWithOpenResult(S_FALSE);
                                                }
                                            }
                                        }, mHandler);
                                    } catch (Throwable e) {
                                        releaseIfCameraOpenFailed();
                                        countdownWithOpenResult(S_FALSE);
                                    }
                                }
                            }, mHandler);
                        }
                    } catch (Throwable e) {
                        GNetTangLogger.info("ScreenCaptureUtil startCaptureOnBox " + e.getMessage());
                        Log.d(TAG, "ScreenCaptureUtil startCaptureOnBox " + e.getMessage());
                        releaseIfCameraOpenFailed();
                        countdownWithOpenResult(S_FALSE);
                    }
                } else {
                    // Camera2 needs LOLLIPOP; older versions fail at once.
                    countdownWithOpenResult(S_FALSE);

                }
                // Blocks here serving camera callbacks until the looper is quit.
                Looper.loop();
            }
        }).start();
        try {
            // A timeout does not throw; mOpenCameraResult then still holds S_FALSE.
            mCountDownLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            mOpenCameraResult = S_FALSE;
            releaseIfCameraOpenFailed();
        }
        // On failure, clears the start guard and ends the looper thread so startCaptureOnBox can
        // be tried again.
        if (mOpenCameraResult != S_OK) {
            isBoxCaptureStarted = false;
            if (mHandler != null) {
                mHandler.getLooper().quit();
                mHandler = null;
            }
        }
        return mOpenCameraResult;
    }

    /**
     * Attaches an ImageView to receive box frames. Returns S_FALSE until box capture has started
     * and does nothing if a preview is already running. Any view and bitmaps left from an earlier
     * preview are cleared and recycled first.
     */
    public static int startPreviewOnBox(ImageView previewView) {
        String log = String.format(Locale.getDefault(), "startPreviewOnBox previewer=%s isBoxPreviewStarted=%s isBoxCaptureStarted=%s",
                String.valueOf(previewView), String.valueOf(isBoxPreviewStarted), String.valueOf(isBoxCaptureStarted));
        GNetTangLogger.info(log);
        Log.d(TAG, log);
        if (isBoxPreviewStarted) {
            return S_OK;
        }
        if (!isBoxCaptureStarted) {
            return S_FALSE;
        }
        //clear the last preview view
        if (mBoxPreviewView != null) {
            clearPreviewBitmap();
            mBoxPreviewView = null;
        }
        if (lastPreviewBitmap != null) {
            recycleBitmap(lastPreviewBitmap);
            lastPreviewBitmap = null;
        }
        // Drops a frame still waiting for an old view, so the new view does not show it.
        if (!linkedBlockingQueue.isEmpty()) {
            Bitmap bitmap = linkedBlockingQueue.poll();
            recycleBitmap(bitmap);
            linkedBlockingQueue.clear();
        }
        //set the new preview view
        isBoxPreviewStarted = true;
        mBoxPreviewView = previewView;
        return S_OK;
    }

    /**
     * 释放当前media
     */
    public static synchronized int stopCapture() {
        // Stops whichever capture mDeviceType says is running and returns S_OK when it tore one
        // down. Calls that find nothing started fall through, recycle lastBitmap and return
        // S_FALSE.
        GNetTangLogger.info(String.format(Locale.getDefault(), "stopCapture SDK_INT=%d DeviceType=%s isBoxCaptureStarted=%s isMobileCaptureStarted=%s tid=%s",
                Build.VERSION.SDK_INT, String.valueOf(mDeviceType), String.valueOf(isBoxCaptureStarted), String.valueOf(isMobileCaptureStarted),
                String.valueOf(Thread.currentThread())));
        Log.d(TAG, String.format(Locale.getDefault(), "stopCapture SDK_INT=%d DeviceType=%s isBoxCaptureStarted=%s isMobileCaptureStarted=%s tid=%s",
                Build.VERSION.SDK_INT, String.valueOf(mDeviceType), String.valueOf(isBoxCaptureStarted), String.valueOf(isMobileCaptureStarted),
                String.valueOf(Thread.currentThread())));

        if (mDeviceType == DeviceType.BOX) {
            // On a box, the session stops repeating before the device and reader close. The looper
            // quits safely, so messages already queued still run.
            if (isBoxCaptureStarted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                isBoxCaptureStarted = false;
                if (mCameraCaptureSessionOnBox != null) {
                    try {
                        mCameraCaptureSessionOnBox.stopRepeating();
                    } catch (Exception e) {
                        Log.i(TAG, "crash when call stopCapture(). return false", e);
                    }
                }
                if (mCameraDeviceOnBox != null) {
                    try {
                        mCameraDeviceOnBox.close();
                    } catch (Exception e) {
                        Log.i(TAG, "crash when call stopCapture(). return false", e);
                    }
                }
                if (mCurrentImageReader != null) {
                    mCurrentImageReader.close();
                    mCurrentImageReader = null;
                }
                if (mHandler != null) {
                    mHandler.getLooper().quitSafely();
                    mHandler = null;
                }
                if (mBoxPreviewView != null) {
                    mBoxPreviewView = null;
                }
                // Stopping capture also stops the preview; the posted preview runnable sees this
                // flag and recycles instead of drawing.
                isBoxPreviewStarted = false;

                return S_OK;
            }
        } else if (isMobileCaptureStarted) {
            // The phone flag is cleared before teardown, so even a failing teardown leaves the
            // guard open for a new startCapture.
            try {
                isMobileCaptureStarted = false;
                if (mVirtualDisplay != null) {
                    // This path returns without recycling lastBitmap.
                    return stopScreenCapture();
                }
            } catch (Exception e) {
                Log.i(TAG, "crash when call stopCapture(). return false", e);
                return S_FALSE;
            }
        }
        // Reached when nothing was started or the phone had no display. lastBitmap is recycled but
        // not nulled; the repeat path in acquireAndConvertImageToBitmap skips recycled bitmaps.
        recycleBitmap(lastBitmap);
        return S_FALSE;
    }

    /**
     * Detaches the preview view and frees the shown, reserved and queued preview bitmaps. Always
     * returns S_OK, even when no preview was running.
     */
    public static int stopPreviewOnBox() {
        String log = String.format(Locale.getDefault(), "stopPreviewOnBox isBoxPreviewStarted=%s", String.valueOf(isBoxPreviewStarted));
        GNetTangLogger.info(log);
        Log.d(TAG, log);
        if (isBoxPreviewStarted) {
            if (mBoxPreviewView != null) {
                clearPreviewBitmap();
                mBoxPreviewView = null;
            }
            //recycle the last preview bitmap
            if (lastPreviewBitmap != null) {
                recycleBitmap(lastPreviewBitmap);
                lastPreviewBitmap = null;
            }
            // Once this is cleared, any runnable still posted to the view recycles its frame
            // instead of showing it.
            isBoxPreviewStarted = false;

            if (!linkedBlockingQueue.isEmpty()) {
                Bitmap bitmap = linkedBlockingQueue.poll();
                recycleBitmap(bitmap);
                linkedBlockingQueue.clear();
            }
        }
        return S_OK;
    }

    /**
     * Closes the readers, then releases the virtual display and stops the projection, so the next
     * startCapture must build them again. Returns S_FALSE when there is no display, though the
     * readers are closed either way.
     */
    public static int stopScreenCapture() {
        GNetTangLogger.info(String.format(Locale.getDefault(), "stopScreenCapture mVirtualDisplay=%s mMediaProjection=%s", String.valueOf(mVirtualDisplay), String.valueOf(mMediaProjection)));
        Log.d(TAG, String.format(Locale.getDefault(), "stopScreenCapture mVirtualDisplay=%s mMediaProjection=%s", String.valueOf(mVirtualDisplay), String.valueOf(mMediaProjection)));
        closeImageReader();
        if (mVirtualDisplay == null) {
            return S_FALSE;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (mMediaProjection != null) {
                mMediaProjection.stop();
                mMediaProjection = null;
            }
        }
        return S_OK;
    }
    /**
     * Shows a short toast with the message's string form; does nothing until a start method has
     * set mContext.
     */
    public static void toast(Object message) {
        if (null == mContext) {
            return;
        }
        Toast.makeText(mContext, String.valueOf(message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands a copy of a box frame to the preview ImageView. The copy goes into the one-slot queue,
     * and a runnable posted to the view takes it out on the UI thread. Frames that arrive while a
     * copy is still queued are skipped, so the preview lags at most one frame and copies do not
     * pile up.
     */
    public static void updatePreviewBitmap(final Bitmap strideBitmap) {
        GNetTangLogger.info(String.format(Locale.getDefault(), "updatePreviewBitmap mBoxPreviewView=%s strideBitmap=%s",
                String.valueOf(mBoxPreviewView), String.valueOf(strideBitmap)));
        if (null == mBoxPreviewView || null == strideBitmap || strideBitmap.isRecycled()) {
            return;
        }
        try {
            if (isBoxPreviewStarted) {
                if (linkedBlockingQueue.isEmpty() && mBoxPreviewView instanceof ImageView) {
                    // create previewBitmap
                    previewBitmap = strideBitmap.copy(strideBitmap.getConfig(), false);
                    // The offer waits 1 ms; if the slot filled meanwhile, the fresh copy is
                    // recycled and dropped.
                    if (!linkedBlockingQueue.offer(previewBitmap, 1, TimeUnit.MILLISECONDS)) {
                        recycleBitmap(previewBitmap);
                        return;
                    }
                    GNetTangLogger.info(String.format(Locale.getDefault(), "updatePreviewBitmap create previewBitmap=%s", String.valueOf(previewBitmap)));
                    // transfer the previewBitmap reference to UI thread
                    mBoxPreviewView.post(new Runnable() {
                        @Override
                        public void run() {
                            // If preview or capture stopped after posting, frees the bitmap the
                            // view still holds, any reserved bitmap and the latest copy instead of
                            // displaying anything.
                            if (!isBoxCaptureStarted || !isBoxPreviewStarted) {
                                reserveLastPreviewBitmap();
                                recycleBitmap(lastPreviewBitmap);
                                recycleBitmap(previewBitmap);

                                lastPreviewBitmap = null;
                                previewBitmap = null;
                                return;
                            }
                            // Another runnable may already have taken the frame.
                            if (linkedBlockingQueue.isEmpty()) {
                                return;
                            }
                            try {
                                Bitmap bitmap = linkedBlockingQueue.poll(1, TimeUnit.MILLISECONDS);
                                if (null == bitmap || bitmap.isRecycled()) {
                                    return;
                                }
                                // The old bitmap is set aside first and recycled only after
                                // setImageBitmap, because recycling a bitmap the view still draws
                                // would make drawing fail.
                                reserveLastPreviewBitmap();
                                ((ImageView) mBoxPreviewView).setImageBitmap(bitmap);
                                //recycle the last preview bitmap
                                recycleBitmap(lastPreviewBitmap);
                                lastPreviewBitmap = null;
                            } catch (Throwable ignore) {
                            }
                        }
                    });
                }
            }
        } catch (Throwable e) {
            // The log also names the bitmap the view holds, to show which bitmap was in use when
            // the error occurred.
            String log = String.format(Locale.getDefault(), "updatePreviewBitmap exception=%s previewBitmap=%s", e.getMessage(), String.valueOf(previewBitmap));
            if (mBoxPreviewView instanceof ImageView) {
                Drawable drawable = ((ImageView) mBoxPreviewView).getDrawable();
                if (drawable == null) {
                    log = String.format(Locale.getDefault(), "updatePreviewBitmap exception=%s previewBitmap=%s bitmapUsed=%s",
                            e.getMessage(), String.valueOf(previewBitmap), "null");
                } else {
                    BitmapDrawable bmpDrawable = (BitmapDrawable) ((ImageView) mBoxPreviewView).getDrawable();
                    log = String.format(Locale.getDefault(), "updatePreviewBitmap exception=%s previewBitmap=%s bitmapUsed=%s",
                            e.getMessage(), String.valueOf(previewBitmap), String.valueOf(bmpDrawable == null ? "" : bmpDrawable.getBitmap()));
                }
            }
            GNetTangLogger.error(log);
            Log.e(TAG, log, e);
        }
    }
}
