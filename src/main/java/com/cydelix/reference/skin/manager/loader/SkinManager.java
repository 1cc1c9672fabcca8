package com.cydelix.reference.skin.manager.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.res.ResourcesCompat;

import com.cydelix.reference.skin.manager.SkinConfig;
import com.cydelix.reference.skin.manager.SkinLoaderListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads a skin package (an apk of resources, from assets) and answers colours, drawables and flags
 * from it by resource name, falling back to the app's own resources; observers are told of each
 * change.
 */
public class SkinManager {
    public interface ISkinUpdate {
        void onThemeUpdate();
    }

    public static SkinManager instance;
    public Context context;
    public Resources skinResources;
    public String skinPackageName;
    public List<ISkinUpdate> observers = new ArrayList<>();

    public static SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        String path = SkinConfig.getCustomSkinPath(context);
        if (!path.isEmpty()) {
            loadSkin(path, null);
        }
    }

    public void attach(ISkinUpdate observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(ISkinUpdate observer) {
        observers.remove(observer);
    }

    public void notifySkinUpdate() {
        for (ISkinUpdate observer : new ArrayList<>(observers)) {
            observer.onThemeUpdate();
        }
    }

    public boolean isExternalSkin() {
        return skinResources != null;
    }

    public void restoreDefaultTheme() {
        if (context != null) {
            SkinConfig.saveSkinPath(context, "");
        }
        skinResources = null;
        skinPackageName = null;
        notifySkinUpdate();
    }

    /**
     * Loads the skin package at assetsPath (a file under assets/); an empty path restores the
     * default skin.
     */
    public void loadSkin(final String assetsPath, final SkinLoaderListener listener) {
        if (assetsPath == null || assetsPath.isEmpty()) {
            restoreDefaultTheme();
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                Resources res = null;
                String pkg = null;
                try {
                    File file = new File(context.getCacheDir(), new File(assetsPath).getName());
                    try (InputStream in = context.getAssets().open(assetsPath); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    if (info == null) {
                        throw new IllegalArgumentException("not a skin package: " + assetsPath);
                    }
                    pkg = info.packageName;
                    AssetManager assetManager = AssetManager.class.newInstance();
                    Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
                    addAssetPath.invoke(assetManager, file.getAbsolutePath());
                    Resources superRes = context.getResources();
                    res = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final String err = error;
                final Resources loaded = res;
                final String loadedPkg = pkg;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (err != null) {
                            if (listener != null) {
                                listener.onFailed(err);
                            }
                            return;
                        }
                        skinResources = loaded;
                        skinPackageName = loadedPkg;
                        SkinConfig.saveSkinPath(context, assetsPath);
                        notifySkinUpdate();
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
            }
        }).start();
    }

    private int skinId(int resId) {
        if (skinResources == null) {
            return 0;
        }
        Resources own = context.getResources();
        return skinResources.getIdentifier(own.getResourceEntryName(resId), own.getResourceTypeName(resId), skinPackageName);
    }

    public int getColor(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            return ResourcesCompat.getColor(skinResources, id, null);
        }
        return ResourcesCompat.getColor(context.getResources(), resId, null);
    }

    public Drawable getDrawable(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            return ResourcesCompat.getDrawable(skinResources, id, null);
        }
        return ResourcesCompat.getDrawable(context.getResources(), resId, null);
    }

    public boolean getBoolean(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            return skinResources.getBoolean(id);
        }
        return context.getResources().getBoolean(resId);
    }
}
