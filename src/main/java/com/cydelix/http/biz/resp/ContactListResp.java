package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * TODO-P9
 */
@Data
public class ContactListResp {
}
