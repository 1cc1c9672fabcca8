package com.cydelix.net.http.req;

import lombok.Data;

/**
 * Request for the user's conference list; the caller fills no field of it in this SDK.
 */
@Data
public class ReqConferenceList {
}
