/*
 * Full-screen dialog that lets the user start or join a meeting from this phone or from a paired
 * room. The static a overloads put arguments in a Bundle under the public key constants and show
 * the dialog unless shouldShow declines. Mode is MODE_START for starting, MODE_JOIN for joining by number, or
 * chosen from a ScheduledMeetingItem. onCreateView copies the arguments into fields. onResume
 * calls refreshViews to fill the paired room name and button labels, and registers with ZmZRMgr so a cleared
 * pairing refreshes the dialog; onPause and onDestroyView unregister. onClick routes each button
 * by the scheduled item first, then by mode.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZmZRMgr;
import com.belrozo.videobox.view.ChatMeetToolbar;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.io.Serializable;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class ZMJoinRoomDialog extends ZMDialogFragment
        implements View.OnClickListener, SimpleActivity.a, ZmZRMgr.IZRMgrListener {
    private static final String TAG = "ZMJoinRoomDialog";

    /**
     * Argument keys written by the static a methods and read back in onCreateView; a holds the
     * mode.
     */
    public static final String a = "mode";
    public static final String b = "videoOn";
    public static final String c = "usePMI";
    public static final String d = "confNumber";
    public static final String e = "screenName";
    public static final String f = "vanityUrl";
    public static final String g = "noAudio";
    public static final String h = "noVideo";

    /**
     * Key for the serializable scheduled item; when it is present, the item decides the click
     * behaviour.
     */
    public static final String i = "scheduledMeetingItem";

    /**
     * tvPairedRoom, which shows the paired room's name and also acts as a click target.
     */
    private TextView tvPairedRoom;

    /**
     * panelActions, shown while pairing info exists and hidden in favour of panelProcess otherwise.
     */
    private View panelActions;
    private Button btnJoinMeeting;

    private Button btnJoinFromRoom;

    /**
     * panelProcess, the panel refreshViews shows when no paired room is found.
     */
    private View panelProcess;
    private Button btnCancel;

    // Mode, 0: none, 1: start meeting, 2: join by ID
    int mode = 0;

    // Used when mode == 1 (start meeting)
    boolean videoOn = false;
    boolean usePMI = false;

    // Used when mode == 2 (join meeting)
    private long confNumber = 0;
    /**
     * Both come from the screenName and vanityUrl keys; vanityUrl is also passed when joining through
     * the room.
     */
    private String screenName = "";
    private String vanityUrl = "";
    /**
     * The noAudio and noVideo flags passed to ConfActivity.joinById.
     */
    private boolean noAudio = false;
    private boolean noVideo = false;

    /**
     * Nothing in this class posts to handler; onStop still drops any pending callbacks or messages.
     */
    private Handler handler = new Handler();

    /**
     * Scheduled item from the arguments; when non-null it overrides the mode in both button
     * branches.
     */
    private ScheduledMeetingItem scheduledMeetingItem;

    /**
     * Mode values stored under key a; MODE_NONE is the default when the argument is missing, and refreshViews
     * dismisses the dialog for it.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_START = 1;
    private static final int MODE_JOIN = 2;

    /**
     * Start mode MODE_START; the two flags later feed the phone start path and the MeetingHelper settings
     * for the room start.
     */
    public static void a(FragmentManager fragmentManager, boolean videoOn, boolean usePMI) {
        if (!shouldShow(fragmentManager, ZMJoinRoomDialog.class.getName(), null)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(a, MODE_START);
        bundle.putBoolean(b, videoOn);
        bundle.putBoolean(c, usePMI);
        ZMJoinRoomDialog dialog = new ZMJoinRoomDialog();
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        // showNow commits at once, so a second call sees the tag, and shouldShow can refuse a
        // duplicate.
        dialog.showNow(fragmentManager, ZMJoinRoomDialog.class.getName());
    }

    /**
     * Join mode MODE_JOIN; all six values are needed for either join path in onClick.
     */
    public static void a(FragmentManager fragmentManager, long confNumber, String screenName, String vanityUrl, boolean noAudio, boolean noVideo) {
        if (!shouldShow(fragmentManager, ZMJoinRoomDialog.class.getName(), null)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(a, MODE_JOIN);
        bundle.putLong(d, confNumber);
        bundle.putString(e, screenName);
        bundle.putString(f, vanityUrl);
        bundle.putBoolean(g, noAudio);
        bundle.putBoolean(h, noVideo);
        ZMJoinRoomDialog dialog = new ZMJoinRoomDialog();
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.showNow(fragmentManager, ZMJoinRoomDialog.class.getName());
    }

    public static void a(FragmentManager fragmentManager, ScheduledMeetingItem scheduledMeetingItem) {
        if (!shouldShow(fragmentManager, ZMJoinRoomDialog.class.getName(), null)) {
            return;
        }
        Bundle bundle = new Bundle();
        // Items the user may start for themselves open in start mode, and all others in join mode.
        bundle.putInt(a, scheduledMeetingItem.ismIsCanStartMeetingForMySelf() ? MODE_START : MODE_JOIN);
        bundle.putSerializable(i, scheduledMeetingItem);
        ZMJoinRoomDialog dialog = new ZMJoinRoomDialog();
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.showNow(fragmentManager, ZMJoinRoomDialog.class.getName());
    }
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Uses the full-screen dialog style with no title bar.
        setStyle(STYLE_NO_TITLE, R.style.ZMDialog_FullScreen);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.belrozo.videobox.fragment.ZMJoinRoomDialog",container);
        View view = inflater.inflate(R.layout.zm_join_room_dialog, container, false);

        tvPairedRoom = view.findViewById(R.id.tvPairedRoom);
        if (tvPairedRoom != null) {
            tvPairedRoom.setOnClickListener(this);
        }

        panelActions = view.findViewById(R.id.panelActions);
        btnJoinMeeting = view.findViewById(R.id.btnJoinMeeting);
        if (btnJoinMeeting != null) {
            btnJoinMeeting.setOnClickListener(this);
        }

        btnJoinFromRoom = view.findViewById(R.id.btnJoinFromRoom);
        if (btnJoinFromRoom != null) {
            btnJoinFromRoom.setOnClickListener(this);
        }

        panelProcess = view.findViewById(R.id.panelProcess);
        btnCancel = view.findViewById(R.id.btnCancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(this);
        }

        // With no arguments the fields keep their defaults; mode stays MODE_NONE, and refreshViews dismisses the
        // dialog on resume.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getInt(a, MODE_NONE);
            videoOn = bundle.getBoolean(b, false);
            usePMI = bundle.getBoolean(c, false);
            confNumber = bundle.getLong(d, 0);
            // getString with a default gives "" for keys not written, for example in the
            // scheduled-item variant.
            screenName = bundle.getString(e, "");
            vanityUrl = bundle.getString(f, "");
            noAudio = bundle.getBoolean(g, false);
            noVideo = bundle.getBoolean(h, false);

            scheduledMeetingItem = (ScheduledMeetingItem) bundle.getSerializable(i);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.belrozo.videobox.fragment.ZMJoinRoomDialog");
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.belrozo.videobox.fragment.ZMJoinRoomDialog");
        super.onResume();
        // The view is refreshed before the listener is added; later changes arrive through
        // onPairedZRInfoCleared, which calls refreshViews again.
        refreshViews();
        ZmZRMgr.getInstance().addZRDetectListener(this);
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.belrozo.videobox.fragment.ZMJoinRoomDialog");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());

        super.onPause();
        ZmZRMgr.getInstance().removeZRDetectListener(this);
    }

    @Override
    public void onPairedZRInfoCleared() {
        refreshViews();
    }

    @Override
    public void onDetectZoomRoomStateChange() {

    }

    @Override
    public void onMyDeviceListUpdate() {

    }

    @Override
    public void onDestroyView() {
        ZmZRMgr.getInstance().removeZRDetectListener(this);
        super.onDestroyView();
    }

    // Refreshes the paired room name and the button texts for the current mode
    private void refreshViews() {
        // Any missing view, or mode MODE_NONE, closes the dialog, because the rest of refreshViews and onClick rely
        // on them.
        if (tvPairedRoom == null || btnJoinFromRoom == null || btnJoinMeeting == null || panelProcess == null || panelActions == null || mode == MODE_NONE) {
            dismiss();
            return;
        }

        ZmZRMgr.PairedRoomInfo info = ZmZRMgr.getInstance().getPairedZRInfo();
        // Without a paired room the dialog is dismissed, and the panels switch to the process
        // view.
        if (info == null) {
            dismiss();
            panelProcess.setVisibility(View.VISIBLE);
            panelActions.setVisibility(View.GONE);
            tvPairedRoom.setVisibility(View.GONE);
            return;
        } else {
            // An empty room name keeps the text view's previous text.
            if (!ZmStringUtils.isEmptyOrNull(info.getName())) {
                tvPairedRoom.setText(info.getName());
            }
        }

        panelProcess.setVisibility(View.GONE);
        panelActions.setVisibility(View.VISIBLE);
        tvPairedRoom.setVisibility(View.VISIBLE);

        // Mode MODE_START shows "start" labels, and any other mode shows "join" labels, on both buttons.
        btnJoinFromRoom.setText(mode == MODE_START ? R.string.zm_btn_room_btn_start_from_room_179549 : R.string.zm_btn_room_btn_join_from_room_179549);

        btnJoinMeeting.setText(mode == MODE_START ? R.string.zm_btn_room_btn_start_from_my_phone_179549 : R.string.zm_btn_room_btn_join_from_my_phone_179549);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // Assumes the host is a ZMActivity; without an activity the click does nothing.
        ZMActivity activity = (ZMActivity) getActivity();
        if (activity == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        int id = v.getId();
        if (id == R.id.btnCancel) {
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
            return;
        } else if (id == R.id.btnJoinMeeting) {
            // The scheduled item is checked first, so its path wins even when a mode was also set.
            if (scheduledMeetingItem != null) {
                ChatMeetToolbar.a(activity, scheduledMeetingItem);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else if (mode == MODE_START) {
                com.belrozo.videobox.utils.meeting.e.a((FragmentActivity)activity, videoOn, usePMI);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else if (mode == MODE_JOIN) {
                // Joining by number also finishes the host activity. This branch has no early
                // return and reaches the exit call at the end.
                ConfActivity.joinById(activity, confNumber, screenName, vanityUrl, null, noAudio, noVideo);
                dismiss();
                activity.finish();
            }
        } else if (id == R.id.btnJoinFromRoom) {
            // If the room is already in a meeting, a bd dialog is shown with arguments 2 and 0,
            // and this dialog stays open.
            if (ZmZRMgr.getInstance().isRoomInMeeting()) {
                if (getActivity() instanceof ZMActivity) {
                    com.belrozo.videobox.dialog.bd.a(getActivity().getSupportFragmentManager(), 2, 0);
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (scheduledMeetingItem != null) {
                ZmZRMgr.PairedRoomInfo info = ZmZRMgr.getInstance().getPairedZRInfo();
                // Joining through the room needs the room's sharing key. Without it the dialog
                // simply closes.
                if (info != null && !ZmStringUtils.isEmptyOrNull(info.mSharingKey)) {
                    ZmZRMgr.getInstance().joinFromRoom(activity, scheduledMeetingItem, false);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (mode == MODE_START) {
                // Saves the video and PMI preferences before starting in special mode 0, so the
                // start uses them.
                MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
                if (meetingHelper != null) {
                    meetingHelper.setAlwaysMobileVideoOn(videoOn);
                    meetingHelper.setAlwaysUsePMI(usePMI);
                }

                PTApp.getInstance().startMeetingBySpecialMode(0);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else if (mode == MODE_JOIN) {
                ZmZRMgr.PairedRoomInfo info = ZmZRMgr.getInstance().getPairedZRInfo();
                if (info != null && !ZmStringUtils.isEmptyOrNull(info.mSharingKey)) {
                    // Joins by confNumber through special mode 0, passing the room's sharing key and
                    // the vanity URL.
                    ZmZRMgr.getInstance().joinMeetingBySpecialMode(0, confNumber, info.mSharingKey, null, vanityUrl, null);
                }
                dismiss();
                activity.finish();

            }
        }
        // Every path ends with onClickEventExit, which pairs the onClickEventEnter call at the
        // top.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * a, b and c, the three SimpleActivity.a callbacks, all return false.
     */
    @Override
    public final boolean a() {
        return false;
    }

    @Override
    public final boolean b() {
        return false;
    }

    @Override
    public final boolean c() {
        return false;
    }

    @Override
    public void onKeyboardOpen() {
    }

    @Override
    public void onKeyboardClosed() {
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.belrozo.videobox.fragment.ZMJoinRoomDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.belrozo.videobox.fragment.ZMJoinRoomDialog");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Plain serializable holder with public call and room fields.
     */
    public static class RoomInfo implements Serializable {
        public String callId;
        public String domain;
        public String name;
        public String targetNumber;
        public int handoffId;
    }
}
