/*
 * Computes MD5 digests as lowercase hex strings for strings, byte arrays and files, and provides
 * the hex encoder they share. String input is encoded as UTF-8 before hashing. The file variants
 * stream the file through a digest in fixed-size chunks, one reading to EOF and one stopping after
 * a given number of bytes. Each hashing method returns null instead of throwing when hashing or
 * reading fails.
 */
package com.gardatia.net.http.upload;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MD5Util {

    public static final String DEFAULT_CHARSET_NAME = "UTF-8";

    public static final Charset DEFAULT_CHARSET = Charset.forName(DEFAULT_CHARSET_NAME);

    public static void main(String[] args) {
        System.out.println(getMD5("111111"));
    }

    /**
     * For every plain file in a folder under external storage, checks that hashing to EOF and
     * hashing exactly the file length give the same digest, and throws AssertionError on the first
     * mismatch.
     */
    public static void test() {
        File folderFile = new File(Environment.getExternalStorageDirectory(),"portalvendor/platform/logcat");

        if (folderFile.exists()){
            for (File f : folderFile.listFiles()){
                if (f.isFile()){
                    String md5Str = getFileMD5(f);
                    String md5Str2 = getFileMD5(f, (int) f.length());
                    if (!TextUtils.equals(md5Str, md5Str2)){
                        throw new AssertionError();
                    }
                }
            }
        }
    }

    public static String getMD5(String str) {
        // Null input returns null rather than being hashed.
        if (str == null) {
            return null;
        }
        return getMD5(str.getBytes(DEFAULT_CHARSET));
    }

    public static String getMD5(byte[] data)  {
        String hash = null;
        try  {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            hash = encodeHexString(md.digest());
        }
        catch (Exception e)  {
            // On failure the exception is printed and null is returned.
            e.printStackTrace();
        }
        return hash;
    }

    public static String getFileMD5(File file) {
        FileInputStream fis = null;
        String md5 = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            byte[] buffer = new byte[8192];
            // Loops until read returns 0 or -1; an exception leaves md5 null.
            while ((numRead = fis.read(buffer)) > 0) {
                md5Digest.update(buffer, 0, numRead);
            }
            md5 = encodeHexString(md5Digest.digest());
        } catch (Exception e) {
            // ignore
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignore) {
                    // do nothing
                }
            }
        }
        return md5;
    }

    public static char[] encodeHex(byte[] data) {
        return encodeHex(data, true);
    }

    public static char[] encodeHex(byte[] data, boolean toLowerCase) {
        return encodeHex(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    public static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        // Two output chars per byte, so a 16-byte digest gives 32 chars.
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // High nibble first, then low: byte 0xA5 gives index 10, 'a', then index 5, '5'.
            // Masking before the shift discards the sign extension of negative bytes.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    public static String encodeHexString(byte[] data) {
        return new String(encodeHex(data));
    }

    /**
     * Lookup tables indexed by nibble value 0..15.
     */
    public final static char[] DIGITS_LOWER =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public final static char[] DIGITS_UPPER =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 读取文件的md5
     * @param file 需要读取md5的文件
     * @param len 需要读取的文件长度
     * @return 相应长度文件内容的md5，null表示读取失败
     */
    public static String getFileMD5(File file, int len) {
        FileInputStream fis = null;
        String md5 = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[4096];

            while (len > 0){
                // Reads at most min(len, 4096), so no bytes beyond len enter the digest.
                int needRead = len < 4096 ? len : 4096;
                int readLen = fis.read(buffer, 0, needRead);
                // Reaching EOF early ends the loop, so a file shorter than len hashes all its
                // bytes; a len of zero or less hashes empty input.
                if (readLen == -1){
                    break;
                }else if (readLen == 0){
                    continue;
                }
                md5Digest.update(buffer, 0, readLen);
                len -= readLen;
            }
            md5 = encodeHexString(md5Digest.digest());
        } catch (Exception e) {
            // ignore
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignore) {
                    // do nothing
                }
            }
        }
        return md5;
    }
}
