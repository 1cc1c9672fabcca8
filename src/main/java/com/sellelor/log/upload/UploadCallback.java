/*
 * Receives zip progress, upload progress and the final success or failure of a log upload; only
 * upload progress defaults to nothing.
 */
package com.sellelor.log.upload;

public abstract class UploadCallback {

    public abstract void onUploadSuccess();

    public abstract void onUploadFail(int errorCode, String errorMsg);

    public void onUploadProgress(int progress) {}

    public abstract void onZipStart(int totalNum);

    public abstract void onZipProgress(int totalNum, int doneNum);

}
