package com.cydelix.http.biz.req;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Deletes the user's server address book.
 */
@Data
@NoArgsConstructor
public class ContactDeleteReq {
    public int user_id;

    public ContactDeleteReq(int userId) {
        this.user_id = userId;
    }
}
