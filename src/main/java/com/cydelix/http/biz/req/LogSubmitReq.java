package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * TODO-P9
 */
@Data
public class LogSubmitReq {
}
