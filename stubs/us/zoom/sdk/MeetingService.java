// Stand-in for the Zoom meeting SDK's meeting service (us.zoom.sdk, not served) and the meeting cloud behind it:
// rooms are opened by a host's start and looked up by number by a join, which checks the password. The meeting
// this device is in lives in ConfMgr; its screen is the activity the app names in the string resource
// zm_config_conf_activity. Every change of state goes to the listeners.
package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class MeetingService {

    /** A meeting open in the cloud. */
    static class Room {
        final String number;
        final String password;
        final String topic;
        final String hostName;
        final List<CmmUser> users = new CopyOnWriteArrayList<>();

        Room(String number, String password, String topic, String hostName) {
            this.number = number;
            this.password = password;
            this.topic = topic;
            this.hostName = hostName;
        }
    }

    private static final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private static final AtomicLong nodeIds = new AtomicLong(16778240);

    private final List<MeetingServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;
    private Room current;

    MeetingService() {
    }

    public void addListener(MeetingServiceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return status;
    }

    public long getCurrentMeetingNumber() {
        return current == null ? 0 : Long.parseLong(current.number);
    }

    /**
     * Starts (opens) the meeting as its host and enters it.
     */
    public int startMeetingWithParams(Context context, StartMeetingParams params) {
        if (status != MeetingStatus.MEETING_STATUS_IDLE) {
            return MeetingError.MEETING_ERROR_ALREADY_IN_MEETING;
        }
        if (!isNumber(params.meetingNo) || params.displayName == null) {
            return MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
        }
        Room room = rooms.computeIfAbsent(params.meetingNo, no -> new Room(no, params.password, params.topic, params.displayName));
        enter(context, room, params.displayName, params.displayName.equals(room.hostName), params.noAudio, params.noVideo);
        return MeetingError.MEETING_ERROR_SUCCESS;
    }

    /**
     * Joins an open meeting by number and password. A meeting that is not open, or a wrong password,
     * fails the join (reported to the listeners).
     */
    public int joinMeetingWithParams(Context context, JoinMeetingParams params) {
        if (status != MeetingStatus.MEETING_STATUS_IDLE) {
            return MeetingError.MEETING_ERROR_ALREADY_IN_MEETING;
        }
        if (!isNumber(params.meetingNo)) {
            return MeetingError.MEETING_ERROR_INCORRECT_MEETING_NUMBER;
        }
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING, MeetingError.MEETING_ERROR_SUCCESS);
        Room room = rooms.get(params.meetingNo);
        if (room == null) {
            fail(MeetingError.MEETING_ERROR_MEETING_NOT_EXIST);
        } else if (room.password != null && !room.password.isEmpty() && !room.password.equals(params.password)) {
            fail(MeetingError.MEETING_ERROR_PASSWORD_WRONG);
        } else {
            enter(context, room, params.displayName == null ? "" : params.displayName, false, params.noAudio, params.noVideo);
        }
        return MeetingError.MEETING_ERROR_SUCCESS;
    }

    /**
     * Leaves the meeting; a host's end closes it for everyone.
     */
    public void leaveCurrentMeeting(boolean end) {
        if (status == MeetingStatus.MEETING_STATUS_IDLE) {
            return;
        }
        setStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING, MeetingError.MEETING_ERROR_SUCCESS);
        Room room = current;
        boolean ended = end && ConfMgr.getInstance().isHost();
        ConfMgr.getInstance().leaveConf(ended);
        if (room != null && (ended || room.users.isEmpty())) {
            rooms.remove(room.number);
        }
    }

    /**
     * Another device's participant joins an open meeting (the cloud's side); returns false when it isn't open.
     */
    public static boolean addRemoteUser(String meetingNo, String screenName) {
        Room room = rooms.get(meetingNo);
        if (room == null) {
            return false;
        }
        CmmUser user = new CmmUser(nodeIds.incrementAndGet(), screenName, screenName.equals(room.hostName));
        user.setVideoOn(true);
        room.users.add(user);
        ConfMgr.getInstance().onUserChanged(user);
        return true;
    }

    /**
     * Another device opens a meeting as its host (the cloud's side).
     */
    public static void openRemoteMeeting(String meetingNo, String password, String topic, String hostName) {
        rooms.putIfAbsent(meetingNo, new Room(meetingNo, password, topic, hostName));
        addRemoteUser(meetingNo, hostName);
    }

    private void enter(Context context, Room room, String name, boolean host, boolean noAudio, boolean noVideo) {
        current = room;
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING, MeetingError.MEETING_ERROR_SUCCESS);
        CmmUser me = new CmmUser(nodeIds.incrementAndGet(), name, host);
        room.users.add(me);
        ConfMgr.getInstance().enterConf(new CmmConfContext(room.number, room.topic, room.password, room.hostName, false),
                room.users, me, false, noVideo, noAudio, new ConfMgr.ConfStateListener() {
                    @Override
                    public void onConnected() {
                        setStatus(MeetingStatus.MEETING_STATUS_INMEETING, MeetingError.MEETING_ERROR_SUCCESS);
                    }

                    @Override
                    public void onLeft(boolean ended) {
                        current = null;
                        setStatus(MeetingStatus.MEETING_STATUS_IDLE, MeetingError.MEETING_ERROR_SUCCESS);
                    }
                });
        Context app = context.getApplicationContext();
        int id = app.getResources().getIdentifier("zm_config_conf_activity", "string", app.getPackageName());
        Intent intent = new Intent();
        intent.setClassName(app, app.getString(id));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    private void fail(int error) {
        current = null;
        setStatus(MeetingStatus.MEETING_STATUS_FAILED, error);
        setStatus(MeetingStatus.MEETING_STATUS_IDLE, MeetingError.MEETING_ERROR_SUCCESS);
    }

    private void setStatus(MeetingStatus newStatus, int error) {
        status = newStatus;
        handler.post(() -> {
            for (MeetingServiceListener listener : listeners) {
                listener.onMeetingStatusChanged(newStatus, error, 0);
            }
        });
    }

    private static boolean isNumber(String s) {
        return s != null && s.matches("\\d{9,11}");
    }
}
