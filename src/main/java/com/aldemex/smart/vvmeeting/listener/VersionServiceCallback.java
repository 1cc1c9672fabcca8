/*
 * Receives each AppVersion result that the update service's version check produces or hands back.
 */
package com.aldemex.smart.vvmeeting.listener;

import com.leo.model.AppVersion;

public interface VersionServiceCallback {
    void onFindNewVersion(AppVersion appVersion);
}
