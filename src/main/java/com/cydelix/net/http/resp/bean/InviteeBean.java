package com.cydelix.net.http.resp.bean;

import lombok.Data;

/**
 * A person invited to the conference, and whether they are in it now.
 */
@Data
public class InviteeBean {
    public long id;
    public String name;
    public String mobile;
    public String email;
    public boolean online;
}
