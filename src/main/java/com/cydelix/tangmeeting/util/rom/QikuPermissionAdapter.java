/*
 * Subclasses CommonPermissionAdapter, adding only a log tag and inheriting all behaviour.
 */
package com.cydelix.tangmeeting.util.rom;

public class QikuPermissionAdapter extends CommonPermissionAdapter {

    public static final String TAG = "HuaweiFloatPermissionAdapter";
}
