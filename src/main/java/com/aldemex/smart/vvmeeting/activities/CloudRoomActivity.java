/*
 * Screen with no layout of its own and an empty view hook.
 */
package com.aldemex.smart.vvmeeting.activities;

import org.androidannotations.annotations.EActivity;

@EActivity
public class CloudRoomActivity extends BaseActivity {
    @Override
    public void afterBaseView() {

    }
}
