/*
 * Describes one tile of the pool: a type code, owning user and userId, group id, display mode and
 * a priority whose score ViewInstancePriorityHelper computes from the instance itself. The static
 * factories pick the type code for each kind of content (1 video, 2 desktop, 3 document, 4
 * whiteboard, 5 voice, 7 overall, 8 immersive, 9 to 12 custom, -3 holder) and all go through
 * ViewInstanceBuilder. build() always attaches a priority and scores it after every other field is
 * set. Identity is the pair of type and groupId: key() joins them and equals() compares them,
 * while isSame() also checks userId and viewMode.
 */
package com.cydelix.meeting.pool;

import android.view.View;

import com.cydelix.service.bean.GNetUser;

public class ViewInstance {

    //视图类型
    private int type;

    private long userId;
    //组ID
    private long groupId;
    //视图显示类型:大视图、小视图
    private int viewMode;
    /**
     * Never null on instances made by the builder; updateScore dereferences it without a check, so
     * an instance made with new ViewInstance() needs a priority before that call.
     */
    private ViewInstancePriority priority;
    private GNetUser user;
    private String deviceId;
    //判断是否是新加入item
    private boolean updated = false;

    /**
     * Boxed, and setImmersive accepts null; isVideo unboxes it, so it must be non-null whenever
     * isVideo is called.
     */
    private Boolean immersive = false;

    /**
     * Filled only by the custom factories (types 9 to 12); other instances leave it null.
     */
    private ViewInstanceCustomData customData;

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

    public Boolean getImmersive() {
        return immersive;
    }

    public void setImmersive(Boolean immersive) {
        this.immersive = immersive;
    }

    public GNetUser getUser() {
        return user;
    }

    public void setUser(GNetUser user) {
        this.user = user;
    }

    public ViewInstancePriority getPriority() {
        return priority;
    }

    public void setPriority(ViewInstancePriority priority) {
        this.priority = priority;
    }

    public String getUserName() {
        // Falls back to an empty string only when there is no user; a user whose name is null
        // still yields null.
        return user != null ? user.getUserName() : "";
    }

    public String getAvatarUrl() {
        return user != null ? user.getImagePath() : "";
    }

    public boolean isVideo() {
        // Type 1 counts as video only while immersive is false; the immersive factory uses type 8
        // anyway, so this matters only when a type 1 instance is marked immersive by hand.
        return (getType() == ViewType.VIDEO) && !immersive;
    }

    public boolean isShare() {
        // Immersive tiles (type 8) count as share here, so onVoiceInspire never highlights them.
        return (getType() == ViewType.DOC)
                || (getType() == ViewType.DESKTOP)
                || (getType() == ViewType.WHITEBOARD)
                || (getType() == ViewType.IMMERSE);
    }

    public boolean isOverAll() {
        return getType() == ViewType.OVERALL;
    }

    public boolean isInvite() {
        return user != null ? user.isInviteSpeaking() : false;
    }

    /**
     * 是否为手机端共享视图
     */
    public boolean isPortraitShare() {
        // Both this and isLandscapeShare are false without a user, even for a share type.
        return user == null ? false : (isShare() && user.isPhone());
    }

    /**
     * 是否为PC端共享视图
     */
    public boolean isLandscapeShare() {
        return user == null ? false : (isShare() && user.isPC());
    }

    public boolean isMainSpeaker() {
        // Only video tiles (type 1) can be the main speaker; a share tile of the same user returns
        // false.
        return user == null ? false : (getType() == ViewType.VIDEO && user.isRoleMainSpeaker());
    }

    public boolean isMySelf() {
        return user != null ? user.isMySelf() : false;
    }

    public void setUpdated(boolean value) {
        updated = value;
    }

    public boolean isUpdated() {
        return updated;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public ViewInstanceCustomData getCustomData() {
        return customData;
    }

    public void setCustomData(ViewInstanceCustomData customData) {
        this.customData = customData;
    }

    /**
     * 是否为悬浮视图
     */
    public boolean isFloat() {
        // Only FLOAT (5) matches; FLOAT_2 (6) does not count as floating here.
        return viewMode == ViewMode.FLOAT;
    }

    /**
     * SPEAKING (3.0) has a larger value than SPEAKER (2.0) although it is declared after it; these
     * constants are not read anywhere in this class.
     */
    public static class Priority {
        //公共屏
        public static final double COMMON = 10.0;
        //自己
        public static final double MYSELF = 9.0;
        //联席主持人
        public static final double JOINT_MASTER = 8.0;
        //主持人
        public static final double MASTER = 7.0;
        //H323
        public static final double H323 = 6.0;
        //VIP
        public static final double VIP = 5.0;
        //置顶
        public static final double TOP = 4.0;
        //发言人
        public static final double SPEAKER = 2.0;
        //语音激励
        public static final double SPEAKING = 3.0;
        //共享
        public static final double SHARE = 1.0;
    }

    public static class ViewMode {
        //全屏
        public static final int FULLSCREEN = 1;
        //平铺
        public static final int AVERAGE = 2;
        //小视图
        public static final int SMALL = 3;
        //大视图
        public static final int LARGE = 4;
        //悬浮
        public static final int FLOAT = 5;
        public static final int FLOAT_2 = 6;
    }

    /**
     * Shallow copy: user, priority and customData are the same objects, so updateScore on the copy
     * also changes the original's score. The updated flag is not copied and the score is not
     * computed again.
     */
    public static ViewInstance copy(ViewInstance instance) {
        if (instance == null) return null;
        ViewInstance ret = new ViewInstance();
        ret.setImmersive(instance.getImmersive());
        ret.setType(instance.getType());
        ret.setViewMode(instance.getViewMode());
        ret.setGroupId(instance.getGroupId());
        ret.setUser(instance.getUser());
        ret.setPriority(instance.getPriority());
        ret.setUserId(instance.getUserId());
        ret.setDeviceId(instance.getDeviceId());
        ret.setCustomData(instance.getCustomData());
        return ret;
    }

    /**
     * A holder has no user, userId 0 and type -3; build() still scores it, so calculateScore gets
     * an instance whose user is null.
     */
    public static ViewInstance newHolderInstance(int holderId) {
        return new ViewInstanceBuilder()
                .setUser(null)
                .setType(ViewType.PLACEHOLDER)
                .setViewMode(ViewMode.AVERAGE)
                .setGroupId(holderId)
                .setUserId(0)
                .build();
    }

    /**
     * A null user gives userId 0 rather than failing.
     */
    public static ViewInstance newVideoInstance(GNetUser user, long groupId) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(ViewType.VIDEO)
                .setViewMode(ViewMode.AVERAGE)
                .setGroupId(groupId)
                .setUserId(user == null ? 0 : user.getUserId())
                .build();
    }

    /**
     * 构造带指定优先级的视频实例
     */
    public static ViewInstance newVideoInstance(GNetUser user, long groupId, ViewInstancePriority viewInstancePriority) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(ViewType.VIDEO)
                .setViewMode(ViewMode.AVERAGE)
                .setViewInstancePriority(viewInstancePriority)
                .setGroupId(groupId)
                .setUserId(user == null ? 0 : user.getUserId())
                .build();
    }

    /**
     * Sets both type 8 and the immersive flag; type 8 alone already makes isShare true and isVideo
     * false.
     */
    public static ViewInstance newImmerseViewInstance(GNetUser user, long groupId) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(ViewType.IMMERSE)
                .setViewMode(ViewMode.AVERAGE)
                .setImmersive(true)
                .setGroupId(groupId)
                .setUserId(user == null ? 0 : user.getUserId())
                .build();
    }

    /**
     * No view mode is set, so viewMode stays 0 and matches no ViewMode constant; the same holds
     * for the document, voice, overall, whiteboard and custom factories below.
     */
    public static ViewInstance newDesktopViewInstance(GNetUser user, long groupId) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(ViewType.DESKTOP)
                .setUserId(user != null ? user.getUserId() : 0)
                .setGroupId(groupId)
                .build();
    }

    /**
     * Calls user.getUserId() without a check, so user must be non-null; the voice and overall
     * factories have the same precondition.
     */
    public static ViewInstance newDocumentViewInstance(GNetUser user, long groupId) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(ViewType.DOC)
                .setUserId(user.getUserId())
                .setGroupId(groupId)
                .build();
    }

    /**
     * The userId is reused as groupId, so the key is "5-" plus the userId, giving at most one
     * voice tile per user.
     */
    public static ViewInstance newVoiceViewInstance(GNetUser user) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(5)
                .setUserId(user.getUserId())
                .setGroupId(user.getUserId())
                .build();
    }

    public static ViewInstance newOverAllViewInstance(GNetUser user) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(ViewType.OVERALL)
                .setUserId(user.getUserId())
                .setGroupId(user.getUserId())
                .build();
    }

    public static ViewInstance newOverAllViewInstance(GNetUser user, ViewInstancePriority priority) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(ViewType.OVERALL)
                .setViewInstancePriority(priority)
                .setUserId(user.getUserId())
                .setGroupId(user.getUserId())
                .build();
    }

    /**
     * The stream id becomes the groupId, so whiteboards are told apart by stream, not by user.
     */
    public static ViewInstance newWhiteBoardViewInstance(GNetUser user, long streamId) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(ViewType.WHITEBOARD)
                .setUserId(user != null ? user.getUserId() : 0)
                .setGroupId(streamId)
                .build();
    }

    public static ViewInstance newCustomTextInstance(ViewInstanceCustomData data) {
        // View.generateViewId() gives a new id on each call, so every custom tile gets its own key
        // even when its data is the same; user stays null and userId 0.
        return new ViewInstanceBuilder()
                .setGroupId(View.generateViewId())
                .setType(ViewType.CUSTOM_TEXT)
                .setCustomData(data)
                .build();
    }

    public static ViewInstance newCustomImageInstance(ViewInstanceCustomData data) {
        return new ViewInstanceBuilder()
                .setGroupId(View.generateViewId())
                .setType(ViewType.CUSTOM_IMAGE)
                .setCustomData(data)
                .build();
    }

    public static ViewInstance newCustomNameplateInstance(ViewInstanceCustomData data) {
        return new ViewInstanceBuilder()
                .setGroupId(View.generateViewId())
                .setType(ViewType.CUSTOM_NAMEPLATE)
                .setCustomData(data)
                .build();
    }

    public static ViewInstance newCustomPlaceHolderInstance(ViewInstanceCustomData data) {
        return new ViewInstanceBuilder()
                .setGroupId(View.generateViewId())
                .setType(ViewType.CUSTOM_PLACE_HOLDER)
                .setCustomData(data)
                .build();
    }

    public void updateScore() {
        // Call after changing fields that feed the score; it throws if priority was never set.
        priority.setScore(ViewInstancePriorityHelper.INSTANCE.calculateScore(this));
    }

    /**
     * Unset fields keep their defaults: 0 for numbers, false for immersive, null for user,
     * priority and customData.
     */
    public static final class ViewInstanceBuilder {
        private int type;
        private long userId;
        private long groupId;
        private int viewMode;
        private GNetUser user;
        private boolean immersive;
        private ViewInstancePriority viewInstancePriority;
        private ViewInstanceCustomData customData;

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

        public ViewInstanceBuilder setUser(GNetUser user) {
            this.user = user;
            return this;
        }

        public ViewInstanceBuilder setViewInstancePriority(ViewInstancePriority priority) {
            this.viewInstancePriority = priority;
            return this;
        }

        public ViewInstanceBuilder setImmersive(boolean value) {
            this.immersive = value;
            return this;
        }

        public ViewInstanceBuilder setCustomData(ViewInstanceCustomData data) {
            this.customData = data;
            return this;
        }

        public ViewInstance build() {
            ViewInstance instance = new ViewInstance();
            instance.setType(type);
            instance.setUserId(userId);
            instance.setGroupId(groupId);
            instance.setViewMode(viewMode);
            instance.setUser(user);
            instance.setImmersive(immersive);
            instance.setCustomData(customData);
            // The created priority is stored back in the builder, so calling build() twice on one
            // builder gives both instances the same priority object.
            if (viewInstancePriority == null) {
                viewInstancePriority = new ViewInstancePriority();
            }
            instance.setPriority(viewInstancePriority);
            // Scored last because calculateScore reads the finished instance; scoring earlier
            // would see default fields.
            instance.getPriority().setScore(ViewInstancePriorityHelper.INSTANCE.calculateScore(instance));
            return instance;
        }
    }

    public String key() {
        // For example, a video tile (type 1) in group 42 gives "1-42".
        return type + "-" + groupId;
    }

    @Override
    public String toString() {
        if (user != null) {
            return "ViewInstance{" +
                    "type=" + type +
                    ", userId=" + userId +
                    ", user = " + user +
                    ", viewMode=" + viewMode +
                    ", groupId=" + groupId +
                    ", priority=" + priority +
                    '}';
        } else {
            return "ViewInstance{" +
                    "type=" + type +
                    ", userId=" + userId +
                    ", user = null" +
                    ", viewMode=" + viewMode +
                    ", groupId=" + groupId +
                    ", priority=" + priority +
                    '}';
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ViewInstance)) return false;
        ViewInstance o = (ViewInstance) obj;
        // userId, viewMode and user are ignored, so a type 1 tile of group 42 equals any other
        // type 1 tile of group 42 even with a different user.
        return (o.getGroupId() == getGroupId() && o.getType() == getType());
    }

    @Override
    public int hashCode() {
        return 31 * type + (int) (groupId ^ (groupId >>> 32));
    }

    public boolean isSame(ViewInstance instance) {
        // Stricter than equals: userId and viewMode must match too; the argument must be non-null.
        return userId == instance.userId
                && groupId == instance.groupId
                && type == instance.type
                && viewMode == instance.viewMode;
    }

    public void updateRoleIndex() {
        // Same scoring as updateScore, but it does nothing when there is no user or priority, as
        // with holders and custom tiles.
        if (user != null && getPriority() != null) {
            getPriority().setScore(ViewInstancePriorityHelper.INSTANCE.calculateScore(this));
        }
    }
}
