/*
 * Launches the app named by the launcher_app extra when started with the SHORTCUT action, then
 * closes at once without showing any UI.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.gardatia.sandbox.controller.utility.PackageInstallUtil;

/**
 * Desc:快捷方式
 */

public class ShortCutActivity extends BaseActivity2{

    public static final String TAG = ShortCutActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            final Intent intent = getIntent();
            final String action = intent.getAction();
            if("com.gardatia.sandbox.action.SHORTCUT".equals(action)){
                final Bundle extras = intent.getExtras();
                String packageName = extras.getString("launcher_app");
                if(!TextUtils.isEmpty(packageName)) {
                    PackageInstallUtil.launchApp(this, packageName);
                }
            }
        }catch(Throwable t){
            t.printStackTrace();
        }finally {
            finish();
        }
    }

}
