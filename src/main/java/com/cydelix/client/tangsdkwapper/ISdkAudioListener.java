package com.cydelix.client.tangsdkwapper;

import com.cydelix.client.bean.CbAudioProperty;

/**
 * Audio callbacks, fanned out by MainBusiness.broadcastAudio through reflection on these names.
 */
public interface ISdkAudioListener {
    void onCbAudioPropertyChanged(CbAudioProperty audioStatus);

    void onCbSpeakingIdsChanged(String speakingIds);

    void onCbSpeakingNamesChanged(String speakingNames);
}
