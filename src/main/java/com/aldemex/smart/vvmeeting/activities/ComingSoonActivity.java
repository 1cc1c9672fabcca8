/*
 * Placeholder screen showing the activity_coming_soon layout; once its views are in place,
 * afterBaseView paints the status bar white.
 */
package com.aldemex.smart.vvmeeting.activities;

import androidx.core.content.ContextCompat;

import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_coming_soon)
public class ComingSoonActivity extends BaseActivity {


    @Override
    public void afterBaseView() {

        Eyes.setStatusBarColor(this, ContextCompat.getColor(this,R.color.white),true);
    }
}
