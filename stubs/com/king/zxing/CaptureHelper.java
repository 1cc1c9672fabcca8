/*
 * Stand-in for zxing-lite 1.x's com.king.zxing.CaptureHelper (not served): the scan settings of a
 * CaptureActivity and the hand-over of decoded codes. There is no camera, beeper or light sensor;
 * the settings are kept, and scanning runs between onResume and onPause.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.king.zxing.camera.FrontLightMode;

import java.util.Collection;

public class CaptureHelper {

    /**
     * The extra under which an unhandled code is returned.
     */
    public static final String KEY_RESULT = "SCAN_RESULT";

    public final CaptureActivity activity;
    public boolean playBeep;
    public boolean vibrate;
    public boolean supportVerticalCode;
    public Collection<BarcodeFormat> decodeFormats;
    public FrontLightMode frontLightMode = FrontLightMode.AUTO;
    public float tooDarkLux;
    public float brightEnoughLux;
    public boolean continuousScan;
    public boolean supportLuminanceInvert;
    public boolean scanning;

    public CaptureHelper(CaptureActivity activity) {
        this.activity = activity;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> decodeFormats) {
        this.decodeFormats = decodeFormats;
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode frontLightMode) {
        this.frontLightMode = frontLightMode;
        return this;
    }

    public CaptureHelper tooDarkLux(float tooDarkLux) {
        this.tooDarkLux = tooDarkLux;
        return this;
    }

    public CaptureHelper brightEnoughLux(float brightEnoughLux) {
        this.brightEnoughLux = brightEnoughLux;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }

    public void onResume() {
        scanning = true;
    }

    public void onPause() {
        scanning = false;
    }

    public void onDestroy() {
        scanning = false;
    }

    /**
     * A decoded code, taken only while scanning. Without continuous scan the scan stops after it.
     * A code the activity does not handle becomes its result, and the activity closes.
     */
    public void onResult(String result) {
        if (!scanning) {
            return;
        }
        scanning = continuousScan;
        if (!activity.onResultCallback(result)) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_RESULT, result));
            activity.finish();
        }
    }
}
