package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;

/**
 * Download request in the system download manager's parcel layout. Only the "uri" and "hint"
 * values are kept.
 */
public class ActionDownloadMgr extends ActionAppBase{
    public ActionDownloadMgr(Parcel source) {
        super(ActionAppType.EActionAppFakeDownload);
        readFromParcel(source);
    }

    @Override
    public void readFromParcel(Parcel source) {
        try {
            // The leading int and string are read only to move past them and to log them.
            int first = source.readInt();
            PermissionBase.getAdapter().log(TAG,"read from parcel, first int: " + first);
            String second = source.readString();
            PermissionBase.getAdapter().log(TAG,"read from parcel, second string: " + second);
            // From API 18 onward the layout carries a package name here. Skipping this read would
            // misalign the Uri and everything after it.
            if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
                String pkgName = source.readString();
                PermissionBase.getAdapter().log(TAG,"read from parcel, pkgName: " + pkgName);
            }
            // The Uri is read only to advance the parcel. The URL used later comes from the
            // content values.
            Uri uri = Uri.CREATOR.createFromParcel(source);
            PermissionBase.getAdapter().log(TAG,"read from parcel, Uri: " + uri);
            ContentValues cv = ContentValues.CREATOR.createFromParcel(source);
            PermissionBase.getAdapter().log(TAG,"read from parcel, cv: " + cv);

            // The "uri" and "hint" keys give the URL and file path. If a key is missing, its field
            // is null.
            url = cv.getAsString("uri");
            filePath = cv.getAsString("hint");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the URL and the file path must be present for this to return true.
     */
    public boolean isValid() {
        return (null != url && null != filePath);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(TAG)
                .append(":\t")
                .append("url: ")
                .append(url == null ? "" : url)
                .append(", filePath: ")
                .append(filePath == null ? "" : filePath);
        return builder.toString();
    }

    public String url;
    public String filePath;
    public static final String TAG = "ActionDownloadMgr";

    public String getUrl(){
        return null == url ? null : url;
    }

    public String getFilePath() {
        return null == filePath ? null : filePath;
    }
}
