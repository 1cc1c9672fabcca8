/*
 * Routes checks for contacts, camera, phone, contact writing and audio recording to one
 * IPermissionAdapter, chosen once when the class loads. The static initializer asks the Huawei,
 * Meizu, MIUI and Qiku adapters, in that order, whether the device runs their ROM. It keeps the
 * first that answers yes and otherwise uses the common adapter. Each check forwards the activity
 * and callback unchanged, so the result arrives through the TangCallback however the chosen
 * adapter reports it.
 */
package com.cydelix.tangmeeting.util;

import android.app.Activity;

import com.cydelix.sdk.TangCallback;
import com.cydelix.tangmeeting.util.rom.CommonPermissionAdapter;
import com.cydelix.tangmeeting.util.rom.HuaweiPermissionAdapter;
import com.cydelix.tangmeeting.util.rom.IPermissionAdapter;
import com.cydelix.tangmeeting.util.rom.MeizuPermissionAdapter;
import com.cydelix.tangmeeting.util.rom.MiuiPermissionAdapter;
import com.cydelix.tangmeeting.util.rom.QikuPermissionAdapter;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    public static final String TAG = "PermissionManager";

    public static volatile PermissionManager instance;
    /**
     * Not null once the class is initialized. Every check method delegates to it.
     */
    public static IPermissionAdapter currentPermissionAdapter;

    static {
        List<IPermissionAdapter> permissionAdapterList = new ArrayList<>();
        permissionAdapterList.add(new HuaweiPermissionAdapter());
        permissionAdapterList.add(new MeizuPermissionAdapter());
        permissionAdapterList.add(new MiuiPermissionAdapter());
        permissionAdapterList.add(new QikuPermissionAdapter());
        // List order decides the winner: if several adapters claim the ROM, the earliest one is
        // kept.
        for (int i = 0; i < permissionAdapterList.size(); i++) {
            IPermissionAdapter adapter = permissionAdapterList.get(i);
            if (adapter.isCustomRom()) {
                currentPermissionAdapter = adapter;
                break;
            }
        }
        if (null == currentPermissionAdapter) {
            currentPermissionAdapter = new CommonPermissionAdapter();
        }
    }

    /**
     * 检测联系人权限
     *
     * @param activity
     * @param iCheckPermCallback
     */
    public static void checkContactsPermission(Activity activity, TangCallback<Boolean> iCheckPermCallback) {
        currentPermissionAdapter.checkContactsPermission(activity, iCheckPermCallback);
    }

    /**
     * 检测相机权限
     *
     * @param activity
     * @param iCheckPermCallback
     */
    public static void checkCameraPermission(Activity activity, TangCallback<Boolean> iCheckPermCallback) {
        currentPermissionAdapter.checkCameraPermission(activity, iCheckPermCallback);
    }

    /**
     * 检测电话权限
     *
     * @param activity
     * @param iCheckPermCallback
     */
    public static void checkCallPermission(Activity activity, TangCallback<Boolean> iCheckPermCallback) {
        currentPermissionAdapter.checkCallPermission(activity, iCheckPermCallback);

    }

    /**
     * 检测写入联系人权限
     *
     * @param activity
     * @param iCheckPermCallback
     */
    public static void checkWriteContactPermission(Activity activity, TangCallback<Boolean> iCheckPermCallback) {
        currentPermissionAdapter.checkWriteContactPermission(activity, iCheckPermCallback);
    }

    /**
     * 检测录音权限
     *
     * @param activity
     * @param iCheckPermCallback
     */
    public static void checkRecordAudioPermission(Activity activity, TangCallback<Boolean> iCheckPermCallback) {
        currentPermissionAdapter.checkRecordAudioPermission(activity, iCheckPermCallback);
    }
}
