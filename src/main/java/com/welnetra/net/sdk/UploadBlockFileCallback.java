/*
 * Callback for block uploads: it gets each finished part number, then success or failure.
 */
package com.welnetra.net.sdk;

import com.velnetec.platform.network.zhttp.base.error.ErrorModel;

public interface UploadBlockFileCallback {

    void onFail(ErrorModel errorModel);

    void onSuccess();

    void onUploadBlockSuccess(int partNum);
}
