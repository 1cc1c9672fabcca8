/*
 * Holds video meeting data with Lombok-generated accessors. Because getPassword is written by
 * hand, Lombok does not generate it, so callers using the getter receive the decrypted password;
 * direct reads of the public field get the stored form.
 */
package com.leo.model;

import com.leo.utils.SrcDesUtil;
import com.leo.utils.StringUtils;

import lombok.Data;
import lombok.ToString;

/**
 * 视频会议相关的实体类
 */
@Data
@ToString
public class Meeting {

    public String zoomMeetingId;
    public String meetingUid;
    /**
     * 加密存储，读取时需要解密
     */
    public String password;
    public String masterPassword;
    public String slavePassword;
    //会议Id
    public String conferenceId;
    /**会议引擎*/
    public Integer engine;
    /**
     * 直播预约状态提醒
     */
    public int messageAlert;
    /**超出直播观看上限状态*/
    public int liveMemberExceed;
    public String h5PlayUrl;
    /**直播推流地址*/
    public String livePushUrl;
    /**直播推流密钥*/
    public String livePushCipher;

    /**
     * Null or empty values are returned without attempting decryption; otherwise SrcDesUtil
     * decrypts the stored value, and any exception falls through to returning the stored value.
     */
    public String getPassword() {
        if (StringUtils.isEmpty(password)) {
            return password;
        }
        try {
            return SrcDesUtil.decryptData(password);
        } catch (Exception e) {
            // 解密失败时返回原值
        }
        return password;
    }

}
