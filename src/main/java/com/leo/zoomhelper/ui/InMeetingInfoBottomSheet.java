/*
 * Shows a bottom sheet with the current meeting's details and keeps its data-centre line up to
 * date while the sheet is resumed. onViewCreated fills topic, meeting number, host, invite link,
 * password and encryption once, from ZoomTools and the ConfMgr singleton, hiding each row that has
 * no data. The data-centre line alone is refreshed: on every resume and whenever the conference UI
 * bridge reports status 138 through a listener held only between onResume and onPause. Long clicks
 * on the invite link are consumed and only pass through instrumentation hooks.
 */
package com.leo.zoomhelper.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.leo.zoomhelper.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMBaseBottomSheetFragment;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Show meeting info on a bottom sheet.
 */
public class InMeetingInfoBottomSheet extends ZMBaseBottomSheetFragment implements View.OnLongClickListener {

    private static final String TAG = InMeetingInfoBottomSheet.class.getSimpleName();

    /**
     * Kept as a field, unlike the other views, because refreshTxtDataCenter rewrites it after
     * onViewCreated; it stays null until the view exists, which is why that method checks it
     * first.
     */
    private TextView mTxtDataCenter;

    /**
     * Registered in onResume and removed in onPause, so callbacks only arrive while the sheet is
     * in the foreground.
     */
    private final SdkConfUIBridge.SimpleSDKConfUIListener mConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long arg1) {
            // Only status 138 is handled and reported as consumed with true; every other status
            // returns false.
            switch (status) {
                case 138:
                    refreshTxtDataCenter();
                    return true;
            }
            return false;
        }
    };

    /**
     * Argument key of the invite link passed in by the caller, kept in the arguments so a recreated
     * sheet still has it; an empty string hides the invite row.
     */
    private static final String ARG_SHARE_LINK = "shareLink";

    /**
     * Used by the fragment manager to recreate the sheet; the link comes back with the arguments.
     */
    public InMeetingInfoBottomSheet() {
    }

    public InMeetingInfoBottomSheet(String link) {
        super();
        Bundle args = new Bundle();
        args.putString(ARG_SHARE_LINK, link);
        setArguments(args);
    }

    /**
     * Does nothing when the manager is null; showNow commits the fragment synchronously under TAG,
     * which is the tag dismiss looks up later.
     */
    public static void showPop(FragmentManager fragmentManager, String link) {
        if (fragmentManager != null) {
            new InMeetingInfoBottomSheet(link).showNow(fragmentManager, TAG);
        }
    }

    /**
     * Looks the sheet up by the same TAG that showPop used, so only a sheet shown through showPop
     * is found.
     */
    public static boolean dismiss(FragmentManager fragmentManager) {
        return dismiss(fragmentManager, TAG);
    }

    @Override
    protected View onGetContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_in_meeting_info_bottom_sheet_cus, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView txtMeetingTtitle = view.findViewById(R.id.txtMeetingTtitle);
        TextView txtMeetingIdTitle = view.findViewById(R.id.txtMeetingIdTitle);
        TextView txtMeetingIdContent = view.findViewById(R.id.txtMeetingIdContent);
        TextView txtHostTitle = view.findViewById(R.id.txtHostTitle);
        TextView txtHostContent = view.findViewById(R.id.txtHostContent);
        TextView txtPasswordContent = view.findViewById(R.id.txtPasswordContent);
        TextView txtInviteLinkContent = view.findViewById(R.id.txtInviteLinkContent);
        TextView txtParticipantIdContent = view.findViewById(R.id.txtParticipantIdContent);
        TextView tvEncryption = view.findViewById(R.id.txtEncryption);
        ImageView imgEncryption = view.findViewById(R.id.imgEncryption);

        View passwordContainer = view.findViewById(R.id.passwordContainer);
        View encryptionContainer = view.findViewById(R.id.encryptionContainer);
        View inviteLinkContainer = view.findViewById(R.id.inviteLinkContainer);
        View participantIdContainer = view.findViewById(R.id.participantIdContainer);

        mTxtDataCenter = view.findViewById(R.id.txtDataCenter);

        // The listener consumes the long click and only notifies instrumentation, so no other
        // long-click handling runs on the link text.
        txtInviteLinkContent.setOnLongClickListener(this);


        // topic
        txtMeetingTtitle.setText(ZoomTools.getMeetingTopic());

        // meeting id (webinar id)
        txtMeetingIdTitle.setText(ZoomTools.isWebinar() ?
                R.string.zm_lbl_webinar_id2_150183 : R.string.zm_lbl_meeting_id2);
        txtMeetingIdContent.setText(ZoomTools.getFormattedMeetingNumber());
        // Screen readers get the number read one digit at a time instead of as a single large
        // value.
        txtMeetingIdContent.setContentDescription(ZmAccessibilityUtils.getDigitByDigitNumber(
                txtMeetingIdContent.getText()));

        // meeting host
        txtHostTitle.setText(R.string.zm_lbl_waiting_room_chat_title_host);
        txtHostContent.setText(ZoomTools.getMeetingHostName());

        // participant id is always hidden
        participantIdContainer.setVisibility(View.GONE);

        // invite link
        String shareLink = getArguments() == null ? null : getArguments().getString(ARG_SHARE_LINK);
        if("".equals(shareLink)){
            // The row shows only when shareLink is not the empty string and the meeting is not
            // view-only; both of the other cases leave the row GONE.
            inviteLinkContainer.setVisibility(View.GONE);
        }else {
            if (ConfMgr.getInstance().isViewOnlyMeeting()) {
                inviteLinkContainer.setVisibility(View.GONE);
            } else {
                inviteLinkContainer.setVisibility(View.VISIBLE);
                txtInviteLinkContent.setText(shareLink);
            }
        }

        // password
        String password = ZoomTools.getMeetingPassword();
        // ZoomTools returns an empty password inside a BO meeting or when there is no conference
        // context, so the row is hidden in those cases too.
        if (ZmStringUtils.isEmptyOrNull(password)) {
            passwordContainer.setVisibility(View.GONE);
        } else {
            passwordContainer.setVisibility(View.VISIBLE);
            txtPasswordContent.setText(password);
            txtPasswordContent.setContentDescription(ZmAccessibilityUtils.getDigitByDigitNumber(
                    txtPasswordContent.getText()));
        }

        // encryption: 1 = ECB, 2 = GCM
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // Without a conference context the encryption row is hidden and neither switch below runs.
        if (confContext == null) {
            encryptionContainer.setVisibility(View.GONE);
        } else {
            int encryptType = confContext.getConfEncryptionAlg();
            switch (encryptType) {
                case 1: {
                    tvEncryption.setText(R.string.zm_lbl_encryption_ecb_155209);
                    imgEncryption.setImageResource(R.drawable.ic_encryption_ecb_dimmed_on_dark);
                    break;
                }
                case 2: {
                    tvEncryption.setText(R.string.zm_lbl_encryption_gcm_155209);
                    imgEncryption.setImageResource(R.drawable.ic_encryption_gcm_on_dark);
                    break;
                }
                // Any algorithm value other than 1 or 2 hides the row, and the pre-N block below
                // then changes nothing either.
                default:
                    encryptionContainer.setVisibility(View.GONE);
                    break;
            }

            // On devices below Android N the icons chosen in the switch are swapped for icon_ecb
            // or icon_gcm, so this block must stay after the switch or its choice would be
            // overwritten.
            if (!ZmOsUtils.isAtLeastN()) {
                if (encryptType == 1) {
                    imgEncryption.setImageResource(R.drawable.icon_ecb);
                } else if (encryptType == 2) {
                    imgEncryption.setImageResource(R.drawable.icon_gcm);
                }
            }
        }
    }

    /**
     * The line is refreshed before the listener is added so it is current even if no status event
     * arrives while the sheet is open.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshTxtDataCenter();

        SdkConfUIBridge.getInstance().addListener(mConfUIListener);
    }

    /**
     * Removing the listener before super.onPause keeps status callbacks from reaching the sheet
     * once it is pausing.
     */
    @Override
    public void onPause() {
        SdkConfUIBridge.getInstance().removeListener(mConfUIListener);
        super.onPause();
    }

    /**
     * Returns silently when called before the view exists or when there is no conference context,
     * leaving the line as it was.
     */
    private void refreshTxtDataCenter() {
        if (mTxtDataCenter == null) {
            return;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }

        // Made visible first so that a GONE left by an earlier refresh does not stick when the
        // region type changes.
        mTxtDataCenter.setVisibility(View.VISIBLE);

        // Type 0 hides the line; types 2 and 3 show fixed strings; type 1 builds a region list,
        // and any other value keeps the line visible with its previous text.
        switch (confContext.getDcRegionInfoType()) {
            case 0:
                mTxtDataCenter.setVisibility(View.GONE);
                break;
            case 1:
                String meetRegion = confContext.getDcNetRegion();
                ArrayList<String> dcRegions = confContext.getDcRegions();
                // The text set in the else branch is replaced later in this case by the formatted
                // region list, or kept when there is no region list.
                if (ZmStringUtils.isEmptyOrNull(meetRegion) && dcRegions.size() != 0) {
                    mTxtDataCenter.setVisibility(View.GONE);
                } else {
                    mTxtDataCenter.setText(
                            getString(R.string.zm_lbl_in_meeting_info_data_center_zoom_network_151960, meetRegion));
                }
                if (dcRegions.size() == 0) {
                    break;
                }

                String dcRegionFormat;
                String dcRegionsStr1;
                String dcRegionsStr2 = "";
                // A single region uses the "one" format with that region as the second argument
                // and an empty third.
                if (dcRegions.size() == 1) {
                    dcRegionFormat = getString(R.string.zm_lbl_in_meeting_info_data_center_zoom_network_one_160920);
                    dcRegionsStr1 = dcRegions.get(0);
                } else {
                    dcRegionFormat = getString(R.string.zm_lbl_in_meeting_info_data_center_zoom_network_other_160920);
                    StringBuilder dcRegionsStr1Builder = new StringBuilder();
                    // All regions but the last are comma-joined, and the last goes in the third
                    // argument; for ["A", "B", "C"] the second argument is "A, B" and the third is
                    // "C".
                    for (int i = 0; i < dcRegions.size() - 1; i++) {
                        if (i > 0) {
                            dcRegionsStr1Builder.append(", ");
                        }
                        dcRegionsStr1Builder.append(dcRegions.get(i));
                    }
                    dcRegionsStr1 = dcRegionsStr1Builder.toString();
                    dcRegionsStr2 = dcRegions.get(dcRegions.size() - 1);
                }
                // The meeting region always fills the first format argument, whichever format
                // string was chosen.
                String dcRegionsWithRegion = String.format(dcRegionFormat, meetRegion, dcRegionsStr1, dcRegionsStr2);
                mTxtDataCenter.setText(dcRegionsWithRegion);
                break;
            case 2:
                mTxtDataCenter.setText(R.string.zm_lbl_in_meeting_info_data_center_zoom_network_one_160920);
                break;
            case 3:
                mTxtDataCenter.setText(R.string.zm_lbl_in_meeting_info_data_center_customer_network_151960);
                break;
        }
    }

    /**
     * Returning true marks the long click as consumed; nothing else happens besides the
     * instrumentation enter and exit calls.
     */
    @Override
    public boolean onLongClick(View view) {
        NBSActionInstrumentation.onLongClickEventEnter(view, this);
        NBSActionInstrumentation.onLongClickEventExit();
        return true;
    }
}
