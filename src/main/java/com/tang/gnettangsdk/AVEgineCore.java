/*
 * Bridges Android device queries to a native engine. Loading the class runs the native init, and a
 * constructor call stores the application context in the shared static mContext, which isPad and
 * startGetContext read. getCameraPermission probes each camera by opening and releasing it.
 * getUsbDevices and getAudioDevices list UsbManager devices and use isUsbAudio to test each one
 * for an audio-class interface. If startGetContext runs before any constructor has received a
 * non-null context, native getContext is given null.
 */
package com.tang.gnettangsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AVEgineCore {
    public static final String TAG = "com.tang.gnettangsdk.AVEgineCore";
    /**
     * Shared by all instances and set only by the constructor. It holds the application context
     * rather than the caller's context, and stays null until a constructor receives a non-null
     * context.
     */
    public static Context mContext;

    // Initializes the native engine core when the class is loaded.
    static {
        tangAVEgineCoreInit();
    }

    /**
     * A null context leaves any previously stored mContext unchanged.
     */
    public AVEgineCore(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * isPad
     * 是否为Pad设备
     **/
    public static boolean isPad() {
        boolean isPad = false;
        try {
            Configuration config = mContext.getResources().getConfiguration();
            // Masking keeps only the size bits, so LARGE and XLARGE layouts count as a pad while
            // SMALL and NORMAL do not. A null mContext throws here, and the catch returns false.
            isPad = ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        }catch(Exception e){
            GNetTangLogger.info("AVEgineCore isPad error " + e.getMessage());
        }
        return isPad;
    }

    /**
     * getCameraPermission
     * 获取摄像机权限
     **/
    public static boolean getCameraPermission() {
        System.out.println("getCameraPermission");
        boolean bIsOpen = false;
        try {
            // Probing runs only on API levels above FROYO; on FROYO or older the method returns
            // false without touching any camera.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                System.out.println("getCameraPermission up to Android 2.3");
                int num = 0;
                num = Camera.getNumberOfCameras();
                System.out.println("getCameraPermission: num " + num);
                // Each camera is opened and released at once. An exception from any open skips the
                // remaining cameras and leaves the result false. With zero cameras the loop body
                // never runs and the result is true.
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                        System.out.println("getCameraPermission Camera " + i + ", Facing back, Orientation " + info.orientation);
                    else
                        System.out.println("getCameraPermission Camera " + i + ", Facing front, Orientation " + info.orientation);
                    Camera camera = Camera.open(i);
                    camera.release();
                }
                bIsOpen = true;
            }
        } catch (Exception e) {
            System.out.println("Failed to getCameraPermission ex" + e.getLocalizedMessage());
        }

        System.out.println("getCameraPermission Camera bIsOpen: " + bIsOpen);

        return bIsOpen;
    }

    public static String[] getUsbDevices(Context context) {
        if (context == null) {
            return null;
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Below LOLLIPOP the method returns null, because the name, serial and configuration
        // getters used here and in isUsbAudio need API 21.
        if (usbManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        List<String> rst = new ArrayList<String>();
        HashMap<String, UsbDevice> deviceHashMap = usbManager.getDeviceList();
        for (Map.Entry<String, UsbDevice> entry : deviceHashMap.entrySet()) {
            UsbDevice device = entry.getValue();
            // One line is built per device. IsAudio prints as true or false from isUsbAudio, and
            // null names print as null. No connected devices gives an empty array, not null.
            rst.add(String.format(Locale.CHINESE, "ProductName=%s ManufacturerName=%s IsAudio=%s SerialNumber=%s",
                    device.getProductName(), device.getManufacturerName(), isUsbAudio(device), device.getSerialNumber()));
        }
        return rst.toArray(new String[0]);
    }

    public static String[] getAudioDevices(Context context) {
        if (context == null) {
            return null;
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        List<String> rst = new ArrayList<String>();
        HashMap<String, UsbDevice> deviceHashMap = usbManager.getDeviceList();
        for (Map.Entry<String, UsbDevice> entry : deviceHashMap.entrySet()) {
            UsbDevice device = entry.getValue();
            // Only devices with an audio-class interface are listed, each as "product |
            // manufacturer"; a missing name appears as the text null.
            if (isUsbAudio(device)) {
                rst.add(device.getProductName() + " | " + device.getManufacturerName());
            }
        }
        return rst.toArray(new String[0]);
    }

    public static boolean isUsbAudio(UsbDevice device) {
        if (device == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        // Scans every interface of every configuration and stops at the first whose class is
        // USB_CLASS_AUDIO. A device with no configurations returns false.
        for (int i = 0; i < device.getConfigurationCount(); i++) {
            UsbConfiguration config = device.getConfiguration(i);
            for (int j = 0; j < config.getInterfaceCount(); j++) {
                UsbInterface iface = config.getInterface(j);
                int intf = iface.getInterfaceClass();
                if (UsbConstants.USB_CLASS_AUDIO == intf) return true;
            }
        }
        return false;
    }

    /**
     * getContext
     * 为Native获取JVM的上下文。
     **/
    public static void startGetContext() {
        // Passes whatever mContext holds, which is null if no constructor has stored a context.
        getContext(mContext);
    }

    /**
     * Called by the static initializer, which ignores the returned int.
     */
    public static final native int tangAVEgineCoreInit();

    /**
     * getContext
     * native for context
     **/
    public static native void getContext(Context context);
}
