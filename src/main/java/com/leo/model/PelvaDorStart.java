package com.leo.model;

import lombok.Data;
import lombok.ToString;

/**
 * Lombok generates accessors, equals, hashCode and toString; the fields are also public.
 */
@Data
@ToString
public class PelvaDorStart {

    /**
     * 微吼直播开始 session
     */
    public String accessToken;

    /**
     * 微吼直播开始 直播方向
     */
    public int isLivePortrait;

    /**
     * 微吼直播开始 播放地址
     */
    public String h5PlayUrl;

    /**
     * 直播开始 直播链接
     */
    public String h5StartUrl;



}
