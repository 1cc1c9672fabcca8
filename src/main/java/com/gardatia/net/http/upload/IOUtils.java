/*
 * Splits a file into fixed-size slices and hashes them in one sequential pass, building the
 * whole-file MD5 at the same time. It also offers small helpers for hex encoding, reading a byte
 * range and closing resources. getFileMD5AndSlices drives the pass: it derives the count of full
 * slices from the file length, then calls getSliceDigest once per slice on one shared stream. Each
 * call resumes where the previous one stopped and feeds the same file digest. Slice offsets are
 * computed from slice indexes, not from the bytes each call read.
 */
package com.gardatia.net.http.upload;

import android.database.Cursor;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class IOUtils
{
    /**
     * 切片大小，1M
     */
    public static final int DATASLICE_SIZE = 1 * 1024 * 1024;

    /**
     * Hex of the digest of zero bytes, computed once at class load; returned for empty files
     * without opening them.
     */
    public static final String EMPTY_MD5 = hex(md5(new byte[0]));

    public static String hex(byte[] b)
    {
        StringBuilder stringBuffer = new StringBuilder(36);
        for (int i = 0; i < b.length; i++)
        {
            // Masking removes sign extension, so negative bytes map to 128..255.
            int value = b[i] & 0xFF;
            // Adding 0x100 forces a three-digit hex string whose leading 1 is then dropped, which
            // keeps a leading zero: byte 0x0A gives 266, then "10a", then "0a".
            int hexValue = value + 0x100;
            stringBuffer.append(Integer.toString(hexValue, 16).substring(1));
        }
        return stringBuffer.toString().toLowerCase();
    }
    
    /**
     * 计算字节数组的 MD5
     *
     * @param file
     * @return
     */
    public static byte[] md5(byte[] file)
    {
        byte[] buffer = null;
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            buffer = md5.digest(file);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            // If MD5 is unavailable, the result is a zero-filled array of the usual 16-byte digest
            // length instead of null.
            buffer = new byte[16];
        }
        return buffer;
    }

    /**
     * 读取一个切片的数据，同时更新整个文件的摘要
     *
     * @return 该切片的md5
     */
    public static String getSliceDigest(FileInputStream fis, byte[] fileDataBuffer, int sliceSize, MessageDigest fileMD5)
            throws Exception
    {
        int read = 0;
        int totalRead = 0;
        MessageDigest sliceMD5 = MessageDigest.getInstance("MD5");
        // Reads up to one buffer at a time until EOF or until at least sliceSize bytes have been
        // consumed; every chunk goes to both digests, so the file digest sees every byte in order.
        while ((read = fis.read(fileDataBuffer)) > 0)
        {
            fileMD5.update(fileDataBuffer, 0, read);
            sliceMD5.update(fileDataBuffer, 0, read);
            totalRead += read;
            if (totalRead >= sliceSize)
            {
                break;
            }
        }
        return hex(sliceMD5.digest());
    }

    /**
     * 获取文件的md5以及分解后的切片信息集合
     *
     * @param fileItem
     * 文件
     * @param sliceInfos
     * 切片信息
     * @param seekZoneNum
     * 分块续传的偏移区数，序号小于它的整片不加入切片信息
     * @return 文件md5
     */
    public static String getFileMD5AndSlices(File fileItem, List<FileSliceInfo> sliceInfos, int seekZoneNum)
    {
        // Returns null for a missing path or a directory, which callers must tell apart from the
        // empty-file digest.
        if (!fileItem.exists() || fileItem.isDirectory())
        {
            return null;
        }
        long fileSize = fileItem.length();
        // An empty file yields no slices and returns EMPTY_MD5 without opening a stream.
        if (fileSize == 0)
        {
            return EMPTY_MD5;
        }
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(fileItem);
            byte[] fileDataBuffer = new byte[4096];
            MessageDigest fileMD5 = MessageDigest.getInstance("MD5");
            // Number of whole 1 MiB slices; for example, 2,621,440 bytes gives 2, with slices at 0
            // and 1,048,576, and the 524,288-byte remainder becomes a final slice at 2,097,152.
            int fileSlices = (int) (fileSize / (DATASLICE_SIZE));
            for (int i = 0; i < fileSlices; i++)
            {
                FileSliceInfo sliceInfo = new FileSliceInfo();
                sliceInfo.startPos = (long) i * DATASLICE_SIZE;
                sliceInfo.length = DATASLICE_SIZE;
                sliceInfo.sliceKey = getSliceDigest(fis, fileDataBuffer, DATASLICE_SIZE, fileMD5);
                // Slices below seekZoneNum are still read, because the whole-file digest needs
                // their bytes, but they are not added to the list.
                if (i >= seekZoneNum)
                {
                    sliceInfos.add(sliceInfo);
                }
            }
            // The partial tail slice is added regardless of seekZoneNum; its key is read with the
            // full slice size as the limit, so reading stops at EOF.
            if (fileSize % (DATASLICE_SIZE) != 0)
            { // 最后一片
                FileSliceInfo sliceInfo = new FileSliceInfo();
                sliceInfo.startPos = (long) fileSlices * DATASLICE_SIZE;
                sliceInfo.length = (int) (fileSize % DATASLICE_SIZE);
                sliceInfo.sliceKey = getSliceDigest(fis, fileDataBuffer, DATASLICE_SIZE, fileMD5);
                sliceInfos.add(sliceInfo);
            }
            return hex(fileMD5.digest());
        }
        catch (Exception e)
        {
            // Any read or digest failure falls through to return null.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                fis.close();
            }
            catch (Exception e)
            {
            }
        }
        return null;
    }

    /**
     * 获取文件内容
     *
     * @param pos
     * 起始位置
     * @param file
     * @param len
     * 长度
     * @return 文件内容
     */
    public static byte[] getBlock(long pos, File file, int len)
    {
        byte[] buffer = new byte[len];
        RandomAccessFile accessFile = null;
        int readLength = -1;
        try
        {
            accessFile = new RandomAccessFile(file, "r");
            accessFile.seek(pos);
            // Makes one read call at pos; returns null at EOF or on IOException, the buffer itself
            // when len bytes arrived, and otherwise a copy trimmed to the bytes read.
            readLength = accessFile.read(buffer);
            if (readLength == -1)
            {
                return null;
            }
            else if (readLength == len)
            {
                return buffer;
            }
            else
            {
                byte[] block = new byte[readLength];
                System.arraycopy(buffer, 0, block, 0, readLength);
                return block;
            }
        }

        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (accessFile != null)
            {
                try
                {
                    accessFile.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return null;
    }

    /**
     * Closes and logs any IOException instead of throwing; null is ignored.
     */
    public static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Cursor variant catches any Throwable, including runtime errors, not only IOException.
     */
    public static void closeQuietly(Cursor cursor)
    {
        if (cursor != null)
        {
            try
            {
                cursor.close();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }
}
