/*
 * What a desktop share starts from: the Context that asked, the share type (1 is the whole
 * screen, as the callers pass it) and the MediaProjection granted by the user. Built only
 * through Builder; a null projection is kept as null.
 */
package com.tang.meetingsdk.bean;

import android.content.Context;
import android.media.projection.MediaProjection;

public class DesktopShareParam {
    private final Context context;

    private final int type;

    private final MediaProjection mediaProjection;

    private DesktopShareParam(Builder builder) {
        this.context = builder.context;
        this.type = builder.type;
        this.mediaProjection = builder.mediaProjection;
    }

    public Context getContext() {
        return context;
    }

    public int getType() {
        return type;
    }

    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    public static class Builder {
        private Context context;

        private int type;

        private MediaProjection mediaProjection;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder mediaProjection(MediaProjection mediaProjection) {
            this.mediaProjection = mediaProjection;
            return this;
        }

        public DesktopShareParam build() {
            return new DesktopShareParam(this);
        }
    }
}
