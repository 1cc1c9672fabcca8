/*
 * Result codes for link joining; SUCCESS is 0, failures are negative, and msgId defaults to 0.
 */
package com.cydelix.sdk.linkjoin

/**
 * 错误码
 */
enum class ErrorCode constructor(val code: Int, val msgId: Int = 0) {
    SUCCESS(0),
    ERROR(-1),
    EXCEPTION(-400),
    /**
     * 校验用户信息失败
     */
    CHECK_USERIFO_FAILED(-200),
    /**
     * 获取pcode失败
     */
    FAIL_GET_PCODE(-300),
    NO_NETWORK(-100)
}
