package com.aldemex.smart.vvmeeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * Starts the app as the start command and the tests do: the local backend stand-in, the launcher
 * activity of the manifest, and the wait for the splash's version check.
 */
public final class AppHarness {

    /** The app's singleton beans: a new process starts them afresh, so each run clears them. */
    private static final String[] SINGLETONS = {"rest.MyBackgroundTask_", "rest.MyOkHttpClientHttpRequestFactory_",
            "utils.MeetingHelp_", "listener.OttoBus_", "dao.UserDAO_", "dao.JoinHistoryDao_"};

    private AppHarness() {
    }

    /**
     * Starts a backend and points every MyRestClient of the app at it through the client's own
     * setRootUrl: those of each activity, fragment and the beans they hold, once their
     * AndroidAnnotations twin has created them (before afterViews runs).
     */
    public static BackendServer startBackend(Application app) throws Exception {
        for (String name : SINGLETONS) {
            try {
                Field f = Class.forName("com.aldemex.smart.vvmeeting." + name).getField("instance_");
                f.set(null, null);
            } catch (ClassNotFoundException | NoSuchFieldException absent) {
                // not a singleton in this build
            }
        }
        BackendServer server = new BackendServer().start();
        String url = server.url();
        com.gardatia.wrapper.ZWrapper.hosts.put("meeting.example:9070", url);
        FragmentManager.FragmentLifecycleCallbacks fragments = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle state) {
                pointAt(f, url);
            }
        };
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle state) {
                pointAt(activity, url);
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager()
                            .registerFragmentLifecycleCallbacks(fragments, true);
                }
            }
            @Override public void onActivityStarted(@NonNull Activity activity) { }
            @Override public void onActivityResumed(@NonNull Activity activity) { }
            @Override public void onActivityPaused(@NonNull Activity activity) { }
            @Override public void onActivityStopped(@NonNull Activity activity) { }
            @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle out) { }
            @Override public void onActivityDestroyed(@NonNull Activity activity) { }
        });
        return server;
    }

    /** Sets the root URL on the object's MyRestClient fields and on those of the app's beans it holds. */
    private static void pointAt(Object component, String url) {
        for (Object bean : appFieldValues(component)) {
            if (bean instanceof MyRestClient) {
                ((MyRestClient) bean).setRootUrl(url);
            } else if (!(bean instanceof Activity)) {
                for (Object value : appFieldValues(bean)) {
                    if (value instanceof MyRestClient) {
                        ((MyRestClient) value).setRootUrl(url);
                    }
                }
            }
        }
    }

    private static List<Object> appFieldValues(Object o) {
        List<Object> values = new ArrayList<>();
        for (Class<?> c = o.getClass(); c != null && c.getName().startsWith("com.aldemex."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                try {
                    f.setAccessible(true);
                    Object v = f.get(o);
                    if (v != null && v.getClass().getName().startsWith("com.aldemex.")) values.add(v);
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // not readable: holds no client
                }
            }
        }
        return values;
    }

    /** The versionCode the manifest gives the installed app. */
    public static int installedVersion(Application app) throws PackageManager.NameNotFoundException {
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    /**
     * Starts the launcher activity of the manifest with its launch intent. The splash asks for the
     * storage permissions; Android 13+ denies them to an app targeting SDK 33+ without a dialog,
     * so the answer is delivered as denied, as the platform does.
     */
    public static Activity launch(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            shadowOf(activity).getNextStartedActivity(); // the platform's permission screen, now answered
        }
        return activity;
    }

    private static boolean dialogShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * On a first start the splash shows the privacy consent: the user ticks the box and agrees, as
     * a first-time user does. Returns whether the consent screen was there.
     */
    public static boolean agreePrivacy(Activity splash) {
        View agree = splash.findViewById(R.id.btn_agree);
        if (agree == null) {
            return false;
        }
        // The user reads for a moment: the screen's buttons drop taps within 600 ms of uptime 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((CheckBox) splash.findViewById(R.id.privacy_policy)).setChecked(true);
        agree.performClick();
        return true;
    }

    /**
     * Runs the main looper (its clock included, for the @UiThread(delay) step) while the splash's
     * background version check is under way, until the splash closes or shows a dialog (agreeing to
     * the privacy policy when asked).
     */
    public static void awaitSplash(Activity splash) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        boolean agreed = false;
        while (!splash.isFinishing() && !dialogShowing() && System.currentTimeMillis() < end) {
            agreed = agreed || agreePrivacy(splash);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
