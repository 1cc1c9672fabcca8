/*
 * Holds the inputs of a contact search: keyword, user id, result limit and conference id, as
 * public fields with matching accessors.
 */
package com.cydelix.http.biz.req;

public class SearchContactReq {
    public String keyword;
    /**
     * This is a primitive long, so a user id that is never set reads as 0 rather than null.
     */
    public long user_id;
    public Integer limit;
    public String conferenceId;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }
}
