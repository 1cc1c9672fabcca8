/*
 * Stand-in for zxing-lite 1.x's com.king.zxing.CaptureActivity (only zxing-lite 2.x is served; its
 * capture screen has another API and needs androidx.camera, which is not served): the base of a
 * scan screen. It shows the subclass's layout and keeps the scan settings in a CaptureHelper. No
 * camera runs here: a decoded code reaches the screen through CaptureHelper.onResult.
 */
package com.king.zxing;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.king.zxing.camera.FrontLightMode;

public class CaptureActivity extends AppCompatActivity {

    private CaptureHelper mCaptureHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCaptureHelper = new CaptureHelper(this);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // A torch view named by getIvTorchId switches the torch; 0 leaves it to the subclass.
        View ivTorch = getIvTorchId() == 0 ? null : findViewById(getIvTorchId());
        if (ivTorch != null) {
            ivTorch.setOnClickListener(v -> {
                v.setSelected(!v.isSelected());
                mCaptureHelper.frontLightMode(v.isSelected() ? FrontLightMode.ON : FrontLightMode.OFF);
            });
        }
    }

    public int getLayoutId() {
        return 0;
    }

    public int getIvTorchId() {
        return 0;
    }

    public CaptureHelper getCaptureHelper() {
        return mCaptureHelper;
    }

    /**
     * A decoded code. Returning true means the subclass handled it; false lets the helper return
     * it as this screen's result.
     */
    public boolean onResultCallback(String result) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCaptureHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCaptureHelper.onDestroy();
    }
}
