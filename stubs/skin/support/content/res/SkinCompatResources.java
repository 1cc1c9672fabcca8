// Stand-in for Android-skin-support (skin.support, not served by any registry): the helpers the
// project's skin widgets extend. A skin is a name; a resource "x" of the skin "dark" is "x_dark" in
// the same package, and the resource itself when the skin has none.
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class SkinCompatResources {
    private static String skinName = "";

    public static String getSkinName() {
        return skinName;
    }

    public static void setSkinName(String name) {
        skinName = name == null ? "" : name;
    }

    /** The id of the current skin's version of the resource, or the resource itself. */
    public static int getTargetResId(Context context, int resId) {
        if (skinName.isEmpty() || resId == 0) return resId;
        Resources res = context.getResources();
        try {
            int target = res.getIdentifier(res.getResourceEntryName(resId) + "_" + skinName,
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return target != 0 ? target : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, getTargetResId(context, resId));
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, getTargetResId(context, resId));
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        return ContextCompat.getDrawable(context, getTargetResId(context, resId));
    }
}
