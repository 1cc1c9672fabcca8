/*
 * Replaces System.out and System.err with streams that gather printed text in a buffer and hand
 * each finished chunk, with a log level and tag, to NativeCall.zl. A chunk is sent when a newline
 * arrives, when println is called, or before the buffer would pass 768 characters. Buffer work
 * runs under the stream's own monitor, and println holds that monitor across both print and flush,
 * so output from different threads does not mix within a line. redirectStdio installs the streams
 * and later restores the previous ones.
 */
package com.gardatia.sandbox.controller.model;

import android.util.Log;

import com.gardatia.sandbox.controller.ntv.NativeCall;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class NativeLogStream extends PrintStream {
    public final boolean isErr;
    /**
     * Holds the text written since the last flush; guarded by this object's monitor.
     */
    public final StringBuilder buffer = new StringBuilder();

    public NativeLogStream(FileDescriptor stdout, boolean isErr) {
        super(new FileOutputStream(stdout));
        this.isErr = isErr;
    }

    private void flushBuffer() {
        synchronized (this) {
            String text = buffer.toString();
            // Cleared before the text is sent, so each chunk goes out only once.
            buffer.setLength(0);

            int level = Log.INFO;
            String tag = "System.out";
            // Example: with isErr true, the chunk is sent with Log.ERROR and tag "System.err";
            // otherwise with Log.INFO and "System.out".
            if (isErr) {
                level = Log.ERROR;
                tag = "System.err";
            }

            NativeCall.zl(level, tag, text);
        }
    }

    private void appendText(String text) {
        synchronized (this) {
            // Example: with 700 characters buffered, appending 100 gives 800, which is more than
            // 768, so the 700 are flushed first and the 100 start a new chunk. An empty buffer
            // skips this check, so a single long text is kept whole.
            if (buffer.length() > 0 && 768 < buffer.length() + text.length()) {
                flushBuffer();
            }

            buffer.append(text);
            // A newline anywhere flushes the whole buffer, including any text after that newline.
            if (text.indexOf('\n') >= 0) {
                flushBuffer();
            }
        }
    }

    private void appendChars(char[] charArray) {
        synchronized (this) {
            if (buffer.length() > 0 && 768 < buffer.length() + charArray.length) {
                flushBuffer();
            }

            buffer.append(charArray);
            // The array is appended before the scan, so the first newline flushes all of it, and
            // later newlines in the same array flush an empty buffer.
            for (char item : charArray) {
                if (item == (byte) '\n') {
                    flushBuffer();
                }
            }
        }
    }

    @Override
    public void print(char c) {
        appendText(String.valueOf(c));
    }

    @Override
    public void print(double d) {
        appendText(String.valueOf(d));
    }

    @Override
    public void print(float f) {
        appendText(String.valueOf(f));
    }

    @Override
    public void print(int i) {
        appendText(String.valueOf(i));
    }

    @Override
    public void print(long l) {
        appendText(String.valueOf(l));
    }

    @Override
    public void print(Object obj) {
        appendText(String.valueOf(obj));
    }

    @Override
    public void print(String str) {
        if (str == null) {
            str = "null";
        }
        appendText(str);
    }

    @Override
    public void print(boolean b) {
        appendText(b ? "true" : "false");
    }

    @Override
    public void print(char[] charArray) {
        appendChars(charArray);
    }

    @Override
    public void println() {
        flushBuffer();
    }

    @Override
    public void println(char t) {
        synchronized (this) {
            print(t);
            flushBuffer();
        }
    }

    @Override
    public void println(double t) {
        synchronized (this) {
            print(t);
            flushBuffer();
        }
    }

    @Override
    public void println(float t) {
        synchronized (this) {
            print(t);
            flushBuffer();
        }
    }

    @Override
    public void println(int t) {
        synchronized (this) {
            print(t);
            flushBuffer();
        }
    }

    @Override
    public void println(long t) {
        synchronized (this) {
            print(t);
            flushBuffer();
        }
    }

    @Override
    public void println(Object t) {
        // Converted before the lock is taken, so the object's toString runs without holding this
        // stream's monitor.
        String text = String.valueOf(t);
        synchronized (this) {
            print(text);
            flushBuffer();
        }
    }

    @Override
    public void println(String str) {
        synchronized (this) {
            print(str);
            flushBuffer();
        }
    }

    @Override
    public void println(boolean t) {
        synchronized (this) {
            print(t);
            flushBuffer();
        }
    }

    @Override
    public void println(char[] charArray) {
        synchronized (this) {
            print(charArray);
            flushBuffer();
        }
    }

    public static PrintStream originalOut;
    public static PrintStream originalErr;

    public static void redirectStdio(boolean enable) {
        if (enable) {
            // A second enable returns here, so the saved originals are never replaced by streams
            // of this class.
            if (originalOut != null) {
                return;
            }

            if (originalErr != null) {
                return;
            }

            originalOut = System.out;
            originalErr = System.err;
            System.setOut(new NativeLogStream(FileDescriptor.out, false));
            System.setErr(new NativeLogStream(FileDescriptor.err, true));
        } else {
            // Restoring also resets the saved fields to null, so a later enable can redirect
            // again.
            if (originalOut != null) {
                System.setOut(originalOut);
                originalOut = null;
            }

            if (originalErr != null) {
                System.setErr(originalErr);
                originalErr = null;
            }
        }
    }
}
