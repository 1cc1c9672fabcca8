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

            public static Uri thumbnailsUri(String str) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + str + "/images/thumbnails");
            }
        }

        public static final class ImageMedia implements MediaStore.Images.ImageColumns {
            public static final Uri internalUri = imagesUri("internal");
            public static final Uri externalUri = imagesUri("external");

            public static Uri imagesUri(String str) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + str + "/images/media");
            }
        }
    }

    public static final class Videos {

        public static class VideoThumbnails {
            public static final Uri internalUri = videoThumbnailsUri("internal");
            public static final Uri externalUri = videoThumbnailsUri("external");

            public static Uri videoThumbnailsUri(String str) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + str + "/video/thumbnails");
            }
        }

        public static final class VideoMedia {
            public static final Uri internalUri = videoUri("internal");
            public static final Uri externalUri = videoUri("external");

            public static Uri videoUri(String str) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + str + "/video/media");
            }
        }
    }

    public static final class Audio {

        public static final class Albums {
            public static final Uri internalUri = albumsUri("internal");
            public static final Uri externalUri = albumsUri("external");

            public static Uri albumsUri(String str) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + str + "/audio/albums");
            }
        }

        public static final class Artists {
            public static final Uri internalUri = artistsUri("internal");
            public static final Uri externalUri = artistsUri("external");

            public static Uri artistsUri(String str) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + str + "/audio/artists");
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

            public static Uri playlistsUri(String str) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + str + "/audio/playlists");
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

            public static Uri genresUri(String str) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + str + "/audio/genres");
            }
        }

        public static final class AudioMedia implements AudioColumns {
            public static final Uri internalUri = audioUri("internal");
            public static final Uri externalUri = audioUri("external");

            public static Uri audioUri(String str) {
                return Uri.parse(MediaProvider.getContentUriPrefix() + str + "/audio/media");
            }
        }

        public interface AudioColumns extends MediaStore.MediaColumns {
        }

        // Builds a sort key for a title, ignoring leading/trailing articles and punctuation
        public static String titleKey(String str) {
            if (str == null) {
                return null;
            }
            if (str.equals("<unknown>")) {
                return "\u0001";
            }
            String str2 = "";
            boolean z = str.startsWith("\u0001");
            String trim = str.trim().toLowerCase();
            if (trim.startsWith("the ")) {
                trim = trim.substring(4);
            }
            if (trim.startsWith("an ")) {
                trim = trim.substring(3);
            }
            if (trim.startsWith("a ")) {
                trim = trim.substring(2);
            }
            if (trim.endsWith(", the") || trim.endsWith(",the") || trim.endsWith(", an") || trim.endsWith(",an") || trim.endsWith(", a") || trim.endsWith(",a")) {
                trim = trim.substring(0, trim.lastIndexOf(44));
            }
            String replaceAll = trim.replaceAll("[\\[\\]\\(\\)\"'.,?!]", "");
            String trim2 = replaceAll.trim();
            if (trim2.length() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append('.');
                int length = trim2.length();
                for (int i = 0; i < length; i++) {
                    sb.append(trim2.charAt(i));
                    sb.append('.');
                }
                String collationKey = DatabaseUtils.getCollationKey(sb.toString());
                if (z) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("\u0001");
                    sb2.append(collationKey);
                    str2 = sb2.toString();
                } else {
                    str2 = collationKey;
                }
            }
            return str2;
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
