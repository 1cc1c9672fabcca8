package com.sellelor.log.upload;

public interface ZipCallback {
    void onZipStart(int total);

    void onProgress(int total, int index);
}
