package com.cydelix.net.http.resp.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A contact as the invitation screens show it: id, name, phone, email, avatar, description
 * (position) and company.
 */
@Data
@NoArgsConstructor
public class ContactData {
    public String id;
    public String name;
    public String phone;
    public String email;
    public String avatar;
    public String desc;
    public String company;

    public ContactData(String id, String name, String phone, String email, String avatar, String desc, String company) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.avatar = avatar;
        this.desc = desc;
        this.company = company;
    }
}
