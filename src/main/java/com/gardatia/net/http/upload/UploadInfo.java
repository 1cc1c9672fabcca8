/*
 * Describes one file prepared for chunked upload, capturing at construction its size, its name, a
 * fresh random code, its slice list and its MD5.
 */
package com.gardatia.net.http.upload;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UploadInfo  implements Serializable
{
    public static final long serialVersionUID = 536871009L;
    public String fileName;
    public String fileMd5;
    public String fileCode;
    public String param;
    public int blockNum;
    public int blockId = 0;
    public long fileSize;
    public String filePath;
    public File file;
    public List<FileSliceInfo> slices;
    public long currentSize;
    public long totalSize;

    public UploadInfo(String filePath, int blockId)
    {
        this.filePath = filePath;
        file = new File(filePath);
        fileSize = file.length();
        // Random per instance, so two objects for the same file get different codes.
        fileCode = UUID.randomUUID().toString();
        slices = new ArrayList<FileSliceInfo>();
        // Fills slices with the full slices from index blockId on, plus any partial tail slice.
        IOUtils.getFileMD5AndSlices(file, slices, blockId);
        blockNum = slices.size()- blockId;
        fileName = file.getName();
        fileMd5 = com.welnetra.net.sdk.utils.MD5Util.getFileMD5(file);
        
    }
}
