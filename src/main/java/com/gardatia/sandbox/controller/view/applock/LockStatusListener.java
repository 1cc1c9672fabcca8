/*
 * Callback contract plus shared constants for lock events: status codes, set and verify types, and
 * the broadcast action and extra keys that LockUtils.sendLockStatusBroadcast writes. callback
 * receives the context, the dialog and a button code.
 */
package com.gardatia.sandbox.controller.view.applock;

import android.app.Dialog;
import android.content.Context;

public interface LockStatusListener {
    int STATUS_SET_SUCCESS = 100;       //设置成功
    int STATUS_SET_CANCEL = 101;        //设置取消
    int STATUS_UNLOCK_SUCCESS = 102;    //解锁成功
    int STATUS_FORGET_PWD = 1;          //忘记密码
    int LOCK_SET_GESTURE = 0;           //手势密码设置
    int LOCK_SET_FINGER = 1;            //指纹密码设置
    int LOCK_SET_UNLOCK = 2;            //解锁
    String LOCK_STATUS_ACTION = "com.gardatia.app.lock.action";
    String LOCK_SET_TYPE = "setType";
    String LOCK_VERIFY_TYPE = "verifyType";
    String LOCK_STATUS = "lockStatus";
    void callback(Context context, Dialog dialog, int button);
}
