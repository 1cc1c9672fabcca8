package com.cydelix.http.biz.resp;

import java.util.List;

import lombok.Data;

/**
 * The user's usable coupons.
 */
@Data
public class CouponListResp {
    public List<Object> data;
}
