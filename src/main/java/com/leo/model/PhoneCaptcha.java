/*
 * Pairs a captcha value with the number of seconds to wait.
 */
package com.leo.model;

import lombok.Data;

/**
 * 验证码
 */
@Data
public class PhoneCaptcha {
    /**
     * 等待时间
     */
    public Long waitSecond ;
    public String captcha ;

    public boolean canEqual(Object o) {
        return o instanceof PhoneCaptcha;
    }
}
