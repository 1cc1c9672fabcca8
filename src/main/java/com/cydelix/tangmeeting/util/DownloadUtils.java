package com.cydelix.tangmeeting.util;

import android.webkit.URLUtil;

/**
 * Names the files the market page downloads.
 */
public class DownloadUtils {

    public static String guessFileName(String url, String mimeType, String contentDisposition) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }
}
