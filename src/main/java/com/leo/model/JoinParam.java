/*
 * Options for joining a meeting, sent across Parcels through Parceler. The wrapper reads and
 * writes these fields by name, so renaming one breaks it.
 */
package com.leo.model;

import lombok.Data;
import lombok.ToString;

import org.parceler.Parcel;

@ToString
@Parcel
@Data
public class JoinParam {

    /**
     * 会议室号码
     */
    public String meetingNo;
    /**
     * 昵称
     */
    public String nickName;
    public String email;
    public String password;
    /**
     * 不打开视频
     */
    public boolean noVideo;
    /**
     * 不打开音频
     */
    public boolean noAudio;
    /**
     * 打开结束会议
     */
    public boolean finish;
    /**
     * 首先共享
     */
    public boolean share;
    public boolean other;
    /**
     * The only field that defaults to true.
     */
    public boolean checkPassword = true;
}
