/*
 * Bottom sheet showing details of the meeting in progress: topic, meeting or webinar number, host,
 * passcode, encryption type and data-center region. onViewCreated fills the static rows once, from
 * ZmMeetingUtils and the ConfMgr conference context. The data-center line is refreshed separately,
 * on each resume and again whenever the conference UI reports a status event. The listener is
 * added in onResume and removed in onPause, so updates only reach the sheet while it is in the
 * foreground. Callers use the static show, dismiss and isShown helpers, which all find the sheet
 * by TAG.
 */
package com.aldemex.smart.vvmeeting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.aldemex.smart.vvmeeting.R;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.utils.meeting.ZmMeetingUtils;

import us.zoom.androidlib.app.ZMBaseBottomSheetFragment;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

public class InMeetingInfoBottomSheet  extends ZMBaseBottomSheetFragment implements View.OnLongClickListener {
    /**
     * Fragment tag that show, dismiss and isShown use to find an existing sheet in the
     * FragmentManager.
     */
    public static final String TAG = InMeetingInfoBottomSheet.class.getSimpleName();
    @Nullable
    public TextView mTxtDataCenter;
    @NonNull
    public ConfUI.IConfUIListener mConfUIListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int event, long data) {
            // 138: data center region info changed
            if (event == ConfUI.CMD_DC_REGION) {
                InMeetingInfoBottomSheet.this.refreshTxtDataCenter();
                // True reports the event as handled. Every other event returns false and leaves
                // the sheet unchanged.
                return true;
            }

            return false;
        }
    };

    public InMeetingInfoBottomSheet() {
    }

    /**
     * Does nothing for a null manager, or when a sheet is already registered under TAG, so
     * repeated calls do not stack copies.
     */
    static public void show(@Nullable FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            if (!isShown(fragmentManager)) {
                new InMeetingInfoBottomSheet().showNow(fragmentManager, TAG);
            }
        }
    }

    public static boolean dismiss(@Nullable FragmentManager fragmentManager) {
        return dismiss(fragmentManager, TAG);
    }

    @SuppressWarnings("WeakerAccess")
    static public boolean isShown(@Nullable FragmentManager fragmentManager) {
        return isShown(fragmentManager, TAG);
    }

    @Override
    public View onGetContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_in_meeting_info_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView txtMeetingTitle = view.findViewById(R.id.txtMeetingTtitle);
        TextView txtMeetingIdTitle = view.findViewById(R.id.txtMeetingIdTitle);
        TextView txtMeetingIdContent = view.findViewById(R.id.txtMeetingIdContent);
        TextView txtHostTitle = view.findViewById(R.id.txtHostTitle);
        TextView txtHostContent = view.findViewById(R.id.txtHostContent);
        TextView txtPasswordContent = view.findViewById(R.id.txtPasswordContent);
        TextView txtInviteLinkContent = view.findViewById(R.id.txtInviteLinkContent);
        TextView txtParticipantIdContent = view.findViewById(R.id.txtParticipantIdContent);
        TextView txtEncryption = view.findViewById(R.id.txtEncryption);
        ImageView imgEncryption = view.findViewById(R.id.imgEncryption);
        View passwordContainer = view.findViewById(R.id.passwordContainer);
        View encryptionContainer = view.findViewById(R.id.encryptionContainer);
        View inviteLinkContainer = view.findViewById(R.id.inviteLinkContainer);
        View participantIdContainer = view.findViewById(R.id.participantIdContainer);
        this.mTxtDataCenter = view.findViewById(R.id.txtDataCenter);
        txtInviteLinkContent.setOnLongClickListener(this);
        txtMeetingTitle.setText(ZmMeetingUtils.getMeetingTopic());
        int resId;
        // Meetings and webinars differ only in the label above the number. The number itself
        // always comes from the same formatted value.
        if (ZmMeetingUtils.isWebinar()) {
            resId = R.string.zm_lbl_webinar_id2_150183;
        } else {
            resId = R.string.zm_lbl_meeting_id2;
        }

        txtMeetingIdTitle.setText(resId);
        txtMeetingIdContent.setText(ZmMeetingUtils.getFormattedMeetingNumber());
        // The content description is derived from the text just set, so it must follow the setText
        // call above. Moving it earlier would describe stale text.
        txtMeetingIdContent.setContentDescription(ZmAccessibilityUtils.getDigitByDigitNumber(txtMeetingIdContent.getText()));
        txtHostTitle.setText(R.string.zm_lbl_waiting_room_chat_title_host);
        String hostName = ZmMeetingUtils.getMeetingHostName();
        txtHostContent.setText(hostName);

        // The participant ID and invite link rows are always hidden here.
        participantIdContainer.setVisibility(View.GONE);
        inviteLinkContainer.setVisibility(View.GONE);
        String strPassword = ZmMeetingUtils.getMeetingPassword();

        // A null or empty passcode hides the whole row. Otherwise the row is made visible, and its
        // accessibility text is set after the text, as for the meeting number.
        if (ZmStringUtils.isEmptyOrNull(strPassword)) {
            passwordContainer.setVisibility(View.GONE);
        } else {
            passwordContainer.setVisibility(View.VISIBLE);
            txtPasswordContent.setText(strPassword);
            txtPasswordContent.setContentDescription(ZmAccessibilityUtils.getDigitByDigitNumber(txtPasswordContent.getText()));
        }

        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfContext confContext = confMgr.getConfContext();
        // Without a conference context, the encryption row is hidden and no algorithm is read.
        if (confContext == null) {
            encryptionContainer.setVisibility(View.GONE);
        } else {
            // Value 1 selects the ECB label and icon, and 2 the GCM ones. Any other value hides
            // the row; for example, 0 leaves encryptionContainer gone and its label unset.
            int algVal = confContext.getConfEncryptionAlg();
            if (algVal == 1) {
                txtEncryption.setText(R.string.zm_lbl_encryption_ecb_155209);
                imgEncryption.setImageResource(R.drawable.ic_encryption_ecb_dimmed_on_dark);
            } else if (algVal == 2) {
                txtEncryption.setText(R.string.zm_lbl_encryption_gcm_155209);
                imgEncryption.setImageResource(R.drawable.ic_encryption_gcm_on_dark);
            } else {
                encryptionContainer.setVisibility(View.GONE);
            }

            // When ZmOsUtils.isAtLeastN reports false, the icon just chosen is swapped for
            // icon_ecb or icon_gcm, and the label stays. Other values need no branch because their
            // row is already hidden.
            if (!ZmOsUtils.isAtLeastN()) {
                if (algVal == 1) {
                    imgEncryption.setImageResource(R.drawable.icon_ecb);
                } else if (algVal == 2) {
                    imgEncryption.setImageResource(R.drawable.icon_gcm);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing before registering picks up any region change that happened while paused,
        // when no listener was attached.
        this.refreshTxtDataCenter();
        ConfUI.getInstance().addListener(this.mConfUIListener);
    }

    @Override
    public void onPause() {
        // Removed before super.onPause, so status events stop reaching this sheet once it leaves
        // the foreground.
        ConfUI.getInstance().removeListener(this.mConfUIListener);
        super.onPause();
    }

    /**
     * The view is made visible first, then the message type decides its content. Type 0 hides it.
     * Type 1 formats the first region string into a string resource, or hides the view if that
     * string is null or empty. Types 2 and 3 use fixed hybrid-network and customer-network
     * strings.
     */
    private void refreshTxtDataCenter() {
        if (this.mTxtDataCenter != null) {
            ConfMgr confMgr = ConfMgr.getInstance();
            CmmConfContext confContext = confMgr.getConfContext();
            // With no conference context, the view keeps whatever visibility and text it had
            // before.
            if (confContext != null) {
                this.mTxtDataCenter.setVisibility(View.VISIBLE);
                int msgType = confContext.getDcRegionMsgType();
                String strDc;
                // A type outside 0 to 3 matches no case, so the view stays visible with its
                // previous text.
                switch(msgType) {
                    case 0:
                        this.mTxtDataCenter.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Only index 0 of the region strings is read for type 1.
                        strDc = confContext.getDcRegionMsgString(0);
                        if (ZmStringUtils.isEmptyOrNull(strDc)) {
                            this.mTxtDataCenter.setVisibility(View.GONE);
                        } else {
                            this.mTxtDataCenter.setText(this.getString(R.string.zm_lbl_in_meeting_info_data_center_zoom_network_151960, strDc));
                        }
                        break;
                    case 2:
                        this.mTxtDataCenter.setText(R.string.zm_lbl_in_meeting_info_data_center_hybrid_network_151960);
                        break;
                    case 3:
                        this.mTxtDataCenter.setText(R.string.zm_lbl_in_meeting_info_data_center_customer_network_151960);
                }
            }

        }
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
