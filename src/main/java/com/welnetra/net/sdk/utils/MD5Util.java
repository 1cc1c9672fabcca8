/*
 * Computes MD5 digests as lowercase hex text from a string (encoded as UTF-8), a byte array or a
 * file read in 8 KB chunks. Both digest paths map each byte to two characters through the shared
 * hexDigits table, high nibble first. They return null on failure instead of throwing.
 */
package com.welnetra.net.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 计算 MD5码
 */
public final class MD5Util {
	
	/**
	 * Indexed by a nibble from 0 to 15; the order 0-9 then a-f gives lowercase output.
	 */
	public static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
	      '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	

	
	/**
	 * 获取MD5摘要值
	 * @param src String
	 * @return String
	 */
	public static String getMD5(String src) {
	    if (src == null) {
	      return null;
	    } else {
	      // A fixed UTF-8 encoding keeps the digest independent of the platform default charset.
	      byte[] strTemp = src.getBytes(Charset.forName("UTF-8"));
	      return getMD5(strTemp);
	    }
	  }

	  /**
	   * 获取MD5摘要值
	   * @param srcBytes byte[]
	   * @return String
	   */
	  public static String getMD5(byte[] srcBytes) {

	    // 用来将字节转换成16进制表示的字符
	    try {
	      MessageDigest mdTemp = MessageDigest.getInstance("MD5");
	      mdTemp.update(srcBytes);
	      byte[] md = mdTemp.digest();
	      int j = md.length;
	      char str[] = new char[j * 2];
	      int k = 0;
	      // MD5 digests are always 16 bytes, so the loop fills all j*2 = 32 characters.
	      for (int i = 0; i < 16; i++) {
	        byte byte0 = md[i]; // 取第i个字节
	        // The mask drops the sign bits left by promotion: byte 0xAB (-85) gives 0xA, 'a', here
	        // and 0xB, 'b', below.
	        str[k++] = hexDigits[byte0 >>> 4 & 0x0F]; // 取字节中高4位的数字转换
	        str[k++] = hexDigits[byte0 & 0x0F]; // 取字节中低4位的数字转换
	      }
	      String res = new String(str);
	      return res;
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	      return null;
	    }
	  }
	  
	  /**
	   * 计算文件的MD5值
	   */
	  public static String getFileMD5(File file) {  
		  
	        FileInputStream fis = null;  
	        try {  
	            fis = new FileInputStream(file);  
	            MessageDigest md = MessageDigest.getInstance("MD5");  
	            byte[] buffer = new byte[8192];  
	            int len;  
	            // Reading in chunks means large files never have to fit in memory.
	            while ((len = fis.read(buffer)) > 0) {  
	                md.update(buffer, 0, len);  
	            }  
	            return bufferToHex(md.digest()).toLowerCase(Locale.US);  

	        } catch (Exception e) {  
	            return null;  
	        } finally {  
	            // Runs on both the success and the null paths, so the stream is always released.
	            if (fis != null) {  
	                try {  
	                    fis.close();  
	                } catch (IOException e) {}  
	            }  
	        }  
	    }  
	  
	  	/**  byte[] to hex string  */
	    public static String bufferToHex(byte bytes[]) {  
	        return bufferToHex(bytes, 0, bytes.length);  
	    }  
	  
	    /**
	     * m is the start offset and n the count, so bytes m to m+n-1 are encoded; out-of-range
	     * values throw ArrayIndexOutOfBoundsException.
	     */
	    public static String bufferToHex(byte bytes[], int m, int n) {  
	        StringBuffer stringbuffer = new StringBuffer(2 * n);  
	        int k = m + n;  
	        for (int l = m; l < k; l++) {  
	            appendHexPair(bytes[l], stringbuffer);  
	        }  
	        return stringbuffer.toString();  
	    }  
	  
	    public static void appendHexPair(byte bt, StringBuffer stringbuffer) {  
	        // Masking with 0xf0 before the shift keeps the index in 0..15 even for negative bytes.
	        char c0 = hexDigits[(bt & 0xf0) >> 4];// 取字节中高 4 位的数字转换
	        char c1 = hexDigits[bt & 0xf];// 取字节中低 4 位的数字转换  
	  
	        stringbuffer.append(c0);  
	        stringbuffer.append(c1);  
	    } 
	  
}
