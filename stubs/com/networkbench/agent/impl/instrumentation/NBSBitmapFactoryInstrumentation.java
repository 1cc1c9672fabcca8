// Stand-in for the Tingyun APM agent (not served by any registry): the bytecode-injected trace calls
// left in the code; no agent runs here, so each call only keeps the bookkeeping it names.
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class NBSBitmapFactoryInstrumentation {
    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(res, id, options);
    }

    public static Bitmap decodeStream(java.io.InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }

    public static Bitmap decodeFile(String pathName) {
        return BitmapFactory.decodeFile(pathName);
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return BitmapFactory.decodeByteArray(data, offset, length);
    }
}
