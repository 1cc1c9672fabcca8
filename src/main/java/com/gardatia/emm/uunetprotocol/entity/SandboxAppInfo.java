/*
 * Describes one app by package name, host package name and label, with an optional row id. The
 * three-argument constructor leaves id null so it can be assigned later.
 */
package com.gardatia.emm.uunetprotocol.entity;

public class SandboxAppInfo {
    public volatile Long    id;
    public volatile String  mPkgName;
    public volatile String  mHostPkgName;
    public volatile String  mAppLabel;

    public SandboxAppInfo(Long id, String pkgName, String hostPkgName, String label) {
        this.id = id;
        this.mPkgName = pkgName;
        this.mHostPkgName = hostPkgName;
        this.mAppLabel = label;
    }

    public SandboxAppInfo(String pkgName, String hostPkgName, String label) {
        this.mPkgName = pkgName;
        this.mHostPkgName = hostPkgName;
        this.mAppLabel = label;
    }
}
