/*
 * Models a sync message: a type, a user id, and two lists of MediaList (main and normal). Each
 * MediaList carries an index, a raw layout code and an ordered list of MediaModel streams.
 * MediaModel identifies a stream by user id, mobile index and media type, and the nested Layout
 * and MediaType classes hold the int codes that getLayout and the isX checks compare against.
 */
package com.cydelix.tangmeeting.meeting.control;

import androidx.annotation.Nullable;

import java.util.List;

public class SyncModel {

    public static final int MODE_FREE = 0;
    public static final int MODE_SPEECH = 1;
    public static final int MODE_SYNC = 2;

    public int type;
    public long uid;

    public List<MediaList> main;
    public List<MediaList> normal;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<MediaList> getMain() {
        return main;
    }

    public void setMain(List<MediaList> main) {
        this.main = main;
    }

    public List<MediaList> getNormal() {
        return normal;
    }

    public void setNormal(List<MediaList> normal) {
        this.normal = normal;
    }

    @Override
    public String toString() {
        return "SyncModel{" +
                "type=" + type +
                ", uid=" + uid +
                ", main=" + main +
                ", normal=" + normal +
                '}';
    }

    public static class MediaList {
        public List<MediaModel> list;
        public int index;
        /**
         * Raw code as set. getLayout reduces it to a Layout constant, while toString still prints
         * the raw value.
         */
        public int layout;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getLayout() {
            // Codes 0x8 through 0xf (8 to 15) map to LIST. Every other value, including 0,
            // negatives, 0x7 and 0x10, maps to NORMAL.
            if (layout <= 0xf && layout >= 0x8) {
                return Layout.LIST;
            } else {
                return Layout.NORMAL;
            }
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public List<MediaModel> getList() {
            return list;
        }

        public void setList(List<MediaModel> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "MediaList{" +
                    "index=" + index +
                    ", layout=" + layout +
                    ", list=" + list +
                    '}';
        }
    }

    public static class MediaModel {

        public int type;
        public long groupId;
        public long userId;

        /*手机信令mobileindex*/
        public long mobileIndex;

        public MediaModel() {
            // Starts at -1 until setMobileIndex runs. Two models that never had it set compare
            // equal on this field.
            mobileIndex = -1;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public boolean isDesktop() {
            return type == MediaType.DESKTOP;
        }

        public boolean isDocument() {
            return type == MediaType.DOC;
        }

        public boolean isVideo() {
            return type == MediaType.VIDEO;
        }

        public boolean isWhiteboard() {
            return type == MediaType.WHITEBOARD;
        }

        public long getMobileIndex() {
            return mobileIndex;
        }

        public void setMobileIndex(long mobileIndex) {
            this.mobileIndex = mobileIndex;
        }

        @Override
        public String toString() {
            return "MediaModel{" +
                    "type=" + type +
                    ", groupId=" + groupId +
                    ", userId=" + userId +
                    ", mobileIndex=" + mobileIndex +
                    '}';
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof MediaModel)) {
                return false;
            }
            MediaModel m = (MediaModel) obj;
            if (m.getUserId() == getUserId() && m.getMobileIndex() == getMobileIndex() && m.getType() == getType()) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields equals compares, so equal models get equal hashes. Each
            // long is folded to an int by XORing its high and low halves.
            int result = (int) (userId ^ (userId >>> 32));
            result = 31 * result + (int) (mobileIndex ^ (mobileIndex >>> 32));
            result = 31 * result + type;
            return result;
        }
    }

    /**
     * The only two values getLayout returns.
     */
    public static class Layout {
        public static final int NORMAL = 0x1;
        public static final int LIST = 0x2;
    }

    /**
     * Codes that MediaModel's isX methods compare against type. NONE matches none of those checks.
     */
    public static class MediaType {
        public static final int NONE = 0x0;
        public static final int VIDEO = 0x1;
        public static final int DESKTOP = 0x2;
        public static final int DOC = 0x3;
        public static final int WHITEBOARD = 0x4;
    }

}
