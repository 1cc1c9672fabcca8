/*
 * Holds a room description read from one JSON object, plus two objects the JSON constructor does
 * not fill. The constructor copies string keys with optString and numeric flags with optInt, then
 * builds an AdvertInfoBean only if "advert_info" holds an object. attributes and userStatus start
 * null and are only filled through their setters. Every field is public and mutable, with a plain
 * getter and setter.
 */
package pelvador.com.vss2.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * des:房间信息实例
 */
public class ResponseRoomInfo implements Serializable {
    public String room_id;
    public String subject;
    public String record_id;
    /**
     * account_id is an int while the other ids are strings. optInt turns a numeric string such as
     * "123" into 123, but a missing or non-numeric value becomes 0.
     */
    public int    account_id;
    public String inav_id;
    public String channel_id;
    public String start_time;
    public String introduction;
    public String cover_image;
    public String topics;
    public String created_at;
    public String updated_at;
    public String app_id;
    public String third_party_user_id;
    public String role_name;

    public int layout;        //布局
    /**
     * status, category, is_delete, like and sign_life_time default to 0 when absent or unparsable,
     * so a 0 cannot tell a real zero from a missing key.
     */
    public int status;
    public int message_approval;      // 讨论区审核开启状态
    public int category;
    public int is_delete;
    public int like;
    public int sign_life_time;

    /**
     * attributes and userStatus are read by neither constructor. They stay null until
     * setAttributes and setUserStatus are called, so their getters can return null even after a
     * complete room object has been parsed.
     */
    public ResponseAttributes attributes;
    //用户状态
    public ResponseUserStatus userStatus;

    //互动信息
    public String paas_access_token;
    public String sign_id;

    public AdvertInfoBean advert_info;

    /**
     * Leaves all strings and nested objects null and all ints 0.
     */
    public ResponseRoomInfo() {
    }
    /**
     * in must be non-null. Each assignment is independent, so the read order, which differs from
     * the field order, does not matter. A missing string key gives "", e.g. a payload without
     * "cover_image" yields cover_image "" rather than null.
     */
    public ResponseRoomInfo(JSONObject in){
            room_id = in.optString("room_id");
            subject = in.optString("subject");
            account_id = in.optInt("account_id");
            inav_id = in.optString("inav_id");
            channel_id = in.optString("channel_id");
            record_id = in.optString("record_id");
            start_time = in.optString("start_time");
            introduction = in.optString("introduction");
            category = in.optInt("category");
            cover_image = in.optString("cover_image");
            topics = in.optString("topics");
            layout = in.optInt("layout");
            status = in.optInt("status");
            is_delete = in.optInt("is_delete");
            message_approval = in.optInt("message_approval");
            created_at = in.optString("created_at");
            updated_at = in.optString("updated_at");
            app_id = in.optString("app_id");
            like = in.optInt("like");
            third_party_user_id = in.optString("third_party_user_id");
            paas_access_token = in.optString("paas_access_token");
            role_name = in.optString("role_name");
            sign_id = in.optString("sign_id");
            sign_life_time = in.optInt("sign_life_time");

            // advert_info stays null when the key is missing or holds a non-object, so callers
            // must null-check getAdvert_info().
            JSONObject inObj = in.optJSONObject("advert_info");
            if (inObj != null ){
                advert_info = new AdvertInfoBean(inObj);
            }

    }

    public ResponseAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(ResponseAttributes attributes) {
        this.attributes = attributes;
    }

    public ResponseUserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(ResponseUserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getInav_id() {
        return inav_id;
    }

    public void setInav_id(String inav_id) {
        this.inav_id = inav_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getMessage_approval() {
        return message_approval;
    }

    public void setMessage_approval(int message_approval) {
        this.message_approval = message_approval;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getThird_party_user_id() {
        return third_party_user_id;
    }

    public void setThird_party_user_id(String third_party_user_id) {
        this.third_party_user_id = third_party_user_id;
    }

    public String getPaas_access_token() {
        return paas_access_token;
    }

    public void setPaas_access_token(String paas_access_token) {
        this.paas_access_token = paas_access_token;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public int getSign_life_time() {
        return sign_life_time;
    }

    public void setSign_life_time(int sign_life_time) {
        this.sign_life_time = sign_life_time;
    }

    public AdvertInfoBean getAdvert_info() {
        return advert_info;
    }

    public void setAdvert_info(AdvertInfoBean advert_info) {
        this.advert_info = advert_info;
    }

    /**
     * Advertisement record nested in a room. id, status and alert_type come from optInt and
     * default to 0. The timestamps, deleted_at included, are kept as strings and become "" when
     * absent, so an empty deleted_at and a missing one look the same.
     */
    public static class AdvertInfoBean implements Serializable{
        public int id;
        public String room_id;
        public int status;
        public int alert_type;
        public String img_src;
        public String created_at;
        public String updated_at;
        public String deleted_at;

        /**
         * The room constructor builds this only after optJSONObject has returned a non-null
         * object.
         */
        public AdvertInfoBean(JSONObject in){
            id = in.optInt("id");
            room_id = in.optString("room_id");
            status = in.optInt("status");
            alert_type = in.optInt("alert_type");
            img_src = in.optString("img_src");
            created_at = in.optString("created_at");
            updated_at = in.optString("updated_at");
            deleted_at = in.optString("deleted_at");
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAlert_type() {
            return alert_type;
        }

        public void setAlert_type(int alert_type) {
            this.alert_type = alert_type;
        }

        public String getImg_src() {
            return img_src;
        }

        public void setImg_src(String img_src) {
            this.img_src = img_src;
        }


        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }
    }
}
