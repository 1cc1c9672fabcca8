/*
 * Preselects one of two radio options from the type extra and returns the choice as a result. On
 * confirm, zoom is sent back as 1 and cydelix as 2.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_engine)
public class EngineActivity extends BaseActivity {
    @Extra
    public int type;
    @ViewById
    public RadioButton cb_cydelix;
    @ViewById
    public RadioButton cb_zoom;

    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);

        // Only type 1 selects zoom; every other value, including the default 0, selects cydelix.
        if (type == 1) {
            cb_zoom.setChecked(true);
        } else {
            cb_cydelix.setChecked(true);
        }
    }

    @IntervalClick
    public void btn_confirm() {
        Intent intent = new Intent();
        // The input and output codes differ: opened with type 0 and left unchanged, cydelix stays
        // checked and 2 is returned.
        intent.putExtra("type", cb_zoom.isChecked() ? 1 : 2);
        setResult(RESULT_OK, intent);
        finish();
    }
}
