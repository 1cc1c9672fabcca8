/*
 * Describes one media tile in the pool: a user's video or a desktop or document share. The tile is
 * identified by type plus groupId and carries a ViewInstancePriority. The builder fills the fields
 * and sets the priority's type and roleIndex from the user's role. Static factories build the
 * video, desktop and document variants. equals, hashCode and key all use only type and groupId, so
 * a fresh instance matches the one that was added earlier.
 */
package com.cydelix.tangmeeting.meeting.pool;

import androidx.annotation.Nullable;

import com.cydelix.client.bean.CbTangUser;

public class ViewInstance {
    public static final class ViewInstanceBuilder {

        public int type;
        public long userId;
        public long groupId;
        public int viewMode;

        public CbTangUser user;
        public ViewInstancePriority viewInstancePriority;

        public ViewInstanceBuilder() {

        }


        public ViewInstanceBuilder setType(int type) {
            this.type = type;
            return this;
        }


        public ViewInstanceBuilder setUserId(long userId) {
            this.userId = userId;
            return this;
        }


        public ViewInstanceBuilder setGroupId(long groupId) {
            this.groupId = groupId;
            return this;
        }


        public ViewInstanceBuilder setViewMode(int viewMode) {
            this.viewMode = viewMode;
            return this;
        }

        public ViewInstanceBuilder setUser(CbTangUser user) {
            this.user = user;
            return this;
        }

        public ViewInstanceBuilder setViewInstancePriority(ViewInstancePriority viewInstancePriority) {
            this.viewInstancePriority = viewInstancePriority;
            return this;
        }

        public ViewInstance build() {
            ViewInstance viewInstance = new ViewInstance();
            viewInstance.setType(type);
            viewInstance.setUserId(userId);
            viewInstance.setGroupId(groupId);
            viewInstance.setViewMode(viewMode);
            viewInstance.setUser(user);

            // Without an explicit priority a new ViewInstancePriority is created. A priority that
            // is passed in is modified in place below.
            ViewInstancePriority priority = this.viewInstancePriority;
            if (priority == null) {
                priority = new ViewInstancePriority();
            }
            viewInstance.setPriority(priority);

            // With no user the priority is left as given. For video types -1 and 1, roleIndex
            // comes from the first role that matches, in the order main speaker, master, myself,
            // common. A user who is both master and self therefore gets MASTER.
            if (user != null) {
                // -1 / 1: 视频，2 / 3 / 4: 共享
                if (type == -1 || type == 1) {
                    priority.type = 1;
                    if (user.isRoleMainSpeaker()) {
                        priority.roleIndex = ViewInstance.Priority.SPEAKER;
                    } else if (user.isRoleMaster()) {
                        priority.roleIndex = ViewInstance.Priority.MASTER;
                    } else if (user.isMySelf()) {
                        priority.roleIndex = ViewInstance.Priority.MYSELF;
                    } else {
                        priority.roleIndex = ViewInstance.Priority.COMMON;
                    }

                } else if (type == 3
                        || type == 2
                        || type == 4) {
                    // Share types 2, 3 and 4 set priority type 0 and leave roleIndex unchanged.
                    priority.type = 0;
                }
            }
            return viewInstance;
        }
    }

    public int type;
    public long userId;
    public long groupId;

    public int viewMode;
    public CbTangUser user;
    public ViewInstancePriority priority;
    /**
     * Plain flag with no logic here; only the setter and getter below touch it.
     */
    public boolean updated = false;

    public ViewInstance() {
    }

    // type: 1 视频，2 桌面共享，3 文档共享
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public CbTangUser getUser() {
        return user;
    }

    public void setUser(CbTangUser user) {
        this.user = user;
    }

    public ViewInstancePriority getPriority() {
        return priority;
    }

    public void setPriority(ViewInstancePriority priority) {
        this.priority = priority;
    }

    /**
     * Falls back to an empty string when no user is attached; getAvatarUrl does the same.
     */
    public String getUserName() {
        return user != null ? user.getUserName() : "";
    }

    public String getAvatarUrl() {
        return user != null ? user.getImagePath() : "";
    }

    /**
     * Only type 1 counts, even though the builder also gives type -1 video priority.
     */
    public boolean isVideo() {
        return getType() == 1;
    }

    public boolean isShare() {
        return getType() == 2
                || getType() == 3
                || getType() == 4;
    }

    public boolean isMainSpeaker() {
        // The type check comes first, so getPriority is read only for video instances.
        return getType() == 1 && getPriority().getRoleIndex() == Priority.SPEAKER;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }

    public static ViewInstance copy(ViewInstance src) {
        if (src == null) {
            return null;
        }
        // The copy is rebuilt through the builder, so its priority is recomputed from type and
        // user. It receives the source's priority object, and build may change that object's type
        // and roleIndex.
        return new ViewInstanceBuilder().setType(src.getType())
                .setViewMode(src.getViewMode())
                .setGroupId(src.getGroupId())
                .setUser(src.getUser())
                .setViewInstancePriority(src.getPriority())
                .setUserId(src.getUserId())
                .build();
    }


    public static ViewInstance newVideoInstance(CbTangUser cbTangUser,
                                                long groupId) {

        // Needs a non-null user, because getUserId is called on it.
        return new ViewInstanceBuilder()
                .setUser(cbTangUser)
                .setType(1)
                .setViewMode(ViewMode.AVERAGE)
                .setGroupId(groupId)
                .setUserId(cbTangUser.getUserId())
                .build();

    }

    /**
     * Needs a non-null user. Like the document factory, it leaves viewMode at 0, which matches
     * none of the ViewMode constants.
     */
    public static ViewInstance newDesktopViewInstance(CbTangUser user, long streamId) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(2)
                .setUserId(user.getUserId())
                .setGroupId(streamId)
                .build();

    }

    public static ViewInstance newDocumentViewInstance(CbTangUser user, long streamId) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(3)
                .setUserId(user == null ? 0 : user.getUserId())
                .setGroupId(streamId)
                .build();

    }

    /**
     * Uses the same fields as equals, so equal instances have equal keys; for example, type 2 with
     * groupId 17 gives "2-17".
     */
    public String key() {
        return type + "-" + groupId;
    }

    @Override
    public String toString() {
        return "ViewInstance{" +
                "type=" + type +
                ", uid=" + userId +
                ", gid=" + groupId +
                ", name=" + getUserName() +
                ", role=" + priority.getRoleIndex() +
                ", seq=" + priority.getSequence() +
                ", viewMode=" + viewMode +
                '}';
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ViewInstance)) {
            return false;
        }

        ViewInstance viewInstance = (ViewInstance) obj;
        // Only groupId and type are compared; user, userId, viewMode and priority are ignored.
        if (viewInstance.getGroupId() == getGroupId() && viewInstance.getType() == getType()) {
            return true;
        } else {
            return false;
        }

    }


    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of groupId in the same way as Long.hashCode; for example,
        // type 1 with groupId 5 gives 31 + 5 = 36.
        return 31 * type + (int) (groupId ^ (groupId >>> 32));
    }


    public static class Priority {
        // 共享
        public static final int SHARE = 1;
        // 发言人
        public static final int SPEAKER = 2;
        // 主持人
        public static final int MASTER = 3;
        // 自己
        public static final int MYSELF = 4;
        //其他与会者
        public static final int COMMON = 5;
    }


    public static class ViewMode {
        // 全屏显示
        public static final int FULLSCREEN = 1;
        // 平均分配显示
        public static final int AVERAGE = 2;
        // 小屏显示
        public static final int SMALL = 3;
        // 大屏显示
        public static final int LARGE = 4;
        // 悬浮显示
        public static final int FLOAT = 5;
    }

}
