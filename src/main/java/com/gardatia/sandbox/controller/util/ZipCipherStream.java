/*
 * Wraps an input stream so callers read its contents the same way whether or not it starts with a
 * cipher header. open takes the first 16 bytes. When ZipCipherHeader.isValid accepts them, the
 * result runs in header mode: those bytes are consumed, and later reads are XORed with the
 * header's key whenever isOR() is true. Otherwise the taken bytes are kept in mReadDataFix and
 * served before the underlying stream. read, skip, mark and reset all keep mPos in step, and in
 * header mode mPos decides which key byte applies to each data byte.
 */
package com.gardatia.sandbox.controller.util;

import java.io.IOException;
import java.io.InputStream;

public final class ZipCipherStream extends InputStream {

    /**
     * One read fills the header buffer. An empty stream, where read returns -1 or 0, falls through
     * and the original stream is returned untouched.
     */
    public static InputStream open(final InputStream in) throws IOException {
        final byte[] headerData = new byte[16];
        final int readSize = in.read(headerData);
        // This branch needs both a full 16-byte read and a valid header. Sixteen bytes that fail
        // the check still go to the full-buffer branch below, so no byte is lost.
        if (16 == readSize && ZipCipherHeader.isValid(headerData)) {
            final ZipCipherHeader header = new ZipCipherHeader(headerData, 4/*length*/, in.available());
            return new ZipCipherStream(header, in);
        } else if (readSize > 0) {
            // The taken bytes are copied into an exact-size array because available, read and skip
            // use its length to find where the stored bytes end. For example, 5 bytes read give a
            // 5-byte array.
            if (readSize < headerData.length) { // not full
                final byte[] dataResult = new byte[readSize];
                for (int i = 0; i < readSize; ++i) {
                    dataResult[i] = headerData[i];
                }
                return new ZipCipherStream(in, dataResult);
            } else { // full
                return new ZipCipherStream(in, headerData);
            }
        }

        return in;
    }

    /**
     * Header mode: the header bytes are already consumed from in, so mPos 0 is the first byte
     * after them.
     */
    public ZipCipherStream(final ZipCipherHeader header, final InputStream in) {
        mHeader = header;
        mStream = in;
        mReadDataFix = null;
    }

    public ZipCipherStream(final InputStream in, final byte[] dataFix) {
        mHeader = null;
        mStream = in;
        mReadDataFix = dataFix;
    }

    @Override
    public int read() throws IOException {
        final byte[] bufferData = new byte[1];
        // This delegates to the block read so that stored bytes and decryption both apply. Masking
        // with 0xFF turns the byte -1 into 255, so it is not mistaken for end of stream.
        if (1 == read(bufferData, 0, 1)) {
            return bufferData[0] & 0xFF;
        } else {
            return -1;
        }
    }

    @Override
    public int available() throws IOException {
        int result = 0;

        if (null != mReadDataFix && mPos < mReadDataFix.length) {
            result += (mReadDataFix.length - mPos);
        }

        final int streamAvailable = mStream.available();
        if (streamAvailable > 0) {
            result += streamAvailable;
        }

        return result;
    }

    @Override
    public int read(final byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    /**
     * XORs readSize bytes at offset with the key, starting at key index readPos % key.length so
     * the key carries on across reads. Example: key length 4, readPos 6 and readSize 5 give
     * indexEnd 2, so the first two bytes use key[2] and key[3] and the next three use key[0] to
     * key[2].
     */
    private void doCipherORV1(final int readPos, final byte[] buffer, final int offset, final int readSize) {
        final byte[] key = mHeader.mKey;
        // 起始处重复的位置
        int indexEnd = readPos % key.length;
        int leftSize = readSize;
        int leftRepeat = key.length - indexEnd;
        int readIndex = offset;

        // 计算前面不足部分
        if (indexEnd > 0) {
            while (leftSize > 0 && leftRepeat > 0) {
                buffer[readIndex] ^= key[indexEnd];
                ++indexEnd;
                ++readIndex;
                --leftSize;
                --leftRepeat;
            }
            if (leftSize <= 0) {
                return;
            }
        }

        // 基于key.length，重复计算剩余长度
        for (int loop = leftSize / key.length; loop >= 0; --loop) {
            // The outer loop makes leftSize / key.length + 1 passes, and the leftSize test ends
            // the last, partial pass. For example, 10 bytes with a 4-byte key take passes of 4, 4
            // and 2.
            for (int i = 0; leftSize > 0 && i < key.length; ++i, --leftSize, ++readIndex) {
                buffer[readIndex] ^= key[i];
            }
        }
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        // The start position is saved because decryption must key bytes by where they begin, while
        // mPos moves forward as they are read.
        final int readPosBegin = mPos;
        int readSizeAll = 0;
        int readSizeLeft = length;
        int readOffset = offset;

        // 优先读取碎片数据
        if (null != mReadDataFix && mPos < mReadDataFix.length) {
            final int leftFix = mReadDataFix.length - mPos;
            int size = leftFix >= readSizeLeft ? readSizeLeft : leftFix;
            readSizeLeft -= size;
            readSizeAll += size;
            while (size > 0) {
                --size;
                buffer[readOffset] = mReadDataFix[mPos++];
                ++readOffset;
            }
        }

        // 从stream中读取数据
        if (readSizeLeft > 0) {
            // Only one underlying read is made, so fewer bytes than asked for may come back.
            final int currentRead = mStream.read(buffer, readOffset, readSizeLeft);
            if (currentRead > 0) {
                readSizeAll += currentRead;
                mPos += currentRead;
            } else if (readSizeAll <= 0) {
                // End of stream (-1) or 0 is passed on only when the stored bytes supplied
                // nothing.
                return currentRead;
            }
        }

        // 处理加密
        if (null == mHeader || readSizeAll <= 0 || !mHeader.isOR()) {
            return readSizeAll;
        }

        // 顺序异或处理
        doCipherORV1(readPosBegin, buffer, offset, readSizeAll);

        return readSizeAll;
    }

    @Override
    public final void reset() throws IOException {
        mStream.reset();
        // A saved mark restores its position so the key lines up again. Without a mark, mPos goes
        // back to 0, and in header mode the header's 16 bytes are skipped again.
        if (mMarkPos >= 0) {
            mPos = mMarkPos;
            return;
        }
        mPos = 0;

        // 如果有头，则跳过头，就意味着，即使无需解密，也会读取头部
        if (null != mHeader) {
            mStream.skip(16L);
        }
    }

    @Override
    public final long skip(long n) throws IOException {
        // Stored bytes and stream bytes are counted together, and mPos moves by that total so the
        // next decrypted read uses the right key index. Example: 3 stored bytes left and n 10
        // count 3 and ask the stream to skip 7.
        long streamSkipTotal = 0;

        // 有碎片数据，需要先跳过碎片数据
        if (null != mReadDataFix && mPos < mReadDataFix.length) {
            final int leftFix = mReadDataFix.length - mPos;
            if (leftFix >= n) {
                streamSkipTotal += n;
                n = 0;
            } else {
                n -= leftFix;
                streamSkipTotal += leftFix;
            }
        }

        // stream跳过
        if (0 < n) {
            final long currentSkip = mStream.skip(n);
            if (0 < currentSkip) {
                streamSkipTotal += currentSkip;
            } else if (streamSkipTotal <= 0) {
                return currentSkip;
            }
        }

        // 重新设置position
        mPos += streamSkipTotal;

        return streamSkipTotal;
    }

    @Override
    public void finalize() throws Throwable {
        close();
    }

    @Override
    public void close() throws IOException {
        mStream.close();
        mPos = 0;
    }

    @Override
    public final boolean markSupported() {
        return mStream.markSupported();
    }

    @Override
    public final void mark(int readlimit) {
        mStream.mark(readlimit);
        mMarkPos = mPos;
    }

    public final InputStream mStream;

    public final ZipCipherHeader mHeader;

    /**
     * Bytes taken by open and served before the stream; null in header mode.
     */
    public final byte[] mReadDataFix;

    public int mPos;

    /**
     * -1 means no mark is set, so reset falls back to position 0.
     */
    private int mMarkPos = -1;
}
