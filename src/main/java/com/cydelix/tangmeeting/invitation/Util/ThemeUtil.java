/*
 * Shared helpers for the invitation screens. getRandomAvator turns a name into a digit string, and
 * setHeadImage maps that digit to one of the avatar background drawables, so the same name always
 * gets the same colour in every adapter. controlInvitation shows the size of the ContactCollection
 * singleton on the invite button. showAlertDialog reports the PSTN scale from LoginContext in a
 * one-button dialog, and scrollToBottom puts off a horizontal scroll until the views have been
 * measured.
 */
package com.cydelix.tangmeeting.invitation.Util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cydelix.TangSdkApp;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.state.LoginContext;

public class ThemeUtil {

    /**
     * Returns the absolute hash of the text modulo 10 as a string, from "0" to "9", and blank or
     * null text gives "0". For example, a hash of -123 becomes 123 and then "3". Negating
     * Integer.MIN_VALUE overflows and stays negative, which gives "-8", and setHeadImage sends
     * that to its default case.
     */
    public static String getRandomAvator(String content) {

        int hashCode = 0;
        if (StringUtils.isNotBlank(content)) {
            hashCode = content.hashCode();
            if (hashCode < 0) {
                hashCode = 0 - hashCode;
            }
        }
        return hashCode % 10 + "";
    }

    /**
     * When ContactCollection holds any contacts, the view is enabled and shows the
     * selected-contact count; with zero contacts it is disabled and shows the plain invitation
     * text.
     */
    public static void controlInvitation(@Nullable TextView invitation) {

        int current = ContactCollection.getInstance().getContacts().size();

        if (current > 0) {
            invitation.setEnabled(true);
            invitation.setText(String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_invitation_count), current));
        } else {
            invitation.setEnabled(false);
            invitation.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_invitation));
        }
    }

    /**
     * 根据头像index确定头像资源
     *
     * @param headImage TextView
     */
    public static void setHeadImage(String headImageStr, TextView headImage) {
        // Anything that does not parse as an integer, null included, leaves the index at 0. Case 0
        // and every out-of-range value therefore get the same drawable.
        int headImageIndex = 0;
        try {
            headImageIndex = Integer.valueOf(headImageStr);
        } catch (Exception e) {
        }
        switch (headImageIndex) {
            case 0:
                headImage.setBackgroundResource(R.drawable.gnet_contact_radom_10);
                break;
            case 1:
                headImage.setBackgroundResource(R.drawable.gnet_contact_radom_1);
                break;
            case 2:
                headImage.setBackgroundResource(R.drawable.gnet_contact_radom_2);
                break;
            case 3:
                headImage.setBackgroundResource(R.drawable.gnet_contact_radom_3);
                break;
            case 4:
                headImage.setBackgroundResource(R.drawable.gnet_contact_radom_4);
                break;
            case 5:
                headImage.setBackgroundResource(R.drawable.gnet_contact_radom_5);
                break;
            case 6:
                headImage.setBackgroundResource(R.drawable.gnet_contact_radom_6);
                break;
            case 7:
                headImage.setBackgroundResource(R.drawable.gnet_contact_radom_7);
                break;
            case 8:
                headImage.setBackgroundResource(R.drawable.gnet_contact_radom_8);
                break;
            case 9:
                headImage.setBackgroundResource(R.drawable.gnet_contact_radom_9);
                break;
            default:
                headImage.setBackgroundResource(R.drawable.gnet_contact_radom_10);
                break;
        }
    }


    /**
     * 显示dialog
     */
    public static void showAlertDialog(Context context) {
        new QsAlertDialog.Builder(context)
                .setMessage(context.getString(R.string.gnet_no_vacancy_pstn_count, LoginContext.getInstance().getConfscalePSTN()))
                .setPositiveButton(context.getString(R.string.gnet_alert_dialog_sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    public static void scrollToBottom(final View scroll, final View inner) {

        // The handler binds to the calling thread's looper, so this must be called on a thread
        // that has one, normally the UI thread. Posting runs the scroll after pending layout, when
        // measured widths are available.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }

                // 内层宽度超过外层
                int offset = inner.getMeasuredWidth() - scroll.getWidth();
                if (offset < 0) {
                    offset = 0;
                }

                scroll.scrollTo(offset, 0);
            }
        });
    }
}
