package com.gardatia.sandboxsdk.publish;

import com.gardatia.sandbox.controller.util.CipherUtils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a file in the sandbox's ciphered form: the data is cut into blocks of blockSize bytes
 * (the last one may be shorter) and each block is ciphered on its own with
 * CipherUtils.doCipherByte, whose key follows from the block's length; reading back takes the
 * same block size.
 */
public class UUCipherOutputStream extends FilterOutputStream {
    private final byte[] block;
    private int count;

    public UUCipherOutputStream(OutputStream out, int blockSize) {
        super(out);
        this.block = new byte[blockSize];
    }

    @Override
    public void write(int b) throws IOException {
        block[count++] = (byte) b;
        if (count == block.length) {
            writeBlock();
        }
    }

    @Override
    public void write(byte[] data, int off, int len) throws IOException {
        while (len > 0) {
            int n = Math.min(len, block.length - count);
            System.arraycopy(data, off, block, count, n);
            count += n;
            off += n;
            len -= n;
            if (count == block.length) {
                writeBlock();
            }
        }
    }

    private void writeBlock() throws IOException {
        byte[] data = new byte[count];
        System.arraycopy(block, 0, data, 0, count);
        out.write(CipherUtils.doCipherByte(data));
        count = 0;
    }

    /** Writes the last, partial block; only close ends a block early. */
    @Override
    public void close() throws IOException {
        try {
            if (count > 0) {
                writeBlock();
            }
            out.flush();
        } finally {
            out.close();
        }
    }
}
