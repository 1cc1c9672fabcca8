package com.gardatia.sandbox.controller.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.model.IntentRouter;
import com.gardatia.sandbox.controller.view.ShareActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves an implicit intent of a sandbox app (a share, a view, ...) to the activities the app's policy lets
 * it reach: one target is launched as is, several are offered in the sandbox's own share screen.
 */
public class ImplicitIntentHandler {
    public static final int RESULT_LAUNCH = 0;
    public static final int RESULT_REFUSED = 1;
    public static final int RESULT_REPLACED = 100;

    /** One activity the intent may go to. */
    public static class ShareTarget {
        public final Intent intent;
        public final ResolveInfo resolveInfo;
        public final CharSequence label;
        public final CharSequence summary;
        public Drawable icon;

        public ShareTarget(Intent intent, ResolveInfo resolveInfo, CharSequence label, CharSequence summary) {
            this.intent = intent;
            this.resolveInfo = resolveInfo;
            this.label = label;
            this.summary = summary;
        }
    }

    public Context context;
    public List<ResolveInfo> resolveInfos = new ArrayList<>();
    public List<ShareTarget> shareTargets;
    public Intent resultIntent;
    public Intent queried;

    /** Finds the activities for the intent and keeps those the caller's policy allows. */
    public void query(Context context, String callerPkg, String action, Intent intent) {
        this.context = context;
        this.queried = intent;
        if (intent == null) {
            shareTargets = null;
            return;
        }
        PackageManager pm = context.getPackageManager();
        resolveInfos = pm.queryIntentActivities(intent, 0);
        shareTargets = new ArrayList<>();
        for (ResolveInfo info : resolveInfos) {
            ComponentName component = getComponentName(info);
            if (IntentRouter.isChooserComponent(component) || !IntentRouter.shouldAllowIntent(context, component, callerPkg)) {
                continue;
            }
            Intent target = new Intent(intent);
            target.setComponent(component);
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareTargets.add(new ShareTarget(target, info, info.loadLabel(pm), null));
        }
    }

    /** RESULT_LAUNCH with the one allowed target, RESULT_REPLACED with the share screen, RESULT_REFUSED with none. */
    public int resolve(Context context, String callerPkg, String action, Intent fromIntent) {
        query(context, callerPkg, action, fromIntent);
        if (shareTargets == null || shareTargets.isEmpty()) {
            resultIntent = null;
            return RESULT_REFUSED;
        }
        if (shareTargets.size() == 1) {
            resultIntent = shareTargets.get(0).intent;
            return RESULT_LAUNCH;
        }
        resultIntent = new Intent(context, ShareActivity.class);
        resultIntent.setAction(action);
        resultIntent.putExtra("a2uintent", fromIntent);
        resultIntent.putExtra("a2upkg", callerPkg);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return RESULT_REPLACED;
    }

    public Intent getResultIntent() {
        return resultIntent;
    }

    public List<ShareTarget> getShareTargets() {
        return shareTargets;
    }

    public List<ResolveInfo> getResolveInfos() {
        return resolveInfos;
    }

    public ComponentName getComponentName(ResolveInfo info) {
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Starts the component with the intent last queried; nothing when there is no single target. */
    public void launchComponent(ComponentName component) {
        if (component == null || queried == null) {
            return;
        }
        try {
            Intent intent = new Intent(queried).setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            UUSandboxLog.e("ImplicitIntentHandler", t);
        }
    }
}
