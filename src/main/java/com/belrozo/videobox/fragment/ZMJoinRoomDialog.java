/*
 * Full-screen dialog that lets the user start or join a meeting from this phone or from a paired
 * room. The static a overloads put arguments in a Bundle under the public key constants and show
 * the dialog unless shouldShow declines. Mode is o for starting, p for joining by number, or
 * chosen from a ScheduledMeetingItem. onCreateView copies the arguments into fields. onResume
 * calls d to fill the paired room name and button labels, and registers with ZmZRMgr so a cleared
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
    private static final String m = "ZMJoinRoomDialog";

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
    private TextView v;

    /**
     * panelActions, shown while pairing info exists and hidden in favour of z otherwise.
     */
    private View w;
    private Button x;

    private Button y;

    /**
     * panelProcess, the panel d shows when no paired room is found.
     */
    private View z;
    private Button A;

    // Mode, 0: none, 1: start meeting, 2: join by ID
    int j = 0;

    // Used when mode == 1 (start meeting)
    boolean k = false;
    boolean l = false;

    // Used when mode == 2 (join meeting)
    private long q = 0;
    /**
     * r and s come from the screenName and vanityUrl keys; s is also passed when joining through
     * the room.
     */
    private String r = "";
    private String s = "";
    /**
     * t and u are the noAudio and noVideo flags passed to ConfActivity.joinById.
     */
    private boolean t = false;
    private boolean u = false;

    /**
     * Nothing in this class posts to C; onStop still drops any pending callbacks or messages.
     */
    private Handler C = new Handler();

    /**
     * Scheduled item from the arguments; when non-null it overrides the mode in both button
     * branches.
     */
    private ScheduledMeetingItem B;

    /**
     * Mode values stored under key a; n is the default when the argument is missing, and d
     * dismisses the dialog for it.
     */
    private static final int n = 0;
    private static final int o = 1;
    private static final int p = 2;

    /**
     * Start mode o; the two flags later feed the phone start path and the MeetingHelper settings
     * for the room start.
     */
    public static void a(FragmentManager fragmentManager, boolean videoOn, boolean usePMI) {
        if (!shouldShow(fragmentManager, ZMJoinRoomDialog.class.getName(), null)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(a, o);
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
     * Join mode p; all six values are needed for either join path in onClick.
     */
    public static void a(FragmentManager fragmentManager, long confNumber, String screenName, String vanityUrl, boolean noAudio, boolean noVideo) {
        if (!shouldShow(fragmentManager, ZMJoinRoomDialog.class.getName(), null)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(a, p);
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
        bundle.putInt(a, scheduledMeetingItem.ismIsCanStartMeetingForMySelf() ? o : p);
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

        v = (TextView) view.findViewById(R.id.tvPairedRoom);
        if (v != null) {
            v.setOnClickListener(this);
        }

        w = view.findViewById(R.id.panelActions);
        x = (Button) view.findViewById(R.id.btnJoinMeeting);
        if (x != null) {
            x.setOnClickListener(this);
        }

        y = (Button) view.findViewById(R.id.btnJoinFromRoom);
        if (y != null) {
            y.setOnClickListener(this);
        }

        z = view.findViewById(R.id.panelProcess);
        A = (Button) view.findViewById(R.id.btnCancel);
        if (A != null) {
            A.setOnClickListener(this);
        }

        // With no arguments the fields keep their defaults; mode stays n, and d dismisses the
        // dialog on resume.
        Bundle bundle = getArguments();
        if (bundle != null) {
            j = bundle.getInt(a, n);
            k = bundle.getBoolean(b, false);
            l = bundle.getBoolean(c, false);
            q = bundle.getLong(d, 0);
            // getString with a default gives "" for keys not written, for example in the
            // scheduled-item variant.
            r = bundle.getString(e, "");
            s = bundle.getString(f, "");
            t = bundle.getBoolean(g, false);
            u = bundle.getBoolean(h, false);

            B = (ScheduledMeetingItem) bundle.getSerializable(i);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.belrozo.videobox.fragment.ZMJoinRoomDialog");
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.belrozo.videobox.fragment.ZMJoinRoomDialog");
        super.onResume();
        // The view is refreshed before the listener is added; later changes arrive through
        // onPairedZRInfoCleared, which calls d again.
        d();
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
        d();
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
    private void d() {
        // Any missing view, or mode n, closes the dialog, because the rest of d and onClick rely
        // on them.
        if (v == null || y == null || x == null || z == null || w == null || j == n) {
            dismiss();
            return;
        }

        ZmZRMgr.PairedRoomInfo info = ZmZRMgr.getInstance().getPairedZRInfo();
        // Without a paired room the dialog is dismissed, and the panels switch to the process
        // view.
        if (info == null) {
            dismiss();
            z.setVisibility(View.VISIBLE);
            w.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
            return;
        } else {
            // An empty room name keeps the text view's previous text.
            if (!ZmStringUtils.isEmptyOrNull(info.getName())) {
                v.setText(info.getName());
            }
        }

        z.setVisibility(View.GONE);
        w.setVisibility(View.VISIBLE);
        v.setVisibility(View.VISIBLE);

        // Mode o shows "start" labels, and any other mode shows "join" labels, on both buttons.
        y.setText(j == o ? R.string.zm_btn_room_btn_start_from_room_179549 : R.string.zm_btn_room_btn_join_from_room_179549);

        x.setText(j == o ? R.string.zm_btn_room_btn_start_from_my_phone_179549 : R.string.zm_btn_room_btn_join_from_my_phone_179549);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        C.removeCallbacksAndMessages(null);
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
            if (B != null) {
                ChatMeetToolbar.a(activity, B);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else if (j == o) {
                com.belrozo.videobox.utils.meeting.e.a((FragmentActivity)activity, k, l);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else if (j == p) {
                // Joining by number also finishes the host activity. This branch has no early
                // return and reaches the exit call at the end.
                ConfActivity.joinById(activity, q, r, s, null, t, u);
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

            if (B != null) {
                ZmZRMgr.PairedRoomInfo info = ZmZRMgr.getInstance().getPairedZRInfo();
                // Joining through the room needs the room's sharing key. Without it the dialog
                // simply closes.
                if (info != null && !ZmStringUtils.isEmptyOrNull(info.mSharingKey)) {
                    ZmZRMgr.getInstance().joinFromRoom(activity, B, false);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (j == o) {
                // Saves the video and PMI preferences before starting in special mode 0, so the
                // start uses them.
                MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
                if (meetingHelper != null) {
                    meetingHelper.setAlwaysMobileVideoOn(k);
                    meetingHelper.setAlwaysUsePMI(l);
                }

                PTApp.getInstance().startMeetingBySpecialMode(0);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else if (j == p) {
                ZmZRMgr.PairedRoomInfo info = ZmZRMgr.getInstance().getPairedZRInfo();
                if (info != null && !ZmStringUtils.isEmptyOrNull(info.mSharingKey)) {
                    // Joins by number q through special mode 0, passing the room's sharing key and
                    // the vanity URL s.
                    ZmZRMgr.getInstance().joinMeetingBySpecialMode(0, q, info.mSharingKey, null, s, null);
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
