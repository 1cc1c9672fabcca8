/*
 * Describes one file slice: its start offset, byte length and MD5 hex key.
 */
package com.gardatia.net.http.upload;

//文件切片信息（切片在源文件中的起始位置，切片长度，切片内容的md5）
public class FileSliceInfo {
    public long startPos;
    public int length;
    public String sliceKey;
}
