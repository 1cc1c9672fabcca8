/*
 * Carries seven public string fields describing a prepay payment request; Lombok @Data adds
 * getters, setters, equals and hashCode, and @ToString prints all fields.
 */
package com.leo.model;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class WechatPay {

    /**
     * 签名
     */
    public String sign;

    /**
     * 预支付id
     */
    public String prepayId;

    /**
     * 商户id
     */
    public String partnerId;

    /**
     * appId
     */
    public String appId;

    /**
     * 包
     */
    public String packageValue;

    /**
     * 时间戳
     */
    public String timeStamp;

    /**
     * 随机串
     */
    public String nonceStr;


}
