// Stand-in for the meeting SDK's share kinds (renamed Zoom internals, not served).
package com.belrozo.videobox.confapp.meeting.confhelper;

public interface ShareOptionType {
    int SHARE_SCREEN = 0;
    int SHARE_IMAGE = 1;
    int SHARE_URL = 2;
}
