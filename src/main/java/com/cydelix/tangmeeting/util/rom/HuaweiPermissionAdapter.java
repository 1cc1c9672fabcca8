/*
 * Subclasses CommonPermissionAdapter, adding only a log tag and inheriting all behaviour.
 */
package com.cydelix.tangmeeting.util.rom;

public class HuaweiPermissionAdapter extends CommonPermissionAdapter {

    public static final String TAG = "HuaweiPermissionAdapter";
}
