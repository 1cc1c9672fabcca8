package com.cydelix.client.callbackBean;

import com.tang.gnettangsdk.GNetTangSessionType;

/**
 * The type Cb session closed.
 */
public class CbSessionClosed {
    /**
     * Same shape as CbSessionCreated; the two are told apart only by their class.
     */
    public GNetTangSessionType sessionType;
    public int statusCode;

    /**
     * Instantiates a new Cb session closed.
     *
     * @param sessionType the session type
     * @param statusCode  the status code
     */
    public CbSessionClosed(GNetTangSessionType sessionType, int statusCode) {
        // Stores the session type and status code unchanged; null is kept as given.
        this.sessionType = sessionType;
        this.statusCode = statusCode;
    }

    /**
     * Gets session type.
     *
     * @return the session type
     */
    public GNetTangSessionType getSessionType() {
        return sessionType;
    }

    /**
     * Gets status code.
     *
     * @return the status code
     */
    public int getStatusCode() {
        return statusCode;
    }
}
