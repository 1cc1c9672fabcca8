/*
 * Transforms byte ranges in place and reversibly: whole 16-byte blocks go through AES in CBC mode
 * without padding, and a shorter tail is XORed with a hash of the key. The key is cut or repeated
 * to 32 bytes, and its first 16 bytes also serve as the IV. One instance either encrypts or
 * decrypts, chosen at construction. The static little-endian read, write and XOR helpers serve
 * both the tail step and ConfigStore's record lengths.
 */
package com.ixvitro.engine.app.sdk.common;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherTransform {
	public final static String TAG = "a";

	public final int keyHash;
	/**
	 * Null when the key is empty or setup fails; transform then throws inside its try and returns
	 * false.
	 */
	public final Cipher cipher; 

	public CipherTransform(byte[] key, boolean encrypt) {
		this.keyHash = hash(key, 0);
		this.cipher = createCipher(encrypt, key);
	}

	public boolean transform(byte[] data) {
		return transform(data, 0, data.length);
	}

	/**
	 * Each doFinal restarts from the IV, so decryption must see the same offset and size as
	 * encryption. Example: size 8232 gives one 8192-byte chunk, then 40 left: the last 8 bytes are
	 * XORed and the 32 before them are ciphered. Returns false only on a caught exception, perhaps
	 * after earlier chunks were already rewritten.
	 */
	public boolean transform(byte[] data, int offset, int size) {
		try {
			int oftPoint = offset;
			int rest = size;
			while (0 < rest) {
				if (8192 <= rest) {
					byte[] dst = cipher.doFinal(data, oftPoint, 8192);
					System.arraycopy(dst, 0, data, oftPoint, dst.length);
					rest -= 8192;
					oftPoint += 8192;
					continue;
				}

				// xor the rest
				int len = rest % 16;
				if (0 < len) {
					rest -= len;

					// do xor
					xorInts(data, oftPoint + rest, len, keyHash);
				}

				// transform the rest
				if (16 <= rest) {
					byte[] dst = cipher.doFinal(data, oftPoint, rest);
					System.arraycopy(dst, 0, data, oftPoint, dst.length);
				}

				return true;
			}
			return true;
		} catch (Throwable e) {
			LogUtil2.e(TAG, e);
		}
		return false;
	}

	private Cipher createCipher(boolean encrypt, byte[] key) {
		try {
			byte[] dst1 = normalizeKey(key);
			if (null == dst1) return null;
			SecretKeySpec dst2 = new SecretKeySpec(dst1, "AES");
			Cipher dst3 = Cipher.getInstance("AES/CBC/NoPadding");
			dst3.init(
					encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, 
							dst2, new IvParameterSpec(dst1, 0, 16));
			return dst3;
		} catch (Throwable e) {
			LogUtil2.e(TAG, e);
		}
		return null;
	}
	
	public static int hash(byte[] data, int offset) {
		int h = 0;
		for (; offset < data.length; ++offset) {
			h = (h << 4) + data[offset];
			int t = (h & 0xf0000000);
			h = (h ^ (t >> 24));
			h = (h ^ t);
		}
		return h;
	}

	/**
	 * An empty key gives null, and 32 bytes return the same array. Longer keys keep their first 32
	 * bytes. Shorter ones repeat, so a 12-byte key fills 12+12+8.
	 */
	public static byte[] normalizeKey(byte[] key) {
		if (0 >= key.length) return null;
		if (32 == key.length) return key;
		byte[] dst2 = new byte[32];
		if (32 < key.length) {
			System.arraycopy(key, 0, dst2, 0, dst2.length);
		} else {
			// repeat the key until 32 bytes are filled
			int k = 0;
			while (k < 32) {
				for (int i = 0; i < key.length && k < 32; ++i, ++k) {
					dst2[k] = key[i];
				}
			}
		}
		return dst2;
	}

	public static void putShort(byte[] buffer, int offset, short val) {
		// little
		buffer[offset + 1] = (byte) ((val & 0xff00) >> 8);
		buffer[offset + 0] = (byte) (val & 0xff);
	}

	public static short readShort(byte[] buffer, int offset) {
		// little
		int n0 = buffer[offset + 0] & 0xff;
		int n1 = (buffer[offset + 1] << 8) & 0xff00;
		return (short) (n0 | n1);
	}

	public static void putInt(byte[] buffer, int offset, int val) {
		// little
		buffer[offset + 3] = (byte) ((val & 0xff000000) >> 24);
		buffer[offset + 2] = (byte) ((val & 0xff0000) >> 16);
		buffer[offset + 1] = (byte) ((val & 0xff00) >> 8);
		buffer[offset + 0] = (byte) (val & 0xff);
	}

	public static int readInt(byte[] buffer, int offset) {
		// little
		int value = buffer[offset + 0] & 0xff;
		value |= (buffer[offset + 1] << 8) & 0xff00;
		value |= (buffer[offset + 2] << 16) & 0xff0000;
		value |= (buffer[offset + 3] << 24) & 0xff000000;
		return value;
	}

	public static void putByte(byte[] buffer, int offset, byte val) {
		buffer[offset + 0] = (byte) (val & 0xff);
	}

	public static byte getByte(byte[] buffer, int offset) {
		return (byte) (buffer[offset] & 0xff);
	}

	public static void xorBytes(byte[] buffer, int offset, int size, byte key) {
		if (0 >= size) return;
		int n = offset;
		int s = size;
		for (; 0 < s; ++n, --s) {
			byte val = getByte(buffer, n);
			val ^= key;
			putByte(buffer, n, val);
		}
	}

	public static void xorShorts(byte[] buffer, int offset, int size, short key) {
		if (0 >= size) return;
		int n = offset;
		int s = size;
		for (; 2 <= s; n += 2, s -= 2) {
			short val = readShort(buffer, n);
			val ^= key;
			putShort(buffer, n, val);
		}
		if (0 < s) {
			xorBytes(buffer, n, s, (byte) (key & 0xff));
		}
	}

	/**
	 * Leftover bytes pass down to xorShorts with the key's low 16 bits, then to xorBytes with its
	 * low 8. Example: size 7 XORs bytes 0-3 with all four key bytes, bytes 4-5 with the low two,
	 * and byte 6 with the lowest.
	 */
	public static void xorInts(byte[] buffer, int offset, int size, int key) {
		if (0 >= size) return;
		int n = offset;
		int s = size;
		for (; 4 <= s; n += 4, s -= 4) {
			int val = readInt(buffer, n);
			val ^= key;
			putInt(buffer, n, val);
		}
		if (0 < s) {
			xorShorts(buffer, n, s, (short) (key & 0xffff));
		}
	}

}
