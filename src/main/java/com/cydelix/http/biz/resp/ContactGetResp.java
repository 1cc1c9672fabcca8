package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * Changed phone contacts; no field of it is read in this SDK.
 */
@Data
public class ContactGetResp {
}
