/*
 * Encrypts and decrypts UTF-8 text with Triple DES in CBC mode with PKCS5 padding, using the key
 * and IV constants below. The ciphertext travels as Base64 through Base64Util. decode3DES undoes
 * encode3DES step by step, so both must share key, IV, transformation and encoding. Either method
 * prints the error and returns null on failure.
 */
package com.welnetra.net.sdk.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ThreeDesUtil {
	public static final String TAG = "ThreeDesUtil";
	public final static String algorithm = "desede";
	/**
	 * DESedeKeySpec takes the first 24 bytes of these bytes, and fewer than 24 throws
	 * InvalidKeyException.
	 */
	public final static String key = "YOUR_3DES_KEY_24_BYTES__";
	/**
	 * CBC with DESede needs exactly 8 IV bytes, the cipher's block size.
	 */
	public final static String iv = "01234567";

	/**
	 * 3DES加密
	 */
	public static String encode3DES(String clearText) {
		try{
			DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
			SecretKey sKey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");
			IvParameterSpec ivp = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, sKey, ivp);
			// Padding rounds the output up to a multiple of 8 bytes: 5 bytes of text become 8, and
			// 8 become 16.
			byte[] encryptedData = cipher.doFinal(clearText.getBytes("utf-8"));
			String cipherText = Base64Util.encode(encryptedData);
			return cipherText;
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 3DES解密
	 */
	public static String decode3DES(String encryptText) {
		try {
			DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
			SecretKey sKey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");
			IvParameterSpec ivp = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, sKey, ivp);
			// A wrong key, altered data or bad padding throws here, and the Throwable catch turns
			// it into null.
			byte[] decryptPlanText = cipher.doFinal(Base64Util.decode(encryptText));
			return new String(decryptPlanText, "utf-8");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
