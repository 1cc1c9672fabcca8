package com.cydelix.sdk.callback;

/** Audio stream events that AudioManager fans out to its listeners. */
public interface AudioCallBack {
    default void onCallSuccess(String phoneNumber) {}
    default void onCallFailed(String phoneNumber, long errorCode) {}
    default void onEnableBroadcastToneResult(long userId, boolean result) {}
    default void onEnableHearInMuteResult(long userId, boolean result) {}
    default void OnSetPhoneUserHandUpStatus(long userId) {}
    default void OnShareSystemSound(int status) {}
    default void onSpeakingStatus(long userId) {}
    default void onMicrophoneAccess(int status) {}
    default void onMuteResError(int errorCode) {}
}
