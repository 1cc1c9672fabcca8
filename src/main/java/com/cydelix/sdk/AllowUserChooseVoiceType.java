package com.cydelix.sdk;

/**
 * Bit set of the audio types a user may choose: VOIP 1, PSTN (dial-out) 2, CallIn 4; Nil leaves the
 * server's set in force.
 */
public enum AllowUserChooseVoiceType {
    AllowUserChooseVoiceType_Nil(0),
    AllowUserChooseVoiceType_VOIP(1),
    AllowUserChooseVoiceType_PSTN(2),
    AllowUserChooseVoiceType_PSTN_VOIP(3),
    AllowUserChooseVoiceType_CallIn(4),
    AllowUserChooseVoiceType_CallIn_VOIP(5);

    public int value;

    AllowUserChooseVoiceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
