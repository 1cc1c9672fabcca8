/*
 * Panel that shows the progress of connecting to one hardware device: a name, a status line, a
 * cancel button, failure and success markers, and two pulsing wave views behind the device image.
 * Callers start with startConnect, then report progress through updateConnectStatus with 0
 * (connecting), 1 (connected) or 2 (failed); each state sets the text, its color and which markers
 * show, and starts or stops the waves. The cancel button stops the waves and then tells the
 * optional ActionListener. The two AnimatorSets are built lazily on the first startAnim and kept,
 * so later starts and stops reuse them.
 */
package com.cydelix.tangmeeting.qseye.scan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;

public class HardwareConnectLayout extends FrameLayout {
    public View connectWave1;
    public View connectWave2;
    public ImageView hardwareView;

    public TextView connectStatusText;
    public TextView hardwareNameText;

    public View btnCancel;
    public View connectFailTip;
    public View connectSuccessImg;

    public AnimatorSet animatorSet1;
    public AnimatorSet animatorSet2;

    /**
     * May stay null; the cancel handler checks before calling it.
     */
    public ActionListener actionListener;

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void cancelClicked();
    }

    public HardwareConnectLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HardwareConnectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HardwareConnectLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children to this FrameLayout, so
        // the findViewById calls below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.gnet_layout_hardware_container, this);
        this.connectWave1 = view.findViewById(R.id.gnet_connect_wave1);
        this.connectWave2 = view.findViewById(R.id.gnet_connect_wave2);
        this.hardwareView = view.findViewById(R.id.gnet_connect_view);
        this.connectStatusText = view.findViewById(R.id.gnet_hardware_connect_status);
        this.hardwareNameText = view.findViewById(R.id.gnet_hardware_connect_name);
        this.btnCancel = view.findViewById(R.id.gnet_hardware_connect_cancel);
        this.connectFailTip = view.findViewById(R.id.gnet_hardware_connect_fail_tip);
        this.connectSuccessImg = view.findViewById(R.id.gnet_hardware_connect_success_img);

        // The waves stop even when no listener is set, because stopAnim runs before the null
        // check.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAnim();
                if (actionListener != null) {
                    actionListener.cancelClicked();
                }
            }
        });
    }

    public void setHardwareName(String name) {
        hardwareNameText.setText(name);
    }

    /**
     * Any value other than 0, 1 or 2 changes nothing. State 2 leaves btnCancel as it was, so after
     * a failed connect it stays visible from the earlier connecting state.
     */
    public void updateConnectStatus(int status) {
        switch (status) {
            case 0:
                connectStatusText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_qseye_scan_connecting));
                connectStatusText.setTextColor(getResources().getColor(R.color.gnet_text_title));
                btnCancel.setVisibility(View.VISIBLE);
                connectFailTip.setVisibility(View.GONE);
                connectSuccessImg.setVisibility(View.GONE);
                startAnim();
                break;
            case 1:
                connectStatusText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_qseye_scan_connected));
                connectStatusText.setTextColor(getResources().getColor(R.color.gnet_colorGreen));
                btnCancel.setVisibility(View.GONE);
                connectFailTip.setVisibility(View.GONE);
                connectSuccessImg.setVisibility(View.VISIBLE);
                stopAnim();
                break;
            case 2:
                connectStatusText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_qseye_scan_connect_failed));
                connectStatusText.setTextColor(getResources().getColor(R.color.gnet_color_warning));
                connectFailTip.setVisibility(View.VISIBLE);
                connectSuccessImg.setVisibility(View.GONE);
                stopAnim();
                break;
        }
    }

    public void startConnect(String name) {
        setHardwareName(name);
        updateConnectStatus(0);
    }

    public void startAnim() {
        // the animator sets are built once and reused
        if (animatorSet1 == null) {
            // INFINITE with REVERSE makes each pulse grow from 1 to 1.6 over 1000 ms and shrink
            // back over the next 1000 ms, without end.
            ObjectAnimator waveAnimY = ObjectAnimator.ofFloat(connectWave1, "scaleY", 1f, 1.6f);
            waveAnimY.setRepeatCount(ValueAnimator.INFINITE);
            waveAnimY.setRepeatMode(ValueAnimator.REVERSE);
            waveAnimY.setDuration(1000);

            ObjectAnimator waveAnimX = ObjectAnimator.ofFloat(connectWave1, "scaleX", 1f, 1.6f);
            waveAnimX.setDuration(1000);
            waveAnimX.setRepeatCount(ValueAnimator.INFINITE);
            waveAnimX.setRepeatMode(ValueAnimator.REVERSE);

            animatorSet1 = new AnimatorSet();
            // play().with() runs the X and Y scales together, so the wave grows evenly on both
            // axes.
            animatorSet1.play(waveAnimY).with(waveAnimX);
        }
        animatorSet1.start();

        if (animatorSet2 == null) {
            // The inner wave grows less, to 1.3, so the two rings stay apart while they pulse.
            ObjectAnimator waveAnimY2 = ObjectAnimator.ofFloat(connectWave2, "scaleY", 1f, 1.3f);
            waveAnimY2.setRepeatCount(ValueAnimator.INFINITE);
            waveAnimY2.setRepeatMode(ValueAnimator.REVERSE);
            waveAnimY2.setDuration(1000);

            ObjectAnimator waveAnimX2 = ObjectAnimator.ofFloat(connectWave2, "scaleX", 1f, 1.3f);
            waveAnimX2.setDuration(1000);
            waveAnimX2.setRepeatCount(ValueAnimator.INFINITE);
            waveAnimX2.setRepeatMode(ValueAnimator.REVERSE);

            animatorSet2 = new AnimatorSet();
            animatorSet2.play(waveAnimY2).with(waveAnimX2);
            // The 300 ms delay puts the second wave out of step with the first, giving a rippling
            // look.
            animatorSet2.setStartDelay(300);
        }
        animatorSet2.start();
    }

    /**
     * cancel stops the sets at their current scale instead of jumping to an end value; sets never
     * started stay null and are skipped.
     */
    public void stopAnim() {
        if (animatorSet1 != null) animatorSet1.cancel();
        if (animatorSet2 != null) animatorSet2.cancel();
    }
}
