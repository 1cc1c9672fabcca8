/*
 * Builds and parses a 16-byte header: a little-endian magic number, a type byte, a version byte,
 * two bytes left zero, and an 8-byte key. The writing constructor hashes a seed into mKey, which
 * createHeader stores at offset 8. The reading constructor takes the offset of the type byte and
 * an int seed and stores a derived key. Parsing a createHeader result at offset 4 therefore gives
 * the same bytes as createKeys with that seed on the writer.
 */
package com.gardatia.sandbox.controller.util;

@SuppressWarnings("WeakerAccess")
public final class ZipCipherHeader {

    /**
     * 文件头4字节魔数
     */
    public static final int MAGIC_NUM            = 0x45414D7F;
    /**
     * 头标志字节数
     */
    public static final int HEADER_LENGTH        = 16;

    public static final int HEADER_KEY_LENGTH    = 8;

    /**
     * 类型: 解密密钥与加密密钥的异或值
     */
    public  static final int HEADER_TYPE_OR      = 1;
    public  static final int HEADER_TYPE_OR_V1   = 1;

    public final byte[] mKey = new byte[HEADER_KEY_LENGTH];
    public final byte mType;
    public final byte mVer;

    /**
     * Hashes seed from index off up to, but not including, index length; length is an end index,
     * not a count.
     */
    public ZipCipherHeader(int type, int ver, byte[] seed, int off, int length) {
        mType = (byte)(type & 0xFF);
        mVer  = (byte)(ver  & 0xFF);
        hashKey(seed, off, length);
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public ZipCipherHeader(byte[] header, int off, int seed) {
        // off must point at the type byte. Any type other than 1 throws IllegalArgumentException
        // before the key is read.
        mType = header[off++];
        mVer  = header[off];

        if (HEADER_TYPE_OR != mType) {
            throw new IllegalArgumentException();
        }

        // Skips the version byte and the two zero bytes, so for off 4 the key is read from offset
        // 8.
        off += 3;
        deriveKey(header, off, seed, mKey);
    }

    public byte[] getKey() {
        return mKey;
    }

    /**
     * True only for type 1 with version 1.
     */
    public boolean isOR() {
        return HEADER_TYPE_OR == mType && HEADER_TYPE_OR_V1 == mVer;
    }

    /**
     * Compares the first four bytes, read little-endian, with MAGIC_NUM, matching how createHeader
     * writes it.
     */
    public static boolean isValid(byte[] header) {
        return MAGIC_NUM == bytes2int(header, 0);
    }

    /**
     * a naive and simple hash method based on Java Hash Method
     */
    private void hashKey(byte[] val, int off, int length) {
        int h0 = 0, h1 = 0;
        for (int i = off; i < length; i++) {
            // h0 follows the 31-multiplier recurrence; h1 shifts left four bits and folds the top
            // nibble back into the low bits, leaving it cleared.
            h0 = 31 * h0 + val[i];

            h1 = (h1 << 4) + val[i];
            int g = h1 & 0xf0000000;
            h1 ^= g;
            h1 ^= g >>> 24;
        }

        int2bytes(mKey, 0, h0);
        int2bytes(mKey, 4, h1);
    }

    /**
     * Little-endian: the low byte goes to bb[off], so 0x11223344 is stored as 44 33 22 11.
     */
    private void int2bytes(byte[] bb, int off, int i) {
        bb[off+3] = (byte)((i & 0xff000000) >> 24);
        bb[off+2] = (byte)((i & 0xff0000) >> 16);
        bb[off+1] = (byte)((i & 0xff00) >> 8);
        bb[off] = (byte)(i & 0xff);
    }

    public static int bytes2int(byte[] bb, int off) {
        // Each mask removes the sign extension of a byte before the bytes are combined.
        return (bb[off] & 0xFF) |
                ((bb[off+1] << 8) & 0xFF00) |
                ((bb[off+2] << 16) & 0xFF0000) |
                ((bb[off+3] << 24) & 0xFF000000);
    }

    private void long2bytes(byte[] bb, int off, long i) {
        // Little-endian like int2bytes; the cast to byte keeps the intended 8 bits even though >>
        // is arithmetic.
        bb[off+7] = (byte)((i & 0xff00000000000000L) >> 56);
        bb[off+6] = (byte)((i & 0xff000000000000L) >> 48);
        bb[off+5] = (byte)((i & 0xff0000000000L) >> 40);
        bb[off+4] = (byte)((i & 0xff00000000L) >> 32);
        bb[off+3] = (byte)((i & 0xff000000L) >> 24);
        bb[off+2] = (byte)((i & 0xff0000L) >> 16);
        bb[off+1] = (byte)((i & 0xff00L) >> 8);
        bb[off] = (byte)(i & 0xffL);
    }

    public byte[] createHeader() {
        byte[] header = new byte[HEADER_LENGTH];
        int2bytes(header, 0, MAGIC_NUM);
        header[4] = mType;
        header[5] = mVer;
        System.arraycopy(mKey, 0, header, 8, HEADER_KEY_LENGTH);
        return header;
    }

    @SuppressWarnings({"WeakerAccess", "UnusedReturnValue"})
    public byte[] createKeys(int xor) {
        // Writes into a new array and leaves mKey unchanged.
        byte[] orKey = new byte[HEADER_KEY_LENGTH];
        deriveKey(mKey, 0, xor, orKey);
        return orKey;
    }

    private void deriveKey(byte[] src, int off, int xor, byte[] dst) {
        System.arraycopy(src, off, dst, 0, dst.length);

        byte[] aux = new byte[dst.length];
        // xor is widened to long before the add, so a negative value is sign-extended. The
        // little-endian bytes of the sum are then XORed into the 8 key bytes.
        long2bytes(aux, 0, xor + 0x2013091661903102L);

        int i, s, n;
        for (i = 0; i < dst.length; i++) {
            dst[i] ^= aux[i];
        }

        // cyclic left shift array
        n = dst.length;
        // s is xor modulo n made non-negative, so xor -1 with n 8 gives 7. Because s is
        // incremented before each read, aux[i] takes dst[(s + 1 + i) % n], a left rotation by s +
        // 1; for s 3 the result starts with dst[4]. When s is 0 the array is not rotated.
        s = ((xor % n) + n) % n;
        if (s != 0) {
            for (i = 0; i < n; i++) {
                s = (s + 1) % n;
                aux[i] = dst[s];
            }
            System.arraycopy(aux, 0, dst, 0, n);
        }
    }

}
