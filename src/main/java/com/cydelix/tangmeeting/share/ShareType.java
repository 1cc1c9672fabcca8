/*
 * Lists three share targets, QQ, WX and WXMINIPROGRAM, with no extra state.
 */
package com.cydelix.tangmeeting.share;

/**
 * describe：分享类型
 */
public enum ShareType {
    QQ, WX, WXMINIPROGRAM;

    ShareType() {
    }

}
