/*
 * Encrypts or decrypts byte buffers in place with AES in CBC mode without padding, using one rule
 * array for both key and IV. The constructor derives a 32-bit checksum of the rule and a cipher
 * set to one direction. processRange then runs whole 16-byte blocks through the cipher and xors
 * any shorter tail with that checksum, so the same rule in the opposite direction undoes both
 * steps. The static little-endian read, write and xor helpers serve that tail.
 */
package com.gardatia.sandbox.controller.model;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherWrapper {

    /**
     * Null when the rule is empty or cipher setup threw; processRange then catches the resulting
     * exception and returns false.
     */
    public final Cipher cipher;
    /**
     * Taken over the raw rule, not over the 32-byte normalized key.
     */
    public final int checksum;

    public AesCipherWrapper(byte[] rule, boolean isEncrypt) {
        checksum = computeChecksum(rule, 0);
        cipher = createCipher(isEncrypt, rule);
    }

    /**
     * Each byte shifts the running value left by four and is added as a signed Java byte, so 0xFF
     * adds -1. Whenever the top four bits become nonzero, they are mixed back in by an xor with
     * themselves and their arithmetic right shift by 24. For {1, 2} the value goes 1, then 16 + 2
     * = 18.
     */
    public static int computeChecksum(byte[] buf, int start) {
        int ret = 0;
        for (int i = start; i < buf.length; i++) {
            ret = (ret << 4) + buf[i];
            int temp = ret & 0xF0000000;
            if (temp != 0) {
                ret ^= temp ^ temp >> 24;
            }
        }
        return ret;
    }

    /**
     * Stretches or cuts the rule to exactly 32 bytes, the AES-256 key size: longer input keeps its
     * first 32 bytes and shorter input is repeated end to end. A 5-byte rule is copied six times
     * (30 bytes) plus its first 2 bytes. Empty input yields null, and a 32-byte input is returned
     * as the same array.
     */
    public static byte[] normalizeKey(byte[] src) {
        if (src.length <= 0) {
            return null;
        }
        int keySize = 32;
        if (src.length == keySize) {
            return src;
        }
        int len = keySize;
        byte[] dst = new byte[keySize];
        if (len < src.length) {
            System.arraycopy(src, 0, dst, 0, len);
        } else {
            // The outer loop has no step of its own; i advances only inside the inner copy, which
            // stops once 32 bytes are filled.
            for (int i = 0; i < len; ) {
                for (int j = 0; j < src.length; j++, i++) {
                    if (i >= len) {
                        break;
                    }
                    dst[i] = src[j];
                }
            }
        }
        return dst;
    }

    /**
     * The IV is the first 16 bytes of the same normalized key, so an encrypting and a decrypting
     * wrapper built from one rule agree on both. Any failure is printed and null is returned.
     */
    private Cipher createCipher(boolean isEncrypt, byte[] rule) {
        Cipher ret = null;
        try {
            byte[] ruleNoraml = normalizeKey(rule);
            if (ruleNoraml == null) {
                return ret;
            }
            SecretKey key = new SecretKeySpec(ruleNoraml, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            IvParameterSpec ivSpec = new IvParameterSpec(ruleNoraml, 0, 16);
            int opMode = isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            cipher.init(opMode, key, ivSpec);
            return cipher;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    public static void writeByte(byte[] buf, int offset, byte value) {
        buf[offset + 0] = (byte) (value & 0x000000FF);
    }

    public static byte readByte(byte[] buf, int offset) {
        return (byte) (buf[offset] & 0x000000FF);
    }

    /**
     * Xors each of size bytes from offset with the same value; zero or negative size leaves the
     * buffer untouched.
     */
    public static void xorBytes(byte[] buf, int offset, int size, byte data) {
        if (size <= 0) {
            return;
        }
        while (size > 0) {
            byte b = (byte) (readByte(buf, offset) ^ data);
            writeByte(buf, offset, b);
            offset += 1;
            size--;
        }
    }

    public static short readShort(byte[] buf, int offset) {
        short ret = 0;
        ret |= (buf[offset] & 0x000000FF);
        ret |= ((buf[offset + 1] << 8) & 0x0000FF00);
        return ret;
    }

    public static void writeShort(byte[] buf, int offset, short data) {
        buf[offset + 1] = (byte) ((data & 0x0000FF00) >> 8);
        buf[offset + 0] = (byte) (data & 0x000000FF);
    }

    public static void xorShorts(byte[] buf, int offset, int size, short data) {
        if (size <= 0) {
            return;
        }
        while (Short.SIZE / Byte.SIZE <= size) {
            writeShort(buf, offset, (short) (data ^ readShort(buf, offset)));
            offset += Short.SIZE / Byte.SIZE;
            size -= Short.SIZE / Byte.SIZE;
        }
        if (size > 0) {
            xorBytes(buf, offset, size, (byte) (data & 0x00FF));
        }
    }

    /**
     * Assembles four bytes little-endian, lowest byte at offset; masking each shifted byte drops
     * Java's sign extension.
     */
    public static int readInt(byte[] buf, int offset) {
        int ret = 0;
        ret |= (buf[offset] & 0x000000FF);
        ret |= ((buf[offset + 1] << 8) & 0x0000FF00);
        ret |= ((buf[offset + 2] << 16) & 0x00FF0000);
        ret |= ((buf[offset + 3] << 24) & 0xFF000000);
        return ret;
    }

    public static void writeInt(byte[] buf, int offset, int data) {
        buf[offset + 3] = (byte) ((data & 0xFF000000) >> 24);
        buf[offset + 2] = (byte) ((data & 0x00FF0000) >> 16);
        buf[offset + 1] = (byte) ((data & 0x0000FF00) >> 8);
        buf[offset + 0] = (byte) (data & 0x000000FF);
    }

    /**
     * Xors the range with data laid out little-endian, four bytes at a time; a 1 to 3 byte
     * remainder goes to xorShorts with the low 16 bits and then to xorBytes with the low 8. For
     * size 7 and data 0x11223344, the bytes are xored with 44 33 22 11 44 33 44.
     */
    public static void xorInts(byte[] buf, int offset, int size, int data) {
        if (size <= 0) {
            return;
        }
        while (Integer.SIZE / Byte.SIZE <= size) {
            writeInt(buf, offset, data ^ readInt(buf, offset));
            offset += Integer.SIZE / Byte.SIZE;
            size -= Integer.SIZE / Byte.SIZE;
        }
        if (size > 0) {
            xorShorts(buf, offset, size, (short) (data & 0x0000FFFF));
        }
    }

    public boolean process(byte[] buf) {
        return processRange(buf, 0, buf.length);
    }

    /**
     * Works in place over buf from offset for size bytes. Each full 8192-byte chunk goes through
     * its own doFinal, which also resets the cipher to its initial IV, so each chunk is chained on
     * its own. For 8230 bytes, 8192 are ciphered; of the 38 left, the last 6 are xored and the
     * first 32 ciphered. Any exception returns false, possibly with buf half processed.
     */
    public boolean processRange(byte[] buf, int offset, int size) {
        try {
            int block_size = 8192;
            int block_step = 16;
            while (size > 0) {
                if (block_size <= size) {
                    byte[] temp = cipher.doFinal(buf, offset, block_size);
                    // With NoPadding the output is as long as the input, so copying block_size
                    // bytes back replaces the chunk exactly.
                    System.arraycopy(temp, 0, buf, offset, block_size);
                    offset += block_size;
                    size -= block_size;
                } else {
                    // the tail that is not a whole cipher block is only xor-ed with the checksum
                    int rem = (size % block_step);
                    if (rem > 0) {
                        size -= rem;
                        xorInts(buf, offset + size, rem, checksum);
                    }

                    // Skipped when fewer than 16 bytes remained, since the whole tail was then
                    // only xored.
                    if (block_step <= size) {
                        byte[] temp = cipher.doFinal(buf, offset, size);
                        System.arraycopy(temp, 0, buf, offset, size);
                    }
                    break;
                }
            }

            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }
}
