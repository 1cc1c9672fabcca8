package com.gardatia.sandbox.controller.model.media;

import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaUris {
    public static Uri scannerUri() {
        return Uri.parse(MediaProvider.getContentUriPrefix() + "none/media_scanner");
    }

    public static final class Images {

        public static class ImageThumbnails {
            public static final Uri internalUri = thumbnailsUri("internal");
            public static final Uri externalUri = thumbnailsUri("external");

            public static Uri thumbnailsUri(String volumeName) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + volumeName + "/images/thumbnails");
            }
        }

        public static final class ImageMedia implements MediaStore.Images.ImageColumns {
            public static final Uri internalUri = imagesUri("internal");
            public static final Uri externalUri = imagesUri("external");

            public static Uri imagesUri(String volumeName) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + volumeName + "/images/media");
            }
        }
    }

    public static final class Videos {

        public static class VideoThumbnails {
            public static final Uri internalUri = videoThumbnailsUri("internal");
            public static final Uri externalUri = videoThumbnailsUri("external");

            public static Uri videoThumbnailsUri(String volumeName) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + volumeName + "/video/thumbnails");
            }
        }

        public static final class VideoMedia {
            public static final Uri internalUri = videoUri("internal");
            public static final Uri externalUri = videoUri("external");

            public static Uri videoUri(String volumeName) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + volumeName + "/video/media");
            }
        }
    }

    public static final class Audio {

        public static final class Albums {
            public static final Uri internalUri = albumsUri("internal");
            public static final Uri externalUri = albumsUri("external");

            public static Uri albumsUri(String volumeName) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + volumeName + "/audio/albums");
            }
        }

        public static final class Artists {
            public static final Uri internalUri = artistsUri("internal");
            public static final Uri externalUri = artistsUri("external");

            public static Uri artistsUri(String volumeName) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + volumeName + "/audio/artists");
            }

            public static final class ArtistAlbums {
                public static final Uri artistAlbumsUri(String volumeName, long artistId) {
                    return Uri.parse(MediaProvider.getContentUriPrefix() + volumeName + "/audio/artists/" + artistId + "/albums");
                }
            }
        }

        public static final class Playlists {
            public static final Uri internalUri = playlistsUri("internal");
            public static final Uri externalUri = playlistsUri("external");

            public static Uri playlistsUri(String volumeName) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + volumeName + "/audio/playlists");
            }

            public static final class PlaylistMembers implements AudioColumns {
                public static final Uri playlistMembersUri(String volumeName, long playlistId) {
                    return Uri.parse(MediaProvider.getContentUriPrefix() + volumeName + "/audio/playlists/" + playlistId + "/members");
                }
            }
        }

        public static final class Genres {
            public static final Uri internalUri = genresUri("internal");
            public static final Uri externalUri = genresUri("external");

            public static Uri genresUri(String volumeName) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + volumeName + "/audio/genres");
            }
        }

        public static final class AudioMedia implements AudioColumns {
            public static final Uri internalUri = audioUri("internal");
            public static final Uri externalUri = audioUri("external");

            public static Uri audioUri(String volumeName) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + volumeName + "/audio/media");
            }
        }

        public interface AudioColumns extends MediaStore.MediaColumns {
        }

        // Builds a sort key for a title, ignoring leading/trailing articles and punctuation
        public static String titleKey(String title) {
            if (title == null) {
                return null;
            }
            if (title.equals("<unknown>")) {
                return "\u0001";
            }
            String key = "";
            boolean sortFirst = title.startsWith("\u0001");
            String lower = title.trim().toLowerCase();
            if (lower.startsWith("the ")) {
                lower = lower.substring(4);
            }
            if (lower.startsWith("an ")) {
                lower = lower.substring(3);
            }
            if (lower.startsWith("a ")) {
                lower = lower.substring(2);
            }
            if (lower.endsWith(", the") || lower.endsWith(",the") || lower.endsWith(", an") || lower.endsWith(",an") || lower.endsWith(", a") || lower.endsWith(",a")) {
                lower = lower.substring(0, lower.lastIndexOf(','));
            }
            String stripped = lower.replaceAll("[\\[\\]\\(\\)\"'.,?!]", "").trim();
            if (stripped.length() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append('.');
                int length = stripped.length();
                for (int i = 0; i < length; i++) {
                    sb.append(stripped.charAt(i));
                    sb.append('.');
                }
                String collationKey = DatabaseUtils.getCollationKey(sb.toString());
                if (sortFirst) {
                    key = "\u0001" + collationKey;
                } else {
                    key = collationKey;
                }
            }
            return key;
        }
    }

    public static final class Files {
        public static Uri filesUri(String volumeName) {
            return Uri.parse(MediaProvider.getContentUriPrefix() + volumeName + "/file");
        }

        public static final Uri fileUriById(String volumeName, long id) {
            return Uri.parse(MediaProvider.getContentUriPrefix() + volumeName + "/file/" + id);
        }
    }
}
