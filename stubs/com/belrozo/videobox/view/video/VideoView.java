// Stand-in for the meeting SDK's video view (renamed Zoom internals, not served; no renderer): shows, for each
// participant whose video is on, a tile with the name, and what is being shared.
package com.belrozo.videobox.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

public class VideoView extends LinearLayout {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void refresh() {
        removeAllViews();
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr.getShareType() >= 0 && confMgr.getMyself() != null) {
            addTile(confMgr.getMyself().getScreenName() + " ▶ share");
        }
        for (CmmUser user : confMgr.getUserList()) {
            if (user.isVideoOn()) {
                addTile(user.getScreenName());
            }
        }
    }

    private void addTile(String text) {
        TextView tile = new TextView(getContext());
        tile.setText(text);
        addView(tile);
    }
}
