/*
 * Describes one app download: package, URL, file path, download id and status, plus an encrypt
 * setting. The setting is kept both as a string and as a derived boolean, and setEncrypt keeps the
 * two in step.
 */
package com.gardatia.emm.uunetprotocol.entity;

public class AppDownloadsEntity {
    public volatile Long    id;
    public volatile String  pkgName;
    public volatile String  url;
    public volatile String  filePath;
    public volatile String  encrypt;
    public transient volatile boolean needEncrypt;
    public volatile Long    downloadId;
    public volatile Integer status;

    public AppDownloadsEntity(){
        setEncrypt("1");
    }

    public AppDownloadsEntity(Long id, String pkgName, String url, String filePath, String encrypt,
                              Long downloadId, Integer status) {
        this.id = id;
        this.pkgName = pkgName;
        this.url = url;
        this.filePath = filePath;
        setEncrypt(encrypt);
        this.downloadId = downloadId;
        this.status = status;
    }

    /**
     * Only the exact string "1" sets needEncrypt; null, "0" or any other value clears it. The
     * no-argument constructor defaults to "1".
     */
    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
        this.needEncrypt = "1".equals(encrypt);
    }

    public String getEncrypt() {
        return this.encrypt;
    }

    public boolean isNeedEncrypt() {
        return needEncrypt;
    }
}
