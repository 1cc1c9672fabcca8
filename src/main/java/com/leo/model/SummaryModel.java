package com.leo.model;

import lombok.Data;

/**
 * 会议纪要
 *
 */
@Data
public class SummaryModel {
    /**
     * 生成时间
     */
    public Long ssCreateTime;
    /**
     * 会议ID
     */
    public String ssMeetingId;
    /**
     * 会议主题
     */
    public String ssMeetingTopic;
    /**
     * 纪要详情地址
     */
    public String ssAppUrl;
}
