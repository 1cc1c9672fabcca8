package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;

/**
 * URL and file name for a download started by the browser.
 */
public class ActionBrowserDownload extends ActionAppBase {
    public ActionBrowserDownload(Parcel source) {
        super(ActionAppType.EActionAppBrowserDownload);
        readFromParcel(source);
    }

    @Override
    public void readFromParcel(Parcel source) {
        // Failures are caught and printed, so a bad parcel leaves the fields partly or fully null.
        try {
            url = source.readString();
            // The file name bytes are taken as ISO-8859-1 and decoded again as UTF-8. Any failure
            // here leaves fileName null.
            fileName = new String(source.readString().getBytes("ISO-8859-1"),"UTF-8");

            PermissionBase.getAdapter().log(TAG,"read from parcel, url: " + url + ", fileName: " + fileName);
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the URL is checked. fileName may still be null.
     */
    public boolean isValid() {
        return (null != url);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(TAG)
                .append(":\t")
                .append("url: ")
                .append(url == null ? "" : url)
                .append("fileName: ")
                .append(fileName == null ? "" : fileName);
        return builder.toString();
    }

    public String url;
    public String fileName;
    public static final String TAG = "ActionBrowserDownload";

    public String getUrl(){
        return null == url ? null : url;
    }

    public String getFileName() {
        return null == fileName ? null : fileName;
    }
}
