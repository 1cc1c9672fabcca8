/*
 * Serializable holder of session settings: activity, watch and join ids, tokens, a picture quality
 * choice (0 high, 1 standard), bitrate, frame rate, screen orientation (0 portrait, 1 landscape),
 * buffer seconds and filter names. Defaults: standard quality, 500 bitrate, 20 fps, landscape,
 * 6-second buffer.
 */
package com.pelvador.uilibs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Param implements Serializable {

    //活动id
    public String webinar_id;
    //观看id
    public String join_id;
    public String broId = "";
    public String broToken = "YOUR_BRO_TOKEN";
    // 分辨率0:高清 1:标清
    public int pixel_type = 1;
    //视频码率
    public int videoBitrate = 500 ;
    //视频帧率
    public int videoFrameRate = 20;
    //屏幕模式 0：竖屏  1：横屏
    public int screenOri = 1;
    public String watchId = "";
    public String key = "";
    public int bufferSecond = 6;
    public String vssToken;
    public String vssRoomId;
    //滤镜名称
    public List<String> filters = new ArrayList<String>();
    public String noticeContent;
}
