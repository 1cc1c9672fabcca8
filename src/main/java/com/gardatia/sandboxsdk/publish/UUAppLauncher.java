/*
 * Carries a list of launchable app entries across a Parcel, each entry holding a package name,
 * label, icon source and launch Intent. The outer list writes each entry as a length-prefixed byte
 * blob made by ZParcelUtil and rebuilds each blob through UUMainLauncher.CREATOR. An entry
 * resolves its icon lazily and caches it on the entry: an embedded bitmap wins, otherwise the icon
 * is loaded from the installed package through the PackageManager. UUMainLauncher entries carry a
 * resource id and no bitmap, while UUShortcut entries carry a bitmap and resource id 0.
 */
package com.gardatia.sandboxsdk.publish;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.gardatia.sandbox.controller.util.ZParcelUtil;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.ArrayList;
import java.util.List;

public class UUAppLauncher implements Parcelable
{
    public static final Creator<UUAppLauncher> CREATOR = new Creator<UUAppLauncher>()
    {
        public UUAppLauncher createFromParcel(Parcel in)
        {
            return new UUAppLauncher(in);
        }

        public UUAppLauncher[] newArray(int size)
        {
            return new UUAppLauncher[size];
        }
    };

    /**
     * Callers fill this list before writeToParcel; getComponents hands out this same list, not a
     * copy.
     */
    public final List<UUComponent> mComponents = new ArrayList<>();

    public UUAppLauncher()
    {

    }

    /**
     * Reads the count, then for each entry the int size written before it; the array is allocated
     * to exactly that size because Parcel.readByteArray requires the destination length to match
     * the length stored with the bytes.
     */
    public UUAppLauncher(Parcel in)
    {
        int len = in.readInt();
        for (int i = 0;i < len;i++)
        {
            int size = in.readInt();
            byte[] bytes = new byte[size];
            in.readByteArray(bytes);
            mComponents.add(ZParcelUtil.createFromByte(bytes, UUMainLauncher.CREATOR));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the count first so the Parcel constructor knows how many blobs follow;
        // bytes.length is written separately so the reader can size its array before
        // readByteArray.
        int size = mComponents.size();
        dest.writeInt(size);
        for (int i = 0;i < size;i++)
        {
            byte[] bytes = ZParcelUtil.getParcelBytes(mComponents.get(i));
            dest.writeInt(bytes.length);
            dest.writeByteArray(bytes);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static abstract class UUComponent implements Parcelable
    {
        public final String pkgName;
        public final String label;
        public final int iconRes;
        public final Bitmap iconBitmap;
        public final Intent launchIntent;
        /**
         * Cache filled by getIcon; it is not parcelled, so a rebuilt entry loads its icon again on
         * first use.
         */
        public Drawable drawable;

        /**
         * Reads in the same order writeToParcel writes (package, label, bitmap, resource id,
         * intent); changing one side without the other shifts every later field.
         */
        public UUComponent(Parcel source)
        {
            this.pkgName = source.readString();
            this.label = source.readString();
            this.iconBitmap = (Bitmap) source.readParcelable(getClass().getClassLoader());
            this.iconRes = source.readInt();
            this.launchIntent = (Intent) source.readParcelable(getClass().getClassLoader());
        }

        public UUComponent(String pkgName, String label, Bitmap iconBitmap, int iconRes, Intent launchIntent)
        {
            this.pkgName = pkgName;
            this.label = label;
            this.launchIntent = launchIntent;
            this.iconBitmap = iconBitmap;
            this.iconRes = iconRes;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.pkgName);
            dest.writeString(this.label);
            dest.writeParcelable(this.iconBitmap, 0);
            dest.writeInt(this.iconRes);
            dest.writeParcelable(this.launchIntent, 0);
        }

        public String getPkgName()
        {
            return pkgName;
        }

        public CharSequence getLabel()
        {
            return label;
        }

        public Drawable getIcon()
        {
            if (drawable != null)
            {
                return drawable;
            }
            drawable = getDrawable();
            return drawable;
        }

        /**
         * Picks the icon source in order: the bitmap if present; else, when iconRes is positive,
         * that drawable from the package's own resources; else the application's default icon. Any
         * failure, such as the package not being installed, is printed and yields null, and
         * because the cache then stays null getIcon tries again on the next call.
         */
        private Drawable getDrawable()
        {
            if (iconBitmap != null)
            {
                return new BitmapDrawable(iconBitmap);
            }
            PackageManager packageManager = AppEnv.getContext().getPackageManager();
            Drawable drawable = null;
            try
            {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
                // UUShortcut passes 0 here, so a shortcut without a bitmap goes straight to the
                // application icon.
                if (iconRes > 0)
                {
                    drawable = packageManager.getDrawable(pkgName, iconRes, applicationInfo);
                }
                if (drawable == null)
                {
                    drawable = applicationInfo.loadIcon(packageManager);
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            return drawable;
        }

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK to the stored Intent itself so it can be started from a
         * non-Activity context; later calls leave the flags as they are. launchIntent must be
         * non-null.
         */
        public Intent getLaunchIntent()
        {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launchIntent;
        }
    }

    public static class UUMainLauncher extends UUComponent
    {
        public static final Creator<UUMainLauncher> CREATOR = new Creator<UUMainLauncher>()
        {
            public UUMainLauncher createFromParcel(Parcel in)
            {
                return new UUMainLauncher(in);
            }

            public UUMainLauncher[] newArray(int size)
            {
                return new UUMainLauncher[size];
            }
        };

        public UUMainLauncher(String pkgName, String label, int iconRes, Intent launchIntent)
        {
            super(pkgName, label, null, iconRes, launchIntent);
        }

        public UUMainLauncher(Parcel in)
        {
            super(in);
        }
    }

    public static class UUShortcut extends UUComponent
    {
        public static final Creator<UUShortcut> CREATOR = new Creator<UUShortcut>()
        {
            public UUShortcut createFromParcel(Parcel in)
            {
                return new UUShortcut(in);
            }

            public UUShortcut[] newArray(int size)
            {
                return new UUShortcut[size];
            }
        };

        public UUShortcut(String pkgName, String label, Bitmap iconBitmap, Intent launchIntent)
        {
            super(pkgName, label, iconBitmap, 0, launchIntent);
        }

        public UUShortcut(Parcel in)
        {
            super(in);
        }
    }

    public List<UUComponent> getComponents()
    {
        return mComponents;
    }
}
