package com.leo.model;

import lombok.Data;

/**
 * 会议纪要
 *
 */
@Data
public class SummaryDetailItemModel {

    /** 标题 */
    public String name;

    /** 内容 */
    public String text;
}
