package com.cydelix.client.tangsdkwapper;

import com.cydelix.client.bean.CbTangUser;

/**
 * Attendee callbacks, fanned out by MainBusiness through reflection on these names.
 */
public interface ISdkUserListener {
    void onCbUserAdded(CbTangUser user);

    void onCbUserPropertyChanged(CbTangUser user);

    void onCbUserRemoved(CbTangUser user);

    void onCbUserAudioSelected(CbTangUser user);
}
