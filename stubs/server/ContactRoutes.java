/*
 * Stand-in for the contacts part of the app's backend: the organisation tree and the staff
 * directory of user-server-v2, and the recent attendees of meeting-server-v2. It keeps the
 * departments in memory (each with its code o and the code of its parent) and answers from them
 * and from the users the server holds, grouped by their departmentNumber: the departments under a
 * code (the top ones for an empty code), the staff of a department, a paged search by name, and the
 * people a user has met in the meetings the meeting routes list for them.
 */
package server;

import com.google.gson.Gson;
import com.leo.model.Department;
import com.leo.model.PagerResult;
import com.leo.model.ScheduleMeeting;
import com.leo.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactRoutes {

    private static final String LIST = "meeting-server-v2/api/v3/meeting/list/query2";

    private final BackendServer server;
    private final Gson gson = new Gson();
    private final Map<String, Department> departments = new LinkedHashMap<>();
    private long nextDepartmentId = 1;

    public ContactRoutes(BackendServer s) {
        server = s;
        String o = "user-server-v2/api/v3/user/organizational/";
        s.route("GET", o + "getOrganizationalLevel", r -> r.user() == null ? BackendServer.invalidToken() : BackendServer.ok(children(r.query.get("o"))));
        s.route("GET", o + "getUserByOrganizational", r -> r.user() == null ? BackendServer.invalidToken() : BackendServer.ok(staff(r.query.get("o"))));
        // MyRestClient names it with a double slash, which the client's URI building folds into one.
        s.route("GET", "user-server-v2/api/v3/user/getUserListByName", r -> r.user() == null ? BackendServer.invalidToken() : byName(r.query));
        s.route("GET", "meeting-server-v2/api/v3/meeting/members/recently", r -> r.user() == null ? BackendServer.invalidToken() : recently(r));
    }

    /** Adds a department with code o under the department parentO (null for a top one). */
    public synchronized Department addDepartment(String o, String parentO, String name) {
        Department d = new Department();
        d.setId(nextDepartmentId++);
        d.setO(o);
        d.setSmartParentid(parentO);
        d.setDepartmentname(name);
        d.setSmartShortname(name);
        d.setSmartOrder(departments.size());
        departments.put(o, d);
        return d;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private synchronized List<Department> children(String o) {
        List<Department> list = new ArrayList<>();
        for (Department d : departments.values()) {
            if (empty(o) ? empty(d.getSmartParentid()) : o.equals(d.getSmartParentid())) {
                list.add(d);
            }
        }
        return list;
    }

    /** A user as others see them: without the sign-in token. */
    private User shown(User u) {
        User copy = gson.fromJson(gson.toJson(u), User.class);
        copy.setToken(null);
        return copy;
    }

    private List<User> sorted() {
        List<User> users = new ArrayList<>(server.users());
        users.sort(Comparator.comparing(User::getId));
        return users;
    }

    private List<User> staff(String o) {
        List<User> list = new ArrayList<>();
        for (User u : sorted()) {
            if (!empty(o) && o.equals(u.getDepartmentNumber())) {
                list.add(shown(u));
            }
        }
        return list;
    }

    /** Page pageNo (from 1) of pageSize users whose name holds the text, ignoring case. */
    private Map<String, Object> byName(Map<String, String> query) {
        int pageNo;
        int pageSize;
        try {
            pageNo = Integer.parseInt(query.get("pageNo"));
            pageSize = Integer.parseInt(query.get("pageSize"));
        } catch (NumberFormatException e) {
            return BackendServer.error(400, "pageNo and pageSize must be numbers");
        }
        String name = query.get("name");
        List<User> found = new ArrayList<>();
        if (!empty(name)) {
            String key = name.trim().toLowerCase(Locale.ROOT);
            for (User u : sorted()) {
                if (u.getCn() != null && u.getCn().toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(shown(u));
                }
            }
        }
        return BackendServer.ok(page(found, pageNo, pageSize));
    }

    private static PagerResult<User> page(List<User> all, int pageNo, int pageSize) {
        PagerResult<User> page = new PagerResult<>();
        int from = Math.max(0, (pageNo - 1) * pageSize);
        page.setResults(from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + pageSize)));
        page.setTotal(all.size());
        return page;
    }

    /**
     * The people the user shares meetings with (the hosts and invitees of the meetings the meeting
     * routes list for them), newest meeting first, filtered by the search text, paged.
     */
    private Map<String, Object> recently(BackendServer.Request r) throws java.io.IOException {
        int pageNo;
        int pageSize;
        try {
            pageNo = Integer.parseInt(r.query.get("pageNo"));
            pageSize = Integer.parseInt(r.query.get("pageSize"));
        } catch (NumberFormatException e) {
            return BackendServer.error(400, "pageNo and pageSize must be numbers");
        }
        User me = r.user();
        Map<Long, User> met = new LinkedHashMap<>();
        BackendServer.Route list = server.routeOf("GET", LIST);
        if (list != null) {
            Object data = list.answer(r).get("data");
            List<ScheduleMeeting> meetings = data instanceof List ? new ArrayList<>((List<ScheduleMeeting>) data) : new ArrayList<>();
            Collections.reverse(meetings);
            for (ScheduleMeeting m : meetings) {
                for (User u : sorted()) {
                    boolean host = m.getRole() != null && m.getRole() != 0 && u.getCn() != null && u.getCn().equals(m.getUserName());
                    boolean invited = m.getUserIds() != null && m.getUserIds().contains(u.getId());
                    if ((host || invited) && !u.getId().equals(me.getId())) {
                        met.putIfAbsent(u.getId(), shown(u));
                    }
                }
            }
        }
        String search = r.query.get("search");
        List<User> found = new ArrayList<>();
        for (User u : met.values()) {
            if (empty(search) || (u.getCn() != null && u.getCn().toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT)))) {
                found.add(u);
            }
        }
        return BackendServer.ok(page(found, pageNo, pageSize));
    }
}
