/*
 * Fixed-size circular byte buffer: bytes are appended at writePos and taken from readPos, both
 * wrapping modulo capacity. One slot is kept unused so readPos == writePos means empty, which caps
 * the content at capacity - 1 bytes.
 */
package com.gardatia.sandboxsdk.publish;

import java.util.Arrays;

public class UUByteDequeQueue
{
    public final int capacity;
    public final byte[] buffer;
    public int readPos;
    public int writePos;

    public UUByteDequeQueue(int capacity)
    {
        this.capacity = capacity;
        this.buffer = new byte[capacity];
    }

    /**
     * With capacity 8, readPos 6 and writePos 2 the data wraps, giving 2 + 8 - 6 = 4 bytes.
     */
    public int size()
    {
        if (writePos >= readPos)
        {
            return writePos - readPos;
        }
        else
        {
            return writePos + capacity - readPos;
        }
    }

    public int remaining()
    {
        return capacity - 1 - size();
    }

    public boolean isEmpty()
    {
        return readPos == writePos;
    }

    public byte[] removeBuffer(int len)
    {
        if (len > size())
        {
            throw new IllegalArgumentException("remove length too large");
        }
        byte[] ret;
        // With capacity 8, readPos 6 and len 4, the first two bytes come from indexes 6-7 and the
        // rest from 0-1, leaving readPos at 10 % 8 = 2.
        if (capacity - readPos >= len)
        {
            ret = Arrays.copyOfRange(buffer, readPos, readPos + len);
        }
        else
        {
            ret = new byte[len];
            System.arraycopy(buffer, readPos, ret, 0, capacity - readPos);
            System.arraycopy(buffer, 0, ret, capacity - readPos, len - (capacity - readPos));
        }
        readPos = (readPos + len) % capacity;
        return ret;
    }

    public void addBuffer(byte[] in, int offset, int len)
    {
        // Both checks run before any byte is copied, so a rejected call leaves the queue
        // unchanged.
        if (len > remaining() || offset + len > in.length)
        {
            throw new IllegalArgumentException("add length too large");
        }
        if (capacity - writePos >= len)
        {
            System.arraycopy(in, offset, buffer, writePos, len);
        }
        else
        {
            System.arraycopy(in, offset, buffer, writePos, capacity - writePos);
            System.arraycopy(in, offset + capacity - writePos, buffer, 0, len - (capacity - writePos));
        }
        writePos = (writePos + len) % capacity;
    }
}
