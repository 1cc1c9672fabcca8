/*
 * Response payload for a file transfer report: file id, full path, finished length and total size.
 * All four are held as strings rather than numbers, so callers must parse the two sizes
 * themselves.
 */
package com.gardatia.portal.network.bean;

public class ReporterBean extends BaseResponseBean {

    public String fId;
    public String fullPath;
    public String finishLenth;
    public String totalSize;

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getFinishLenth() {
        return finishLenth;
    }

    public void setFinishLenth(String finishLenth) {
        this.finishLenth = finishLenth;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }
}
