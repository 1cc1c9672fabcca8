/*
 * Two-outcome callback for MBSRequest calls: success, or failure carrying an ErrorModel.
 */
package com.welnetra.net.sdk;

import com.velnetec.platform.network.zhttp.base.error.ErrorModel;

public interface RequestCallback {

    void onFail(ErrorModel errorModel);

    void onSuccess();

}
