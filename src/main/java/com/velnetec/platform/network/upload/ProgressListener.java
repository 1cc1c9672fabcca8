package com.velnetec.platform.network.upload;

/**
 * 文件上传
 *
 */
public interface ProgressListener {
    /**
     * total is the whole length and current the bytes written so far.
     */
    void updateProgress(long total, long current);
}
