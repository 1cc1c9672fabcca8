package com.welnetra.net.sdk.bean;

/**
 * Upload response: the id the server gave the stored file.
 */
public class MBSUploadFileRspBean extends MBSBaseRspBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public long fileId;

        public long getFileId() {
            return fileId;
        }
    }
}
