// Stand-in for the Zoom meeting SDK's meeting service (us.zoom.sdk, not served) and the meeting cloud behind it:
// rooms are scheduled (by the app's backend) or opened by a host's start and looked up by number by a join, which
// checks the password; a join before the host's start waits for it, but the host's own join, signed in, starts it.
// A meeting the backend scheduled is reported back to it once held (one that repeats waits for its next start), and
// its cancel fails the joins waiting for it. The meeting this device is in lives in ConfMgr; its screen is the
// activity the app names in the string resource zm_config_conf_activity, the waiting screen the one named in
// zm_config_wait_join_activity. Every change of state goes to the listeners.
package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

public class MeetingService {

    /** The backend that scheduled a meeting, told when it has been held: its number, start, end and who was in it. */
    public interface Backend {
        void held(String meetingNo, long start, long end, List<String> attendees);
    }

    /** A meeting open in the cloud. */
    static class Room {
        final String number;
        String password;
        String topic;
        String hostName;
        /** The engine account the backend scheduled it for (its host's token of the moment: each sign-in has a new one),
         *  and the backend it is reported to; null for others. */
        Supplier<String> hostAccount;
        Backend backend;
        /** When it was opened, and the names of all who were in it since. */
        long opened = System.currentTimeMillis();
        final Set<String> attendees = new LinkedHashSet<>();
        final List<CmmUser> users = new CopyOnWriteArrayList<>();
        /** Scheduled start (ms) and whether it repeats; a room opened by a start has none. */
        long startTime;
        boolean repeat;
        /** Opened by its host's start; until then joins wait (their entries). */
        boolean started = true;
        final List<Runnable> waiting = new CopyOnWriteArrayList<>();

        Room(String number, String password, String topic, String hostName) {
            this.number = number;
            this.password = password;
            this.topic = topic;
            this.hostName = hostName;
        }

        /** The host's start: the joins waiting for it enter. */
        void start(String host) {
            if (!started) {
                hostName = host;
                started = true;
                opened = System.currentTimeMillis();
                for (Runnable entry : waiting) {
                    entry.run();
                }
                waiting.clear();
            }
        }
    }

    private static final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private static final AtomicLong nodeIds = new AtomicLong(16778240);

    private final List<MeetingServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;
    private Room current;
    private Runnable waitingEntry;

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
        room.start(room.hostName);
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
        // the meeting's own host, signed in to the engine, starts it by her join, with no password as by her start
        boolean hostStarts = room != null && !room.started && room.hostAccount != null
                && room.hostAccount.get().equals(ZoomSDK.getInstance().account);
        if (room == null) {
            fail(MeetingError.MEETING_ERROR_MEETING_NOT_EXIST);
        } else if (!hostStarts && room.password != null && !room.password.isEmpty() && !room.password.equals(params.password)) {
            fail(MeetingError.MEETING_ERROR_PASSWORD_WRONG);
        } else if (!room.started && !hostStarts) {
            waitForHost(context, room, params);
        } else {
            // an open meeting is entered, or started by its host's join
            enter(context, room, params.displayName == null ? "" : params.displayName, !room.started, params.noAudio, params.noVideo);
            room.start(room.hostName);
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
        if (status == MeetingStatus.MEETING_STATUS_WAITINGFORHOST) {
            current.waiting.remove(waitingEntry);
            current = null;
            setStatus(MeetingStatus.MEETING_STATUS_IDLE, MeetingError.MEETING_ERROR_SUCCESS);
            return;
        }
        setStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING, MeetingError.MEETING_ERROR_SUCCESS);
        Room room = current;
        boolean ended = end && ConfMgr.getInstance().isHost();
        ConfMgr.getInstance().leaveConf(ended);
        if (room != null && (ended || room.users.isEmpty())) {
            if (room.backend != null) {
                room.backend.held(room.number, room.opened, System.currentTimeMillis(), new ArrayList<>(room.attendees));
            }
            // a repeating meeting waits for its host's next start; another is gone
            if (room.repeat) {
                room.started = false;
                room.users.clear();
                room.attendees.clear();
            } else {
                rooms.remove(room.number);
            }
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
        room.attendees.add(screenName);
        ConfMgr.getInstance().onUserChanged(user);
        return true;
    }

    /**
     * Another device opens a meeting as its host (the cloud's side).
     */
    public static void openRemoteMeeting(String meetingNo, String password, String topic, String hostName) {
        rooms.putIfAbsent(meetingNo, new Room(meetingNo, password, topic, hostName));
        rooms.get(meetingNo).start(hostName);
        addRemoteUser(meetingNo, hostName);
    }

    /**
     * The app's backend schedules a meeting (the cloud's side) for the host's engine account, or changes it: it
     * exists, and until its host starts it, it waits. When held, it is reported to the backend.
     */
    public static void scheduleMeeting(String meetingNo, String password, String topic, String hostName, Supplier<String> hostAccount,
                                       long startTime, boolean repeat, Backend backend) {
        Room room = rooms.computeIfAbsent(meetingNo, no -> {
            Room scheduled = new Room(no, password, topic, hostName);
            scheduled.started = false;
            return scheduled;
        });
        room.password = password;
        room.topic = topic;
        room.hostName = hostName;
        room.hostAccount = hostAccount;
        room.startTime = startTime;
        room.repeat = repeat;
        room.backend = backend;
    }

    /** The app's backend cancels a meeting (the cloud's side): its number no longer opens a meeting, and joins waiting for it fail. */
    public static void cancelMeeting(String meetingNo) {
        Room room = rooms.remove(meetingNo);
        if (room != null) {
            room.waiting.forEach(Runnable::run);
        }
    }

    /**
     * A join before the host's start: it waits, on the app's waiting screen, and enters at the host's start.
     */
    private void waitForHost(Context context, Room room, JoinMeetingParams params) {
        current = room;
        waitingEntry = () -> {
            waitingEntry = null;
            if (rooms.get(room.number) != room) {
                fail(MeetingError.MEETING_ERROR_MEETING_NOT_EXIST);
                return;
            }
            enter(context, room, params.displayName == null ? "" : params.displayName, false, params.noAudio, params.noVideo);
        };
        room.waiting.add(waitingEntry);
        setStatus(MeetingStatus.MEETING_STATUS_WAITINGFORHOST, MeetingError.MEETING_ERROR_SUCCESS);
        Intent intent = screen(context, "zm_config_wait_join_activity");
        intent.putExtra("meetingTopic", room.topic);
        intent.putExtra("meetingId", Long.parseLong(room.number));
        intent.putExtra("meetingDate", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(room.startTime)));
        intent.putExtra("meetingTime", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(room.startTime)));
        intent.putExtra("meetingIsRepeat", room.repeat);
        context.getApplicationContext().startActivity(intent);
    }

    /** The app's screen named in the given string resource. */
    private static Intent screen(Context context, String config) {
        Context app = context.getApplicationContext();
        int id = app.getResources().getIdentifier(config, "string", app.getPackageName());
        Intent intent = new Intent();
        intent.setClassName(app, app.getString(id));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void enter(Context context, Room room, String name, boolean host, boolean noAudio, boolean noVideo) {
        current = room;
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING, MeetingError.MEETING_ERROR_SUCCESS);
        CmmUser me = new CmmUser(nodeIds.incrementAndGet(), name, host);
        room.users.add(me);
        room.attendees.add(name);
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
        context.getApplicationContext().startActivity(screen(context, "zm_config_conf_activity"));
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
