/*
 * Opens another package's launcher activity and then removes itself. onCreate goes on only when
 * the a2uext extra equals 100, and every other path finishes at once. launchPackage uses the
 * standard launch intent, falls back to a custom launcher category, starts the result and
 * schedules its own finish one second later. onPause also finishes the activity, so it does not
 * stay in the back stack.
 */
package com.gardatia.sandbox.controller.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.gardatia.sandbox.controller.control.observer.MessageDispatcher;

import java.lang.ref.WeakReference;
import java.util.List;

public class UUZEntry extends Activity {
    
    public UUZEntry() {
    }

    private void launchPackage(String packageName) {
        try {
            PackageManager packageManager = getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            // Packages without a standard launcher entry are tried again with the
            // uu.android.intent.category.LAUNCHER category.
            if(launchIntent == null){
                launchIntent = createLaunchIntent(packageManager, packageName);
            }

            if(launchIntent == null){
                finishActivity(this);
                return;
            }
            startActivity(launchIntent);
            // The weak reference lets the delayed finish skip an activity that is already
            // collected or finishing, and keeps the posted runnable from holding it alive for that
            // second.
            final WeakReference<Activity> activityRef = new WeakReference<Activity>(this);
            MessageDispatcher.postToMain(new Runnable() {
                @Override
                public void run() {
                    final Activity activity = activityRef.get();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    finishActivity(activity);
                }
            }, 1000L);
        } catch (Throwable e) {
            e.printStackTrace();
            finishActivity(this);
        }
    }

    /**
     * Resolves MAIN with the custom category inside the package and targets the first match as a
     * new task. Returns null when nothing resolves.
     */
    public static Intent createLaunchIntent(PackageManager packageManager, String packageName) {
        Intent intentToResolve = new Intent(Intent.ACTION_MAIN);
        intentToResolve.addCategory("uu.android.intent.category.LAUNCHER");
        intentToResolve.setPackage(packageName);
        List<ResolveInfo> ris = packageManager.queryIntentActivities(intentToResolve, 0);

        if (ris == null || ris.isEmpty()) {
            return null;
        }

        Intent intent = new Intent(intentToResolve);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(ris.get(0).activityInfo.packageName, ris.get(0).activityInfo.name);
        return intent;
    }

    /**
     * Swallows any exception from finish, so the cleanup paths cannot crash the caller.
     */
    private void finishActivity(Activity activity) {
        try {
            activity.finish();
        } catch (Throwable e) {
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean finish = true;
        Intent intent = getIntent();
        if (intent != null) {
            String ext = intent.getStringExtra("a2uext");
            Log.e("UUZEntry", "create sub: " + ext);
            // Only the exact string 100 launches; a null or any other value leaves finish true.
            if (TextUtils.equals("100", ext)) {
                finish = false;
                launchPackage(intent.getStringExtra("package"));
            }
        } else {
            Log.e("UUZEntry", "create intent is null");
        }

        if (finish) {
            finishActivity(this);
        }
    }

    public void onPause() {
        super.onPause();
        finishActivity(this);
    }

    public void onResume() {
        this.setVisible(true);
        super.onResume();
    }
}
