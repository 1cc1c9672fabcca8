/*
 * Bare screen bound to the living layout, whose post-view hook does nothing.
 */
package com.aldemex.smart.vvmeeting.activities;

import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_living)
public class LivingActivity extends BaseActivity {

    @Override
    public void afterBaseView() {

    }
}
