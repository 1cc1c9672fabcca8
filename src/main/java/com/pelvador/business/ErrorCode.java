package com.pelvador.business;

/**
 * The texts of the live SDK's request errors.
 */
public class ErrorCode {
    public static final String ERROR_MSG_ISLOGIN = "请先登录";
    public static final String ERROR_PARAM_STR = "参数错误";
}
