/*
 * View for one camera: an image over a text label that both pop in when created, fading from alpha
 * 0 and growing from scale 0 over 300 ms with a slight overshoot. setCameraInfo sets the label to
 * "QS_" plus the last six characters of the serial number. getHardwareName returns that label
 * text, which HardwareContainer passes to its Callback as the camera's name. scaleImage enlarges
 * the whole view so the image reaches 150dp wide.
 */
package com.cydelix.tangmeeting.qseye.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.qseye.CameraInfo;
import com.cydelix.tangmeeting.util.CommonUtil;

public class HardwareView extends LinearLayout {
    public Context mContext;
    public View img;
    public TextView txt;
    public CameraInfo cameraInfo;

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
        if (cameraInfo != null) {
            String serialNumber = cameraInfo.getSerialNumber();
            // Needs a serial number of at least six characters, or substring throws; "AB12345678"
            // gives "QS_345678". A null cameraInfo leaves the label as it was.
            String suffix = "QS_" + serialNumber.substring(serialNumber.length() - 6, serialNumber.length());
            txt.setText(suffix);
        }
    }

    /**
     * Returns whatever the label shows, so it gives the camera name only after setCameraInfo has
     * set it.
     */
    public String getHardwareName() {
        return txt.getText().toString();
    }

    public HardwareView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HardwareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HardwareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hardware_view, this);
        img = view.findViewById(R.id.hardware_view_img);
        txt = view.findViewById(R.id.hardware_view_txt);
        img.setAlpha(0.0f);
        img.setScaleX(0f);
        img.setScaleY(0f);
        txt.setAlpha(0.0f);
        txt.setScaleX(0f);
        txt.setScaleY(0f);
        // OvershootInterpolator with tension 1.0 carries the scale slightly past 1 and then
        // settles back to it.
        img.animate().alpha(1.0f).scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator(1.0f)).start();
        txt.animate().alpha(1.0f).scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator(1.0f)).start();
    }

    public void hideText() {
        txt.setVisibility(GONE);
    }

    public void showText() {
        txt.setVisibility(VISIBLE);
    }

    /**
     * Scales this whole view, label included, not just the image. For an image 100 px wide and
     * 150dp = 300 px, the scale is 3. Before layout the width is 0 and the float division gives
     * Infinity.
     */
    public void scaleImage() {
        int width = img.getWidth();
        final float scaleValue = CommonUtil.getPixelFromDp(mContext, 150) * 1.0f / width;
        this.setScaleX(scaleValue);
        this.setScaleY(scaleValue);
    }
}
