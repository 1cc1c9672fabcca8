package com.cydelix.sdk;

/**
 * The audio a caller prefers on joining; VOIP and PSTN are the bits of AllowUserChooseVoiceType.
 */
public enum PreferredVoiceType {
    NONE(0),
    VOIP(1),
    PSTN(2),
    NO_VOICE(8);

    public int value;

    PreferredVoiceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
