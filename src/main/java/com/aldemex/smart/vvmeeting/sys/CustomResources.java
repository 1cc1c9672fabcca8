/*
 * Wraps an existing Resources object, copying its assets, display metrics and configuration, so
 * that string lookups can be intercepted. A weak reference keeps the given Context without holding
 * it alive.
 */
package com.aldemex.smart.vvmeeting.sys;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.aldemex.smart.vvmeeting.R;

import java.lang.ref.WeakReference;

public class CustomResources extends Resources {
    public final WeakReference<Context> mContextRef;
    public boolean other;
    public CustomResources(@NonNull Context context, @NonNull Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());

        mContextRef = new WeakReference<>(context);
    }

    // When "other" is set, the conference activity config string is reported as absent (null).
    @Override
    public String getString(@StringRes int id) throws NotFoundException {
        if(other && id == R.string.zm_config_conf_activity){
            return null;
        }
        else {
            // Every other id goes through getText, so styled text loses its spans and only the
            // plain string is returned.
            return getText(id).toString();
        }
    }

    public void setOther(boolean other) {
        this.other = other;
    }
}
