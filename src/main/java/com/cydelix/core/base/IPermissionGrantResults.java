package com.cydelix.core.base;

import com.cydelix.sdk.TangCallback;

import java.util.Map;

/**
 * An activity that hands the results of a permission request (permission name to grant result) to a
 * callback set before the request.
 */
public interface IPermissionGrantResults {
    void setGrantedCallback(TangCallback<Map<String, Integer>> tangCallback);

    TangCallback<Map<String, Integer>> getGrantedCallback();
}
