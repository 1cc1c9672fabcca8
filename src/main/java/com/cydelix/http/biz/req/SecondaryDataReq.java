package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * Asks for the data a client loads after joining (user id, conference id, temporary conference id).
 */
@Data
public class SecondaryDataReq {
    public int userId;
    public String conferenceId;
    public String tempConferenceId;
    public int clientType;
    public String language;

    public SecondaryDataReq(int userId, String conferenceId, String tempConferenceId) {
        this.userId = userId;
        this.conferenceId = conferenceId;
        this.tempConferenceId = tempConferenceId;
    }
}
