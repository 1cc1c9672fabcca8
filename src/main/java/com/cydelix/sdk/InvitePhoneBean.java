package com.cydelix.sdk;

import lombok.Data;

/**
 * A person to invite by phone: name, number and user id.
 */
@Data
public class InvitePhoneBean {
    public String name;
    public String phoneNumber;
    public String userId;
}
