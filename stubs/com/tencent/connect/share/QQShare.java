/*
 * Stand-in for the QQ open SDK (com.tencent.connect.share.QQShare, not served): the keys of a QQ share request,
 * named by this stand-in (the callers use only the constants).
 */
package com.tencent.connect.share;

public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "share.kind";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 0;
    public static final String SHARE_TO_QQ_TITLE = "share.title";
    public static final String SHARE_TO_QQ_SUMMARY = "share.summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "share.link";
    public static final String SHARE_TO_QQ_IMAGE_URL = "share.image";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "share.imageFile";
}
