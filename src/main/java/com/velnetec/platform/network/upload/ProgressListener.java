package com.velnetec.platform.network.upload;

/**
 * 文件上传
 *
 */
public interface ProgressListener {
    /**
     * Argument order differs between callers in this package. Check each call site.
     */
    void updateProgress(long total, long current);
}
