package com.cydelix.net.http.resp.bean;

import lombok.Data;

/**
 * TODO-P9
 */
@Data
public class ContactData {
}
