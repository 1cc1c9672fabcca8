/*
 * Fixed reply codes for the bridge: value becomes CallBackParam.code and text becomes its data,
 * with 0 for success, 5000 to 5004 for request problems and 6000 for unexpected failures.
 */
package com.aldemex.smart.vvmeeting.js;

/**
 * description：错误枚举<br>
 */
public enum JsErrorEnum {
    // 0 规定为成功
    SUCCESS(0, "成功"),
    // 6000 未知错误
    UNKNOWN(6000, "未知错误"),
    //协议错误
    PROTOCOL(5000, "协议错误"),
    //未实现方法
    NO_METHODS(5001, "未实现方法"),
    //参数错误
    PARAMS_ERROR(5002, "参数错误"),
    //不支持的功能
    UN_SUPPORT(5003, "客户端不支持"),
    //未登录
    UN_LOGIN(5004, "需用户未登录"),
    ;

    JsErrorEnum(Integer value, String text){
        this.value = value;
        this.text = text;
    }

    public final Integer value;
    public final String text;

    public Integer getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
