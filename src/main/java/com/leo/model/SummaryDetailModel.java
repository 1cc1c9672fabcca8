package com.leo.model;

import java.util.List;

import lombok.Data;

/**
 * 会议纪要
 *
 */
@Data
public class SummaryDetailModel {

    /** 会议纪要的ID */
    public Long meetingContentId;

    /** 会议的主题 */
    public String ssMeetingTopic;

    /** 会议纪要的内容，json字符串 */
    public String ssContentJson;

    /**
     * 会议纪要的内容实体
     */
    @Data
    public static class SummaryContentJsonModel {
        /** 发言内容 */
        public List<SummaryContentCuesModel> paragraphs;
    }

    /**
     * 会议纪要发言内容
     */
    @Data
    public static class SummaryContentCuesModel {
        /** 内容明细 */
        public List<SummaryContentCuesItemModel> cues;
        /** 发言人 */
        public String speaker;
        /** 时间 */
        public long time;
        /** 原始文本 */
        public String text;
    }

    /**
     * 会议纪要发言内容明细
     */
    @Data
    public static class SummaryContentCuesItemModel{
        /** 文本 */
        public String text;
        /** 时间 */
        public String time;
    }
}
