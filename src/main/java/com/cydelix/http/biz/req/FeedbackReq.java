package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * Feedback mail; the caller fills no field of it in this SDK.
 */
@Data
public class FeedbackReq {
}
