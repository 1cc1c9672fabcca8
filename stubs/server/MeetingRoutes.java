/*
 * Stand-in for the meeting part of the app's backend (meeting-server-v2: scheduled meetings, their
 * members, the history of held meetings and their summaries) and the user-server-v2 calls of the
 * meeting screens (new-year control, phone captcha and its verification for guests). It keeps its
 * state in memory and answers from it: a created meeting gets a meeting number and is listed to its
 * host and invitees, found by number, updated and deleted, each in the meeting engine's cloud too; a meeting
 * that was held (hold(), what the meeting engine reports when it ends) becomes a history entry and, with a
 * transcript, a summary.
 */
package server;

import com.google.gson.Gson;
import com.leo.model.Meeting;
import com.leo.model.MeetingHistory;
import com.leo.model.MeetingRecurrenceBO;
import com.leo.model.MeetingUid;
import com.leo.model.NewYear;
import com.leo.model.PagerResult;
import com.leo.model.PhoneCaptcha;
import com.leo.model.ScheduleDayItem;
import com.leo.model.ScheduleItem;
import com.leo.model.ScheduleMeeting;
import com.leo.model.SummaryDetailModel;
import com.leo.model.User;
import com.leo.zoomhelper.enums.MeetingRecordTypeEnum;
import com.leo.zoomhelper.enums.MeetingRecurrenceType;
import com.leo.zoomhelper.enums.MeetingTypeEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MeetingRoutes {

    /** A meeting that took place: what the history and summary screens show of it. */
    public static class Held {
        public long historyId;
        public ScheduleMeeting meeting;
        public User host;
        public long start;
        public long end;
        public List<User> attendees = new ArrayList<>();
        /** The summary made from the transcript, or null when nothing was transcribed. */
        public Long contentVersionId;
        public String ssMeetingId;
        public String transcriptJson;
        public List<Long> summaryDeletedBy = new ArrayList<>();
    }

    private static final String SUMMARY_URL = "https://summary.meeting.example/#/detail/";

    private final BackendServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, ScheduleMeeting> meetings = new LinkedHashMap<>();
    private final Map<String, Long> hosts = new ConcurrentHashMap<>();
    private final List<Held> held = new ArrayList<>();
    private final Map<String, PhoneCaptcha> captchas = new ConcurrentHashMap<>();
    private final List<String> mails = new ArrayList<>();
    private NewYear newYear = new NewYear();
    private long nextMeetingId = 1;
    private long nextHistoryId = 1;
    private long nextContentId = 1;

    public MeetingRoutes(BackendServer s) {
        server = s;
        s.route("POST", "meeting-server-v2/api/v3/meeting/create", r -> r.user() == null ? BackendServer.invalidToken() : create(r.user(), r.json(ScheduleMeeting.class)));
        s.route("POST", "meeting-server-v2/api/v3/meeting/update", r -> r.user() == null ? BackendServer.invalidToken() : update(r.user(), r.json(ScheduleMeeting.class)));
        s.route("POST", "meeting-server-v2/api/v3/meeting/delete", r -> r.user() == null ? BackendServer.invalidToken() : delete(r.user(), r.query.get("meetingUid")));
        s.route("GET", "meeting-server-v2/api/v3/meeting/list/query2", r -> r.user() == null ? BackendServer.invalidToken() : BackendServer.ok(list(r.user())));
        s.route("GET", "meeting-server-v2/api/v3/meeting/getMeetingUidByTtMeetingId", r -> byNumber(r.user(), r.query.get("ttMeetingId")));
        s.route("GET", "meeting-server-v2/api/v3/meeting/members/list", r -> r.user() == null ? BackendServer.invalidToken() : members(r.query.get("meetingId"), r.query.get("historyId")));
        s.route("GET", "meeting-server-v2/api/v3/meeting/history/list", r -> r.user() == null ? BackendServer.invalidToken() : BackendServer.ok(history(r.user(), r.query.get("startTime"), r.query.get("endTime"), r.query.get("pageSize"))));
        s.route("GET", "meeting-server-v2/api/v3/meeting/history/detail/*", r -> r.user() == null ? BackendServer.invalidToken() : historyDetail(r.user(), r.tail));
        s.route("GET", "meeting-server-v2/api/v2/meetingContent/list", r -> r.user() == null ? BackendServer.invalidToken() : summaries(r.user(), r.query));
        s.route("GET", "meeting-server-v2/api/v2/meetingContent/content/detail", r -> r.user() == null ? BackendServer.invalidToken() : summaryDetail(r.user(), r.query.get("ssMeetingId")));
        s.route("POST", "meeting-server-v2/api/v2/meetingContent/sendMail/*", r -> r.user() == null ? BackendServer.invalidToken() : sendMail(r.user(), r.tail));
        s.route("POST", "meeting-server-v2/api/v2/meetingContent/user/delete/*", r -> r.user() == null ? BackendServer.invalidToken() : deleteSummary(r.user(), r.tail));
        s.route("GET", "user-server-v2/api/v3/user/getNewYearControl", r -> r.user() == null ? BackendServer.invalidToken() : BackendServer.ok(newYear));
        s.route("GET", "user-server-v2/api/v3/user/phone/send/captcha", r -> captcha(r.query.get("phone"), r.query.get("salt")));
        s.route("POST", "user-server-v2/api/v3/user/phone/verification", r -> verify(r.json(Map.class)));
    }

    /** Sets the new-year control that getNewYearControl answers. */
    public void setNewYear(NewYear newYear) {
        this.newYear = newYear;
    }

    /** The meetings the server holds now, by meetingUid. */
    public synchronized Map<String, ScheduleMeeting> meetings() {
        return new LinkedHashMap<>(meetings);
    }

    /** The e-mails sent so far: "address: topic". */
    public synchronized List<String> mails() {
        return new ArrayList<>(mails);
    }

    /** The captcha last sent to a phone, or null. */
    public String captchaOf(String phone) {
        PhoneCaptcha c = captchas.get(phone);
        return c == null ? null : c.getCaptcha();
    }

    /**
     * Records that the meeting took place from start to end with these attendees, as the meeting
     * engine reports it; a non-empty transcript ({speaker, text} pairs) makes its summary.
     */
    public synchronized Held hold(String meetingUid, long start, long end, List<User> attendees, List<String[]> transcript) {
        ScheduleMeeting meeting = meetings.get(meetingUid);
        Held h = new Held();
        h.historyId = nextHistoryId++;
        h.meeting = meeting;
        h.host = userById(hosts.get(meetingUid));
        h.start = start;
        h.end = end;
        h.attendees.addAll(attendees);
        if (!transcript.isEmpty()) {
            List<SummaryDetailModel.SummaryContentCuesModel> paragraphs = new ArrayList<>();
            long step = Math.max(1, (end - start) / transcript.size());
            for (int i = 0; i < transcript.size(); i++) {
                SummaryDetailModel.SummaryContentCuesModel p = new SummaryDetailModel.SummaryContentCuesModel();
                p.setSpeaker(transcript.get(i)[0]);
                p.setTime(start + i * step);
                SummaryDetailModel.SummaryContentCuesItemModel cue = new SummaryDetailModel.SummaryContentCuesItemModel();
                cue.setText(transcript.get(i)[1]);
                cue.setTime(String.valueOf(start + i * step));
                List<SummaryDetailModel.SummaryContentCuesItemModel> cues = new ArrayList<>();
                cues.add(cue);
                p.setCues(cues);
                paragraphs.add(p);
            }
            SummaryDetailModel.SummaryContentJsonModel content = new SummaryDetailModel.SummaryContentJsonModel();
            content.setParagraphs(paragraphs);
            h.transcriptJson = gson.toJson(content);
            h.contentVersionId = nextContentId++;
            h.ssMeetingId = UUID.randomUUID().toString().replace("-", "");
        }
        held.add(h);
        return h;
    }

    private User userById(Long id) {
        if (id == null) {
            return null;
        }
        for (User u : server.users()) {
            if (id.equals(u.getId())) {
                return u;
            }
        }
        return null;
    }

    /** No value: absent, blank, or the "null" a client path variable expands to. */
    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private synchronized Map<String, Object> create(User user, ScheduleMeeting m) {
        if (m == null || empty(m.getTopic())) {
            return BackendServer.error(400, "topic is empty");
        }
        boolean instant = m.getType() != null && m.getType() == MeetingTypeEnum.INSTANT.getValue();
        if (!instant && (m.getStartTime() == null || m.getDuration() == null || m.getDuration() <= 0)) {
            return BackendServer.error(400, "start time and duration are required");
        }
        m.setMeetingId(nextMeetingId++);
        m.setMeetingUid(UUID.randomUUID().toString().replace("-", ""));
        String number;
        do {
            number = String.valueOf(100_000_000L + (long) (random.nextDouble() * 900_000_000L));
        } while (find(number) != null);
        m.setTtMeetingId(number);
        if (instant) {
            m.setStartTime(System.currentTimeMillis());
        } else {
            m.setType(recurringType(m));
        }
        m.setUserName(user.getCn());
        m.setRealStartTime(null);
        m.setMixTime(null);
        meetings.put(m.getMeetingUid(), m);
        hosts.put(m.getMeetingUid(), user.getId());
        schedule(m, user);
        return BackendServer.ok(answer(m));
    }

    /** The meeting engine's cloud holds the meeting as it is now, to be started by its host and reported back once held. */
    private void schedule(ScheduleMeeting m, User host) {
        us.zoom.sdk.MeetingService.scheduleMeeting(m.getTtMeetingId(), m.getPassword(), m.getTopic(), host.getCn(), host::getToken,
                m.getStartTime() == null ? System.currentTimeMillis() : m.getStartTime(), m.getRecurrence() != null, this::reported);
    }

    /** The engine's report of a held meeting: its history entry, with the attendees as the users of their names. */
    private synchronized void reported(String number, long start, long end, List<String> names) {
        ScheduleMeeting m = find(number);
        if (m == null) {
            return;
        }
        List<User> attendees = new ArrayList<>();
        for (String name : names) {
            User known = server.users().stream().filter(u -> name.equals(u.getCn())).findFirst().orElse(null);
            if (known == null) {
                known = new User();
                known.setCn(name);
            }
            attendees.add(known);
        }
        hold(m.getMeetingUid(), start, end, attendees, new ArrayList<>());
    }

    /** A meeting that repeats is "recurring", with or without an end; others are scheduled. */
    private static int recurringType(ScheduleMeeting m) {
        if (m.getRecurrence() == null || empty(m.getRecurrence().getType()) || "0".equals(m.getRecurrence().getType())) {
            m.setRecurrence(null);
            return MeetingTypeEnum.SCHEDULED.getValue();
        }
        Long end = m.getRecurrence().getEndDateTime();
        return end == null || end == 0 ? MeetingTypeEnum.RECURRING.getValue() : MeetingTypeEnum.RECURRING_END.getValue();
    }

    private static Meeting answer(ScheduleMeeting m) {
        Meeting a = new Meeting();
        a.setMeetingUid(m.getMeetingUid());
        a.setZoomMeetingId(m.getTtMeetingId());
        a.setPassword(m.getPassword());
        return a;
    }

    private synchronized Map<String, Object> update(User user, ScheduleMeeting m) {
        ScheduleMeeting old = m == null ? null : meetings.get(m.getMeetingUid());
        if (old == null) {
            return BackendServer.error(404, "meeting not found");
        }
        if (!user.getId().equals(hosts.get(old.getMeetingUid()))) {
            return BackendServer.error(403, "only the host can change the meeting");
        }
        if (empty(m.getTopic())) {
            return BackendServer.error(400, "topic is empty");
        }
        m.setMeetingId(old.getMeetingId());
        m.setTtMeetingId(old.getTtMeetingId());
        m.setUserName(old.getUserName());
        if (old.getType() != MeetingTypeEnum.INSTANT.getValue()) {
            m.setType(recurringType(m));
        }
        m.setRole(null);
        m.setRealStartTime(null);
        m.setMixTime(null);
        meetings.put(m.getMeetingUid(), m);
        schedule(m, user);
        return BackendServer.ok(answer(m));
    }

    private synchronized Map<String, Object> delete(User user, String meetingUid) {
        if (!meetings.containsKey(meetingUid)) {
            return BackendServer.error(404, "meeting not found");
        }
        if (!user.getId().equals(hosts.get(meetingUid))) {
            return BackendServer.error(403, "only the host can cancel the meeting");
        }
        us.zoom.sdk.MeetingService.cancelMeeting(meetings.remove(meetingUid).getTtMeetingId());
        return BackendServer.ok(null);
    }

    /** The scheduled meetings of the user as host (role 0) or invitee (role 1), with copies per reader. */
    private synchronized List<ScheduleMeeting> list(User user) {
        List<ScheduleMeeting> list = new ArrayList<>();
        for (ScheduleMeeting m : meetings.values()) {
            if (m.getType() == MeetingTypeEnum.INSTANT.getValue()) {
                continue;
            }
            boolean host = user.getId().equals(hosts.get(m.getMeetingUid()));
            if (host || (m.getUserIds() != null && m.getUserIds().contains(user.getId()))) {
                ScheduleMeeting copy = gson.fromJson(gson.toJson(m), ScheduleMeeting.class);
                copy.setRole(host ? 0 : 1);
                if (copy.getRecurrence() == null) {
                    copy.setRecurrence(new MeetingRecurrenceBO());
                    copy.getRecurrence().setType(MeetingRecurrenceType.NONE.getValue());
                }
                list.add(copy);
            }
        }
        return list;
    }

    private synchronized ScheduleMeeting find(String number) {
        for (ScheduleMeeting m : meetings.values()) {
            if (m.getTtMeetingId().equals(number)) {
                return m;
            }
        }
        return null;
    }

    private synchronized Map<String, Object> byNumber(User user, String number) {
        ScheduleMeeting m = empty(number) ? null : find(number.replace(" ", ""));
        if (m == null) {
            return BackendServer.error(404, "meeting " + number + " does not exist");
        }
        MeetingUid uid = new MeetingUid();
        uid.setMeetingUid(m.getMeetingUid());
        uid.setTtMeetingUid(m.getTtMeetingId());
        uid.setPassword(m.getPassword());
        uid.setType(m.getType());
        uid.setOwner(user != null && user.getId().equals(hosts.get(m.getMeetingUid())));
        return BackendServer.ok(uid);
    }

    private synchronized Map<String, Object> members(String meetingId, String historyId) {
        if (!empty(historyId)) {
            for (Held h : held) {
                if (String.valueOf(h.historyId).equals(historyId)) {
                    return BackendServer.ok(h.attendees);
                }
            }
            return BackendServer.error(404, "history not found");
        }
        for (ScheduleMeeting m : meetings.values()) {
            if (String.valueOf(m.getMeetingId()).equals(meetingId)) {
                List<User> users = new ArrayList<>();
                if (m.getUserIds() != null) {
                    for (Long id : m.getUserIds()) {
                        User u = userById(id);
                        if (u != null) {
                            users.add(u);
                        }
                    }
                }
                return BackendServer.ok(users);
            }
        }
        return BackendServer.error(404, "meeting not found");
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static String hm(long time) {
        return new SimpleDateFormat("HH:mm").format(new Date(time));
    }

    private boolean took(User user, Held h) {
        if (h.host != null && user.getId().equals(h.host.getId())) {
            return true;
        }
        for (User u : h.attendees) {
            if (user.getId().equals(u.getId())) {
                return true;
            }
        }
        return false;
    }

    private ScheduleItem item(User user, Held h) {
        return new ScheduleItem().setDate(day(h.start)).setTime(hm(h.start) + "-" + hm(h.end))
                .setMeetingNumber(h.meeting.getTtMeetingId()).setTopic(h.meeting.getTopic())
                .setRole(h.host != null && user.getId().equals(h.host.getId()) ? 0 : 1);
    }

    /** Adds the item to the day group of its date, newest day first as the list is built. */
    private static void group(List<ScheduleDayItem> days, ScheduleItem item) {
        ScheduleDayItem day = days.isEmpty() ? null : days.get(days.size() - 1);
        if (day == null || !day.getDate().equals(item.getDate())) {
            day = new ScheduleDayItem();
            day.setDate(item.getDate());
            day.setDateDes(item.getDate());
            day.setMeetingHistoryListDetailDTOList(new ArrayList<>());
            days.add(day);
        }
        day.getMeetingHistoryListDetailDTOList().add(item);
    }

    /** The held meetings the user took part in, newest first, between the two days (inclusive). */
    private synchronized PagerResult<ScheduleDayItem> history(User user, String startDay, String endDay, String pageSize) {
        List<Held> mine = new ArrayList<>();
        for (Held h : held) {
            String d = day(h.start);
            if (took(user, h) && (empty(startDay) || d.compareTo(startDay) >= 0) && (empty(endDay) || d.compareTo(endDay) <= 0)) {
                mine.add(h);
            }
        }
        mine.sort((a, b) -> Long.compare(b.start, a.start));
        PagerResult<ScheduleDayItem> page = new PagerResult<>();
        int size = empty(pageSize) ? 10 : Integer.parseInt(pageSize);
        for (Held h : mine) {
            ScheduleItem item = item(user, h).setHistoryId(h.historyId);
            if (page.getResults().size() == size && !page.getResults().get(size - 1).getDate().equals(item.getDate())) {
                break;
            }
            group(page.getResults(), item);
        }
        page.setPageSize(size);
        page.setTotal(page.getResults().size());
        return page;
    }

    private synchronized Map<String, Object> historyDetail(User user, String historyId) {
        for (Held h : held) {
            if (String.valueOf(h.historyId).equals(historyId) && took(user, h)) {
                MeetingHistory d = new MeetingHistory();
                d.setDate(day(h.start));
                d.setTime(hm(h.start) + "-" + hm(h.end));
                d.setMeetingNumber(h.meeting.getTtMeetingId());
                d.setTopic(h.meeting.getTopic());
                d.setUserName(h.host == null ? null : h.host.getCn());
                d.setMeetingDuringTime((h.end - h.start) / 60_000);
                String recording = h.meeting.getSettings() == null ? null : h.meeting.getSettings().getAutoRecording();
                d.setIsRecord(recording != null && !recording.equals(MeetingRecordTypeEnum.NONE.getValue()) ? 1 : 0);
                d.setTotalMembers(new ArrayList<>(h.attendees));
                d.setTotalMembersCount((long) h.attendees.size());
                List<User> absent = new ArrayList<>();
                if (h.meeting.getUserIds() != null) {
                    for (Long id : h.meeting.getUserIds()) {
                        boolean came = false;
                        for (User u : h.attendees) {
                            came |= id.equals(u.getId());
                        }
                        User u = userById(id);
                        if (!came && u != null) {
                            absent.add(u);
                        }
                    }
                }
                d.setNotAttendingMembers(absent);
                d.setNotAttendingCount((long) absent.size());
                List<String> urls = new ArrayList<>();
                if (h.ssMeetingId != null) {
                    urls.add(SUMMARY_URL + h.ssMeetingId);
                }
                d.setDetailPageUrls(urls);
                return BackendServer.ok(d);
            }
        }
        return BackendServer.error(404, "history not found");
    }

    private boolean hasSummary(User user, Held h) {
        return h.contentVersionId != null && took(user, h) && !h.summaryDeletedBy.contains(user.getId());
    }

    /**
     * The user's summaries of type 1 (last 7 days), 2 (last 30 days) or 3 (all) whose topic holds
     * the search text, newest day first, in pages of pageSize days after the nextPageDate cursor.
     */
    private synchronized Map<String, Object> summaries(User user, Map<String, String> q) {
        String type = q.get("type");
        long now = System.currentTimeMillis();
        long from = "1".equals(type) ? now - 7L * 86_400_000 : "2".equals(type) ? now - 30L * 86_400_000 : Long.MIN_VALUE;
        String search = q.get("search");
        String cursor = q.get("nextPageDate");
        int size = empty(q.get("pageSize")) ? 10 : Integer.parseInt(q.get("pageSize"));
        List<Held> mine = new ArrayList<>();
        for (Held h : held) {
            if (hasSummary(user, h) && h.start >= from
                    && (empty(search) || h.meeting.getTopic().contains(search))
                    && (empty(cursor) || day(h.start).compareTo(cursor) < 0)) {
                mine.add(h);
            }
        }
        mine.sort((a, b) -> Long.compare(b.start, a.start));
        PagerResult<ScheduleDayItem> page = new PagerResult<>();
        for (Held h : mine) {
            ScheduleItem item = item(user, h).setContentVersionId(h.contentVersionId).setSsAppUrl(SUMMARY_URL + h.ssMeetingId);
            if (page.getResults().size() == size && !page.getResults().get(size - 1).getDate().equals(item.getDate())) {
                break;
            }
            group(page.getResults(), item);
        }
        page.setPageSize(size);
        page.setTotal(page.getResults().size());
        return BackendServer.ok(page);
    }

    private synchronized Map<String, Object> summaryDetail(User user, String ssMeetingId) {
        for (Held h : held) {
            if (h.ssMeetingId != null && h.ssMeetingId.equals(ssMeetingId) && took(user, h)) {
                SummaryDetailModel d = new SummaryDetailModel();
                d.setMeetingContentId(h.contentVersionId);
                d.setSsMeetingTopic(h.meeting.getTopic());
                d.setSsContentJson(h.transcriptJson);
                return BackendServer.ok(d);
            }
        }
        return BackendServer.error(404, "summary not found");
    }

    private synchronized Map<String, Object> sendMail(User user, String contentVersionId) {
        for (Held h : held) {
            if (String.valueOf(h.contentVersionId).equals(contentVersionId) && hasSummary(user, h)) {
                if (empty(user.getMail())) {
                    return BackendServer.error(400, "no e-mail address");
                }
                mails.add(user.getMail() + ": " + h.meeting.getTopic());
                return BackendServer.ok(null);
            }
        }
        return BackendServer.error(404, "summary not found");
    }

    private synchronized Map<String, Object> deleteSummary(User user, String contentVersionId) {
        for (Held h : held) {
            if (String.valueOf(h.contentVersionId).equals(contentVersionId) && hasSummary(user, h)) {
                h.summaryDeletedBy.add(user.getId());
                return BackendServer.ok(null);
            }
        }
        return BackendServer.error(404, "summary not found");
    }

    /** Sends a new 6-digit code to the phone (the answer carries it; the user types it in from the phone). */
    private Map<String, Object> captcha(String phone, String salt) {
        if (empty(phone) || empty(salt)) {
            return BackendServer.error(400, "phone is empty");
        }
        PhoneCaptcha c = new PhoneCaptcha();
        c.setCaptcha(String.format("%06d", random.nextInt(1_000_000)));
        c.setWaitSecond(60L);
        captchas.put(phone, c);
        return BackendServer.ok(c);
    }

    private Map<String, Object> verify(Map<?, ?> body) {
        Object phone = body == null ? null : body.get("phone");
        Object code = body == null ? null : body.get("verificationCode");
        PhoneCaptcha c = phone == null ? null : captchas.get(phone.toString());
        if (c == null || code == null || !c.getCaptcha().equals(code.toString())) {
            return BackendServer.error(400, "wrong verification code");
        }
        captchas.remove(phone.toString());
        return BackendServer.ok(null);
    }
}
