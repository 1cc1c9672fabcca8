/*
 * Object storage settings: bucket, endpoint, folder path and download URL prefix, with
 * Lombok-generated accessors.
 */
package com.leo.model;

import lombok.Data;

@Data
public class AliOssBasic {

    /**
     * 桶名
     */
    public String bucket;
    /**
     * 端点
     */
    public String endPoint;
    /**
     * 存储文件夹路径
     */
    public String filePath;
    /**
     * 文件下载路径前缀
     */
    public String urlPrefix;
}
