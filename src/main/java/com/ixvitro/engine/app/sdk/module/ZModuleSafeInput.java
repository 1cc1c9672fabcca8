/*
 * Turns a secure keyboard on or off for an EditText. It passes the view and a flag straight into
 * the host's two payload slots, skipping sendRequest, so no type key is added. Results come back
 * as integer codes.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;
import android.widget.EditText;

/**
 * 安全键盘接口
 */
public class ZModuleSafeInput extends ZModule {

    public static final int ERROR_PARAMETER_INVALID = - 100;
    public static final int ERROR_SANDBOX_CALL_FAIL = - 200;
    public static final int ERROR_PERMISSION_DENY = - 300;
    public static final int ERROR_EXCEPTION_OCCURRED = - 400;
    public static final int SUCCESS = 0;

    private int sendSafeInput(Object data, boolean status) {
        if (data == null) {
            return ERROR_PARAMETER_INVALID;
        }

        try {
            // The invoke kind is the SafeInput number 9, and the boolean is boxed into the second
            // payload. A reply without a return key reads as ERROR_PERMISSION_DENY, and a missing
            // reply as ERROR_SANDBOX_CALL_FAIL.
            Bundle ret = invokeWrapper(TModuleType.SafeInput.getValue(), data, status);
            return ret != null ? ret.getInt(sEngineAppSdk_Return, ERROR_PERMISSION_DENY) : ERROR_SANDBOX_CALL_FAIL;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ERROR_EXCEPTION_OCCURRED;
    }

    /**
     * The flag is passed unchanged as the status argument.
     */
    public int setSecureKeyboard(EditText et, boolean disable) {
        return sendSafeInput(et, disable);
    }

    @Override
    public TModuleType getType() {
        return TModuleType.SafeInput;
    }
}
