package com.gardatia.sandbox.controller.model.media;

/**
 * The media kind of a MIME type, for the media store table a scanned file goes to.
 */
public class MediaTypes {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;

    public static int getMediaType(String mimeType) {
        if (mimeType == null) {
            return TYPE_NONE;
        }
        if (mimeType.startsWith("audio/")) {
            return TYPE_AUDIO;
        }
        if (mimeType.startsWith("image/")) {
            return TYPE_IMAGE;
        }
        if (mimeType.startsWith("video/")) {
            return TYPE_VIDEO;
        }
        return TYPE_NONE;
    }

    public static boolean isAudio(int type) {
        return type == TYPE_AUDIO;
    }

    public static boolean isImage(int type) {
        return type == TYPE_IMAGE;
    }

    public static boolean isVideo(int type) {
        return type == TYPE_VIDEO;
    }
}
