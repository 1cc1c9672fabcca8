package com.cydelix.http.biz.req;

import java.math.BigInteger;

import lombok.Data;

/**
 * Reads a page of the user's server address book.
 */
@Data
public class ContactGetReq {
    public int user_id;
    public String conferenceId;
    public int page;
    public int count;
    public int valid_contact;
    public BigInteger last_request_time;
}
