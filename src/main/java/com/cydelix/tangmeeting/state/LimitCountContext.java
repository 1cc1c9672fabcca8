/*
 * Shows a one-button alert about the PSTN invitation limit. A single eagerly created instance is
 * shared through getInstance.
 */
package com.cydelix.tangmeeting.state;

import android.content.Context;
import android.content.DialogInterface;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.invitation.InvitationFragment;

public class LimitCountContext {
    public static LimitCountContext instance = new LimitCountContext();

    public static LimitCountContext getInstance() {
        return instance;
    }

    /**
     * Formats the message with the PSTN limit from LoginContext minus InvitationFragment's current
     * joinUserCount; for example, a limit of 10 with 7 joined puts 3 in the message.
     */
    public void showMaxInvitePSTNDialog(Context docContext) {
        QsAlertDialog maxInvitePstnDialog = new QsAlertDialog.Builder(docContext)
                .setMessage(docContext.getString(R.string.gnet_no_vacancy_pstn_count, LoginContext.getInstance().getConfscalePSTN() - InvitationFragment.joinUserCount))
                .setPositiveButton(docContext.getString(R.string.gnet_alert_dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button just closes the dialog; no other action follows.
                        dialog.dismiss();
                    }
                })
                .create();
        maxInvitePstnDialog.show();
    }
}
