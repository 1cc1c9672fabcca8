package com.cydelix.tangmeeting.meeting.record;

/**
 * A layout message for the recording server (MPS), sent as a customized message to user 800.
 */
public interface IRecordMessageBean {

    String toMesssage();
}
