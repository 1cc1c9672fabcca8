/*
 * Holds XOR helpers that encrypt a file by writing a cipher header ahead of the XORed data, and
 * decrypt one by checking that header, taking its key and XORing the rest back. Both file methods
 * stream through an 8196-byte buffer. They return success as a boolean, printing and swallowing
 * any error.
 */
package com.gardatia.sandbox.controller.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ZipCipherUtils {
    /**
     * Null is ignored and anything close throws is swallowed, so this can be called from finally
     * blocks.
     */
    public static void closeQuietly(final Closeable closable) {
        if (null == closable) {
            return;
        }
        try {
            closable.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * XORs size bytes starting at from with the key repeated from key[0], and the key restarts at
     * key[0] on every call. There are size / key.length + 1 passes, so size 10 with a 4-byte key
     * uses key indexes 0-3, 0-3 and 0-1.
     */
    public static void doCipherByte(final byte[] key, final byte[] data, final int from, final int size) {
        int offset = from;
        final int end = from + size;
        for (int count = size / key.length; count >= 0; --count) {
            for (int i = 0; i < key.length && offset < end; i++, offset++) {
                data[offset] ^= key[i];
            }
        }
    }

    public static boolean encryptFile(final File src, final File dst) {
        boolean ok = false;
        byte[] dataKey = null;
        FileInputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            final byte[] dataBuffer = new byte[8196];
            final int fileSize = (int) src.length();

            for (int size = in.read(dataBuffer); size > 0; size = in.read(dataBuffer)) {
                // The header and key come from the first chunk only, and the header is written
                // before any ciphertext.
                if (null == dataKey) {
                    final ZipCipherHeader header = new ZipCipherHeader(1, 1, dataBuffer, 0, size);
                    out.write(header.createHeader());
                    dataKey = header.createKeys(fileSize);
                }
                doCipherByte(dataKey, dataBuffer, 0, size);
                out.write(dataBuffer, 0, size);
            }
            out.flush();

            // An empty source leaves an empty destination and returns false, since no key was
            // made.
            ok = null != dataKey;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return ok;
    }

    public static boolean decryptFile(final File src, final File dst) {
        byte[] dataKey = null;
        boolean ok = false;
        FileInputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            final byte[] dataBuffer = new byte[8196];
            final int fileSize = (int) src.length();

            boolean first = true;
            for (int size = in.read(dataBuffer); size > 0; size = in.read(dataBuffer)) {
                // 如果是第一次，进行头部校验，同时提取key
                if (first) {
                    first = false;
                    // Only the first chunk is checked. A source without a valid header is copied
                    // unchanged and the method returns false.
                    if (ZipCipherHeader.isValid(dataBuffer)) {
                        // 注意：跳过加密头
                        final ZipCipherHeader header = new ZipCipherHeader(
                                dataBuffer, 4, fileSize - 16);

                        dataKey = header.getKey();

                        // The header's 16 bytes are dropped: size shrinks by 16, and both the XOR
                        // and the write start at index 16.
                        size -= 16;

                        doCipherByte(dataKey, dataBuffer, 16, size);
                        out.write(dataBuffer, 16, size);

                        // 接着解密
                        continue;
                    }
                }

                if (null != dataKey) {
                    doCipherByte(dataKey, dataBuffer, 0, size);
                }

                out.write(dataBuffer, 0, size);
            }
            out.flush();

            ok = null != dataKey;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return ok;
    }
}
