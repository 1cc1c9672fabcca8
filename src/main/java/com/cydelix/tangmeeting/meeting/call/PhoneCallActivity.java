/*
 * Dial pad screen that returns the entered number to its caller in the "PhoneNum" extra with
 * RESULT_OK, then finishes. When it is started with a TYPE extra of 2, the app bar also offers a
 * skip action that returns an empty "PhoneNum" instead.
 */
package com.cydelix.tangmeeting.meeting.call;

import android.content.Intent;
import android.view.View;

import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AppBar;

/**
 * Description 拨打电话界面
 */

public class PhoneCallActivity extends BaseDailActivity {
    @Override public boolean keepScreenOn() {
        // Unlike the invitation dialer, this screen keeps the display on.
        return true;
    }

    @Override public void onDailBtnClick() {
        String dailedPhoneNumber = getCurrentPhoneText();
        // Blank input does nothing, and the screen stays open.
        if (StringUtils.isBlank(dailedPhoneNumber)) return;
        Intent intent = new Intent();
        intent.putExtra("PhoneNum", getPhoneNumber(dailedPhoneNumber));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override public void afterInitView() {
        if (getIntent().hasExtra("TYPE")) {
            int type = getIntent().getIntExtra("TYPE", 0);
            if (type == 2) {
                AppBar mAppbar_phonecall = (AppBar) findViewById(R.id.id_phone_call_appbar);
                mAppbar_phonecall.showRightText(getString(R.string.gnet_not_call_phone));
                mAppbar_phonecall.setRightBtnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent();
                        // An empty string, not a missing extra, tells the caller that no number
                        // was chosen.
                        intent.putExtra("PhoneNum", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }
    }
}
