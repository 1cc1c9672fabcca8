// Stand-in for the meeting SDK's share chooser (renamed Zoom internals, not served): picks what to share
// and starts sharing it in the meeting.
package com.belrozo.videobox.view;

import com.belrozo.videobox.confapp.ConfMgr;

public class ShareTip {

    public static boolean selectShareType(int shareType) {
        return ConfMgr.getInstance().startShare(shareType);
    }
}
