package com.cydelix.tangmeeting.util.rom;

import android.app.Activity;

import com.cydelix.sdk.TangCallback;

/**
 * Runtime permission checks of one kind of ROM; each answers true through the callback when the
 * permission is granted.
 */
public interface IPermissionAdapter {

    boolean isCustomRom();

    void checkContactsPermission(Activity activity, TangCallback<Boolean> grantedCallback);

    void checkCameraPermission(Activity activity, TangCallback<Boolean> grantedCallback);

    void checkCallPermission(Activity activity, TangCallback<Boolean> grantedCallback);

    void checkWriteContactPermission(Activity activity, TangCallback<Boolean> grantedCallback);

    void checkRecordAudioPermission(Activity activity, TangCallback<Boolean> grantedCallback);
}
