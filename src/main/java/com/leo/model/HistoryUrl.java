/*
 * Name and url pair whose toString gives only the name.
 */
package com.leo.model;

import lombok.Data;

/**
 * 历史地址保留
 */
@Data
public class HistoryUrl {

    public String name;
    public String url;

    @Override
    public String toString() {
        return name;
    }
}
