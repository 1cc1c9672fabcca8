/*
 * Tracks list-controlled range-time permissions per package. On its own Handler, it quits an app
 * whose current control is Forbidden and schedules a message for the next moment that control may
 * change. setHandler must run first: it builds rangeHandler on the calling thread's looper, loads
 * the map and posts kickoffAll, which schedules every package. A package's next boundary arrives
 * as MSG_ALLOWED or MSG_CONTROLLED. Their handlers record the action and recheck the package two
 * seconds later, so boundaries follow one another as a chain. Login and quit actions reload every
 * package, and a clear-cache event refreshes one.
 */
package com.gardatia.sandbox.controller.control.rangetime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeTime;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.AppCacheManager;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.ClearCacheAction;
import com.gardatia.sandbox.controller.control.action.LoginAction;
import com.gardatia.sandbox.controller.control.action.QuitAction;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.control.app.StrategyStore;
import com.gardatia.sandbox.controller.control.observer.ActionObservable;
import com.gardatia.sandbox.controller.control.observer.ActionObserver;
import com.gardatia.sandbox.controller.control.storage.BehaviorRecordStore;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.RemoteTimeSync;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DateList;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.parameter.Value;

public class RangeTimeMonitor extends ActionObserver {

    /**
     * Maps package name to range-time permission. It is filled from StrategyStore with
     * List-control entries only and updated per package by refreshApp. Transition messages carry
     * this map's own key objects.
     */
    public final ConcurrentMap<String, PermissionRangeTime> rangeTimes = new ConcurrentHashMap<>();
    /**
     * Null until setHandler runs. Every scheduling and message method dereferences it, so none of
     * them may run before that.
     */
    public RangeHandler rangeHandler;
    public final Context context;

    public RangeTimeMonitor(Context context, ActionManager actionManager) {
        super(actionManager);
        this.context = context;
    }

    /**
     * Synchronized so two reloads cannot interleave their clear and putAll. The check is posted to
     * rangeHandler instead of running here, so it runs on the handler's thread after the map has
     * been filled.
     */
    private synchronized void initRangeTimes() {
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d(TAG, "RangeTimeMonitor initRangeTime() is called.");
        }
        rangeTimes.clear();
        Map loaded = StrategyStore.loadPermissionMap(PermissionType.Range_Time, new PermissionBase.IPredicate() {

            @Override
            public boolean apply(PermissionBase permissionBase) {
                return (isListControl((PermissionRangeTime) permissionBase));
            }

            private boolean isListControl(PermissionRangeTime range) {
                return range.getControl() == PermissionControl.List;
            }
        });
        rangeTimes.putAll(loaded);

        // kickoff range time check at once
        rangeHandler.post(new Runnable() {
            @Override
            public void run() {
                kickoffAll();
            }
        });
    }

    /**
     * Entries added by refreshApp can carry any control. Allow is therefore skipped here and only
     * List reaches the span calculation. Every other control, and a package missing from the map,
     * schedules nothing.
     */
    private void scheduleApp(final String pkg, long now) {
        final PermissionRangeTime rangeTime = rangeTimes.get(pkg);
        if (rangeTime == null) {
            return;
        }
        if (rangeTime.getControl() == PermissionControl.Allow) {
            return;
        }

        if (rangeTime.getControl() == PermissionControl.List) {
            scheduleRangeTimes(pkg, rangeTime, now);
        }

    }

    /**
     * Reads the package's current permission set from SandboxManager; an empty set ends here. A
     * non-null range-time permission replaces the map entry, and the previous entry is kept for
     * the comparison in doRefreshApp.
     */
    private void refreshApp(String pkg) {
        final SandboxPermission permission = SandboxManager.getInstance().getSandboxPermission(pkg);
        if (permission.isEmpty()) {
            return;
        }

        final PermissionRangeTime rangeTime = (PermissionRangeTime) permission.getPermission(PermissionType.Range_Time);
        PermissionRangeTime oldRangeTime = rangeTimes.get(pkg);
        if (rangeTime != null) {
            rangeTimes.put(pkg, rangeTime);
        }
        doRefreshApp(pkg, oldRangeTime, rangeTime);
    }

    /**
     * A permission equal to the old one, or a missing new one, causes no work. Otherwise a pending
     * refresh sent with this package object is dropped and a new one is sent after 2000 ms. The
     * handler then cancels the old transitions and reschedules.
     */
    private void doRefreshApp(final String pkg, PermissionRangeTime oldRangeTime, PermissionRangeTime newRangeTime) {
        if (oldRangeTime != null && oldRangeTime.equals(newRangeTime)) {
            return;
        }

        if (newRangeTime == null) {
            return;
        }

        if (rangeHandler.hasMessages(MSG_REFRESH, pkg)) {
            rangeHandler.removeMessages(MSG_REFRESH, pkg);
        }

        // 延后 2s 刷新
        Message msg = Message.obtain();
        msg.what = MSG_REFRESH;
        msg.obj = pkg;
        rangeHandler.sendMessageDelayed(msg, 2L * 1000L);
    }

    /**
     * The delay is in milliseconds from now to the boundary. A package that is not a map key sends
     * nothing, and the message carries the map's stored key object, not the argument.
     */
    private void sendRangeMessage(final String pkg, int what, long delay) {
        final String originalPkg = findRangeKey(pkg);
        if (originalPkg != null) {
            Message msg = Message.obtain();
            msg.obj = originalPkg;
            msg.what = what;
            rangeHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Returns the stored key instance, not the argument, because Handler's hasMessages and
     * removeMessages match a message's obj by reference. removeRangeMessage therefore finds only
     * messages sent with this same object. Returns null when the package is not a key.
     */
    private String findRangeKey(String interval) {
        for (String originalPkg : rangeTimes.keySet()) {
            if (originalPkg.equals(interval)) {
                return originalPkg;
            }
        }
        return null;
    }

    /**
     * Hands AppCacheManager.refresh to the default Scheduler instead of running it inline inside
     * setHandler.
     */
    private void refreshAppCache() {
        // 提交缓存刷新
        Scheduler.getDefault().dispatchTask(new Runnable() {
            @Override
            public void run() {
                AppCacheManager.refresh(AppEnv.getContext());
            }
        });
    }

    /**
     * Cancels every pending allowed and controlled message for all packages. It then reads the
     * remote time once and schedules each package against that same instant, so after a reload
     * each package holds at most one boundary message.
     */
    private void kickoffAll() {
        removeAllMessages();
        long now = RemoteTimeSync.getRemoteTime();
        RemoteTimeSync.logTime("current time: ", now);
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d(TAG, "kickoff: " + rangeTimes.size());
        }
        for (String pkg : rangeTimes.keySet()) {
            scheduleApp(pkg, now);
        }
    }

    /**
     * Cancels one package's pending transition messages. MSG_REFRESH calls this before
     * rescheduling so that a boundary computed from the old permission cannot fire.
     */
    private void removeRangeMessage(final String interval) {
        final String pkg = findRangeKey(interval);

        if (pkg == null) {
            return;
        }

        if (rangeHandler.hasMessages(MSG_ALLOWED, pkg)) {
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d(TAG, "removeRangeMessage: find allowed scheduled for " + pkg);
            }
            rangeHandler.removeMessages(MSG_ALLOWED, pkg);
        }

        if (rangeHandler.hasMessages(MSG_CONTROLLED, pkg)) {
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d(TAG, "removeRangeMessage: find controlled scheduled for " + pkg);
            }
            rangeHandler.removeMessages(MSG_CONTROLLED, pkg);
        }
    }

    private void removeAllMessages() {
        if (rangeHandler.hasMessages(MSG_ALLOWED)) {
            rangeHandler.removeMessages(MSG_ALLOWED);
        }

        if (rangeHandler.hasMessages(MSG_CONTROLLED)) {
            rangeHandler.removeMessages(MSG_CONTROLLED);
        }
    }


    /**
     * Runs when a boundary leads to any control other than Forbidden. It records Allow, then
     * rechecks the package.
     */
    private void onEnterRange(String pkg) {
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d(TAG, "teh app enter time range: " + pkg);
        }
        // 记录用户操作: 允许
        BehaviorRecordStore.recordForbiddenAction(context, pkg, PermissionType.Range_Time, GroupSubControl.EGroupSub_RangeTime, PermissionControl.Allow);
        scheduleDelayedCheck(pkg);
    }

    /**
     * Runs at a boundary whose control is Forbidden. The app is quit before the action is
     * recorded, and the recheck follows both.
     */
    private void onLeaveRange(String pkg) {
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d(TAG, "teh app leave time range: " + pkg);
        }
        // 第一步 关闭应用
        AppActions.quitApp(AppEnv.getContext(), pkg);

        // 第二步，记录用户操作：禁止
        BehaviorRecordStore.recordForbiddenAction(context, pkg, PermissionType.Range_Time, GroupSubControl.EGroupSub_RangeTime, PermissionControl.Forbidden);
        scheduleDelayedCheck(pkg);
    }

    /**
     * The recheck reads a fresh remote time and calls scheduleApp, which applies the control now
     * in force and sends the next boundary. Because the boundary message fires at about the
     * boundary instant, the check runs roughly 2000 ms past it and evaluates the new side.
     */
    private void scheduleDelayedCheck(final String pkg) {
        Runnable delayedCheck = new Runnable() {
            @Override
            public void run() {
                scheduleApp(pkg, RemoteTimeSync.getRemoteTime());
            }
        };

        rangeHandler.postDelayed(delayedCheck, 2L * 1000L);
    }

    /**
     * Holds the earliest pending boundary for one package during one scheduleRangeTimes run. type
     * is 0 when a span starts, 1 when a span ends, and -1 until set; ignore tells whether the
     * boundary came from the ignore list.
     */
    public static class ScheduleState {
        public long nextTime = Long.MAX_VALUE;
        public int type = -1;
        public boolean ignore = false;

        private ScheduleState() {}

        /**
         * Keeps only a strictly earlier time and reports whether it did. With 17:00 held, 12:00
         * replaces it and returns true, while a second 12:00 returns false and leaves type and
         * ignore unchanged.
         */
        public boolean update(long time, int type, boolean ignore) {
            final boolean updated = nextTime > time;
            if (updated) {
                nextTime = time;
                this.type = type;
                this.ignore = ignore;
                return true;
            }
            return false;
        }
    }

    /**
     * Computes the package's state at now, then its next boundary, in two passes (ranges, then
     * ignores) feeding one ScheduleState so the earliest candidate wins. Example with inside
     * Allow, outside Forbidden and one single span 09:00–17:00: at 08:00 now is outside, so the
     * app is quit and Forbidden is recorded. 09:00 is held as a type 0 range start, the next
     * control is the inside Allow, and MSG_ALLOWED is sent with a delay of 3,600,000 ms.
     */
    private void scheduleRangeTimes(String pkg, PermissionRangeTime rangeTime, long now) {
        final ScheduleState state = new ScheduleState();

        final DateTime nowTime = new DateTime(now);
        final List<PermissionRangeTime.RangeTimeItem> rangeTimes = rangeTime.getRangeTimes();
        final List<PermissionRangeTime.RangeTimeItem> rangeIgnores = rangeTime.getRangeTimesIgnore();

        UUSandboxLog.d(TAG, "start scheduleApp(): " + pkg +
                ", rangeTimes's size: " + rangeTimes.size() + "\trangeIgnore's size: " + rangeIgnores.size());

        boolean isRangeTimeOk = false;
        for (PermissionRangeTime.RangeTimeItem rangeTimeItem : rangeTimes) {
            TimeSpan timeSpan = RangeTimeHelper.toTimeSpan(rangeTimeItem);
            UUSandboxLog.d(TAG, "Loop rangeTimes, start: " + timeSpan.getStartDateTime() + ", end: " + timeSpan.getEndDateTime());
            if (!RangeTimeHelper.isValidSpan(timeSpan)) {
                UUSandboxLog.d(TAG, "skip the wrong range: " + timeSpan.getStartDateTime() + ", end: " + timeSpan.getEndDateTime());
                continue;
            }

            final Recur recur = timeSpan.getRecur();
            // A single span adds its end when it is active and its start when it is still ahead; a
            // span already over adds nothing.
            if (recur == null) {
                if (RemoteTimeSync.isWithinRange(now, timeSpan.getStart(), timeSpan.getEnd())) {
                    isRangeTimeOk = true;
                    state.update(timeSpan.getEnd(), 1, false);
                } else {
                    if (now < timeSpan.getStart()) {
                        state.update(timeSpan.getStart(), 0, false);
                    }
                }
            } else {
                final DateTime startDateTime = timeSpan.getStartDateTime();

                final DateList dates = recur.getDates(startDateTime, startDateTime, nowTime, Value.DATE_TIME);
                if (startDateTime.equals(nowTime)) {
                    dates.add(nowTime);
                }
                final Date untilDate = recur.getUntil();
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.d(TAG, "recur dates size: " + dates.size());
                    UUSandboxLog.d(TAG, "until date:" + (untilDate != null ? RangeTimeHelper.getDateFormat().format(untilDate) : "NULL"));
                }
                // For a recurring item, only the occurrence that contains now adds boundaries. The
                // start of a later occurrence is not added here.
                if (!dates.isEmpty()) {
                    final DateTime lastStartDate = (DateTime) dates.get(dates.size() - 1);
                    if (UUSandboxLog.DEBUG) {
                        UUSandboxLog.d(TAG, "recur last start before now: " + RangeTimeHelper.getDateFormat().format(lastStartDate));
                    }

                    final long st = lastStartDate.getTime();
                    // The occurrence end is its start plus the original span's duration.
                    final long et = st + timeSpan.getDuration();

                    boolean canStart = true;
                    long untilTime = -1;
                    if (untilDate != null) {
                        // 当前时间超过until的长度
                        untilTime = untilDate.getTime();
                        UUSandboxLog.d(TAG, "doStart - UNTIL time stamp: " + untilTime);
                        // An until strictly before now disables the item, while an until equal to
                        // now still lets it match.
                        if (untilTime < now) {
                            UUSandboxLog.d(TAG, "doStart - current time isMoreThanUntil");
                            canStart = false;
                        }
                    }

                    if (canStart) {
                        if (RemoteTimeSync.isWithinRange(now, st, et)) {
                            isRangeTimeOk = true;
                            // Walks back from the latest occurrence so that, when the duration
                            // exceeds the gap between occurrences, an earlier occurrence that is
                            // still running can supply a nearer end. Example: an hourly rule with
                            // a 90-minute duration at 10:20 yields 11:30 from the 10:00 start,
                            // then 10:30 from the 09:00 start, which replaces it. Ends at or
                            // before now are ignored, and the loop stops at the first end that
                            // does not improve the state.
                            for (int i = dates.size() - 1; i >= 0; i--) {
                                final Date date = dates.get(i);
                                final long stTime = date.getTime();
                                final long edTime = stTime + timeSpan.getDuration();

                                // When until falls inside an occurrence, the boundary is the until
                                // instant. For example, an occurrence of 09:00–17:00 with until at
                                // 12:00 ends at 12:00.
                                final boolean untilWithin = untilTime == -1 ? false :
                                        RemoteTimeSync.isWithinRange(untilTime, stTime, edTime);

                                if (edTime > now) {
                                    // 如果不会无限循环并且落入until时间段内，则结束时间另当别论
                                    final long endTime = untilWithin ? untilTime : edTime;

                                    // just schedule the time controlled
                                    if (!state.update(endTime, 1, false)) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        boolean inIgnoreNow = false;
        // Ignore items repeat the same matching, set inIgnoreNow, and mark every boundary they add
        // as ignore. They are evaluated even when no range is active.
        for (PermissionRangeTime.RangeTimeItem rangeIgnoreItem : rangeIgnores) {
            TimeSpan timeSpan = RangeTimeHelper.toTimeSpan(rangeIgnoreItem);
            UUSandboxLog.d(TAG, "Loop rangeIgnore, start: " + timeSpan.getStartDateTime() + ", end: " + timeSpan.getEndDateTime());
            if (!RangeTimeHelper.isValidSpan(timeSpan)) {
                UUSandboxLog.d(TAG, "skip the wrong range: " + timeSpan.getStartDateTime() + ", end: " + timeSpan.getEndDateTime());
                continue;
            }

            final Recur recur = timeSpan.getRecur();
            if (recur == null) {
                if (RemoteTimeSync.isWithinRange(now, timeSpan.getStart(), timeSpan.getEnd())) {
                    inIgnoreNow = true;
                    state.update(timeSpan.getEnd(), 1, true);
                } else {
                    if (now < timeSpan.getStart()) {
                        state.update(timeSpan.getStart(), 0, true);
                    }
                }
            } else {
                final DateTime startDateTime = timeSpan.getStartDateTime();

                final DateList dates = recur.getDates(startDateTime, startDateTime, nowTime, Value.DATE_TIME);
                if (startDateTime.equals(nowTime)) {
                    dates.add(nowTime);
                }
                final Date untilDate = recur.getUntil();
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.d(TAG, "recur dates size: " + dates.size());
                    UUSandboxLog.d(TAG, "until date:" + (untilDate != null ? RangeTimeHelper.getDateFormat().format(untilDate) : "NULL"));
                }
                // An item with no occurrence started yet adds nothing.
                if (dates.isEmpty()) {
                    continue;
                }

                final DateTime lastStartDate = (DateTime) dates.get(dates.size() - 1);
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.d(TAG, "recur last start before now: " + RangeTimeHelper.getDateFormat().format(lastStartDate));
                }

                final long st = lastStartDate.getTime();
                final long et = st + timeSpan.getDuration();

                boolean canStart = true;
                long untilTime = -1;
                if (untilDate != null) {
                    // 当前时间超过until的长度
                    untilTime = untilDate.getTime();
                    UUSandboxLog.d(TAG, "doStart - UNTIL time stamp: " + untilTime);
                    if (untilTime < now) {
                        UUSandboxLog.d(TAG, "doStart - current time isMoreThanUntil");
                        canStart = false;
                    }
                }

                if (canStart) {
                    if (RemoteTimeSync.isWithinRange(now, st, et)) {
                        inIgnoreNow = true;
                        for (int i = dates.size() - 1; i >= 0; i--) {
                            final Date date = dates.get(i);
                            final long stTime = date.getTime();
                            final long edTime = stTime + timeSpan.getDuration();

                            final boolean untilWithin = untilTime == -1 ? false :
                                    RemoteTimeSync.isWithinRange(untilTime, stTime, edTime);

                            if (edTime > now) {
                                // 如果不会无限循环并且落入until时间段内，则结束时间另当别论
                                final long endTime = untilWithin ? untilTime : edTime;

                                // just schedule the time controlled
                                if (!state.update(endTime, 1, true)) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d(TAG, "Check current time: inRange: " + (isRangeTimeOk ? "true" : "false") + "\tinIgnore: " + (inIgnoreNow ? "true" : "false"));
        }
        final PermissionControl control;
        // Matches the result RangeTimeHelper.isForbiddenAt gives for a List control, including an
        // empty range list, which leaves isRangeTimeOk false and selects the outside control.
        if (isRangeTimeOk && !inIgnoreNow) {
            control = rangeTime.getCtrlIn();
        } else {
            control = rangeTime.getCtrlOut();
        }
        // A Forbidden result quits the app and records Forbidden on every run, each recheck
        // included, whatever quitApp returns.
        if (control == PermissionControl.Forbidden) {
            final boolean running = AppActions.quitApp(context, pkg);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d(TAG, pkg + ": isRunning");
                UUSandboxLog.d(TAG, "Current Time: stopApp: result:" + (running ? "true" : "false"));
            }
            // 记录禁止操作
            BehaviorRecordStore.recordForbiddenAction(context, pkg, PermissionType.Range_Time, GroupSubControl.EGroupSub_RangeTime, PermissionControl.Forbidden);
        }
        // Long.MAX_VALUE means no candidate was found. No message is then sent, and the package
        // stays unscheduled until a reload or refresh.
        if (state.nextTime < Long.MAX_VALUE) {
            long delay = state.nextTime - now;
            PermissionControl nextControl = null;
            switch (state.type) {
                case 0:
                    // A starting ignore span leads to the outside control, and a starting range
                    // leads to the inside control. An ignore end inside an active range leads to
                    // the inside control; every other end leads to the outside control.
                    nextControl = state.ignore ? rangeTime.getCtrlOut() : rangeTime.getCtrlIn();
                    break;
                case 1:
                    nextControl = (state.ignore && isRangeTimeOk) ? rangeTime.getCtrlIn() : rangeTime.getCtrlOut();
                    break;
            }
            if (nextControl != null) {
                // A Forbidden next control becomes MSG_CONTROLLED, which quits the app at the
                // boundary; any other control becomes MSG_ALLOWED. In the example above, the
                // recheck at 09:00:02 finds the span active, holds 17:00 as a type 1 non-ignore
                // end, and sends MSG_CONTROLLED for the outside Forbidden.
                if (nextControl == PermissionControl.Forbidden) {
                    if (UUSandboxLog.DEBUG) {
                        UUSandboxLog.d(TAG, "schedule " + pkg + " to " + new DateTime(state.nextTime).toString() + " as controlled");
                    }
                    sendRangeMessage(pkg, MSG_CONTROLLED, delay);
                } else {
                    if (UUSandboxLog.DEBUG) {
                        UUSandboxLog.d(TAG, "schedule " + pkg + " to " + new DateTime(state.nextTime).toString() + " as allowed");
                    }
                    sendRangeMessage(pkg, MSG_ALLOWED, delay);
                }
            }
        }
    }

    /**
     * The order matters: rangeHandler is created on the calling thread's looper before
     * initRangeTimes posts to it. Listeners are added last, so onAction cannot be reached through
     * them before the map and handler exist.
     */
    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
        refreshAppCache();
        rangeHandler = new RangeHandler(Looper.myLooper());
        initRangeTimes();
        observable.addListener(LoginAction.class, this);
        observable.addListener(ClearCacheAction.class, this);
        observable.addListener(QuitAction.class, this);
    }

    /**
     * Clear-cache events refresh a single package. A login event reloads every package only when
     * isLogin is true, and a quit action always reloads every package.
     */
    @Override
    public void onAction(ActionObservable action, Object params) {
        if (action instanceof ClearCacheAction) {
            final ClearCacheAction.Event event = (ClearCacheAction.Event) params;
            refreshApp(event.getApp().getPkgName());
        } else if (action instanceof LoginAction) {
            LoginAction.LoginParams loginParams = (LoginAction.LoginParams) params;
            if (loginParams.isLogin()) {
                initRangeTimes();
            }
        } else if (action instanceof QuitAction) {
            UUSandboxLog.d(TAG, "#### updated by TimeBaseChangedReceiver.");
            initRangeTimes();
        }
    }

    /**
     * Runs on the looper of the thread that called setHandler. Each message's obj is a package
     * name.
     */
    public class RangeHandler extends Handler {
        public RangeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALLOWED:
                    String pkg = (String) msg.obj;
                    enterRangeFor(RangeTimeMonitor.this, pkg);
                    break;
                case MSG_CONTROLLED:
                    String controlled = (String) msg.obj;
                    leaveRangeFor(RangeTimeMonitor.this, controlled);
                    break;
                case MSG_REFRESH:
                    final String refreshed = (String) msg.obj;
                    // Drops the package's pending transitions, then posts the reschedule to this
                    // same handler with a fresh remote time.
                    removeRangeMessageFor(RangeTimeMonitor.this, refreshed);
                    getHandler(RangeTimeMonitor.this).post(new Runnable() {
                        @Override
                        public void run() {
                            long now = RemoteTimeSync.getRemoteTime();
                            scheduleAppFor(RangeTimeMonitor.this, refreshed, now);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * These static forwarders let the inner handler reach the monitor's private methods; this one
     * runs kickoffAll.
     */
    public static void runKickoff(RangeTimeMonitor monitor) {
        monitor.kickoffAll();
    }

    public static RangeHandler getHandler(RangeTimeMonitor monitor) {
        return monitor.rangeHandler;
    }

    public static void enterRangeFor(RangeTimeMonitor monitor, String pkg) {
        monitor.onEnterRange(pkg);
    }

    public static void leaveRangeFor(RangeTimeMonitor monitor, String pkg) {
        monitor.onLeaveRange(pkg);
    }

    public static void scheduleAppFor(RangeTimeMonitor monitor, String pkg, long time) {
        monitor.scheduleApp(pkg, time);
    }

    public static void removeRangeMessageFor(RangeTimeMonitor monitor, String pkg) {
        monitor.removeRangeMessage(pkg);
    }

    private static final String TAG = "RangeTimeMonitor";
    /**
     * These are the handler's what codes. Transition messages carry the map's key object as obj,
     * and refresh messages carry the name passed to doRefreshApp.
     */
    private static final int MSG_ALLOWED = 1;
    private static final int MSG_CONTROLLED = 0;
    private static final int MSG_REFRESH = 2;

}
