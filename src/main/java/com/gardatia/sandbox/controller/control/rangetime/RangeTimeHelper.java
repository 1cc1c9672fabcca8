/*
 * Decides whether a moment falls inside configured range-time spans, and whether a package's
 * control at that moment is Forbidden. Each RangeTimeItem is parsed into a TimeSpan with one
 * shared formatter. A span without a recurrence rule is a single interval. A span with a rule is
 * matched against its latest occurrence start up to now, extended by the span's duration.
 * isForbiddenAt combines the range list and the ignore list into the inside or outside control.
 * RangeTimeMonitor reuses toTimeSpan, isValidSpan and getDateFormat for its own scheduling.
 */
package com.gardatia.sandbox.controller.control.rangetime;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeTime;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.utility.RemoteTimeSync;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DateList;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.parameter.Value;

public class RangeTimeHelper {
    private static final String TAG = "RangeTimeHelper";

    /**
     * Shared formatter, created lazily by getDateFormat. Code here reads it only through that
     * method, so a null field is filled on first use.
     */
    public static SimpleDateFormat dateFormat;

    /**
     * Parses the item's start and end text with the shared formatter and passes the item's time
     * zone and rule text through unchanged. Every caller shown filters the result with isValidSpan
     * before matching.
     */
    public static TimeSpan toTimeSpan(PermissionRangeTime.RangeTimeItem rangeTimeItem) {
        final SimpleDateFormat dateFormat = getDateFormat();
        final long start = RemoteTimeSync.parseDate(rangeTimeItem.mStart, dateFormat);
        final long end = RemoteTimeSync.parseDate(rangeTimeItem.mEnd, dateFormat);
        return new TimeSpan(start, end, rangeTimeItem.mTz, rangeTimeItem.mTr);
    }

    /**
     * Times are read as wall-clock values in the fixed GMT+8:00 zone with a year/month/day
     * hour:minute:second pattern. For example, 09:00:00 and 17:00:00 on the same day give a span
     * of 28,800,000 ms.
     */
    public static SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        }

        return dateFormat;
    }


    /**
     * Returns true at the first valid item that contains now, and an empty list gives false.
     * Invalid items, and recurring items whose until is at or before now, are skipped. A recurring
     * item is tested only against its latest occurrence. Example: with a daily rule on a
     * 09:00–17:00 span and now at 10:00 on a later day, the last start is that day's 09:00, st..et
     * is 09:00–17:00, and the result is true.
     */
    public static boolean isInRangeTime(long now, List<PermissionRangeTime.RangeTimeItem> rangeTimes) {
        final DateTime nowTime = new DateTime(now);
        for (PermissionRangeTime.RangeTimeItem rangeTimeItem : rangeTimes) {
            TimeSpan timeSpan = toTimeSpan(rangeTimeItem);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d(TAG, "rangeTime start: " + timeSpan.getStartDateTime() + ", end: " + timeSpan.getEndDateTime());
            }
            if (!isValidSpan(timeSpan)) {
                UUSandboxLog.d(TAG, "skip the wrong range: " + timeSpan.getStartDateTime() + ", end: " + timeSpan.getEndDateTime());
                continue;
            }

            Recur recur = timeSpan.getRecur();
            if (recur == null) {
                if (RemoteTimeSync.isWithinRange(now, timeSpan.getStart(), timeSpan.getEnd())) {
                    return true;
                }
            } else {
                final DateTime startDateTime = timeSpan.getStartDateTime();
                final long duration = timeSpan.getDuration();

                // Collects occurrence starts in the window from the span's first start to now,
                // seeded with the first start, so the last entry is the most recent start.
                final DateList dates = recur.getDates(startDateTime, startDateTime, nowTime, Value.DATE_TIME);
                // When now coincides exactly with the first start, now is appended so that instant
                // still has a start to test.
                if (nowTime.equals(startDateTime)) {
                    dates.add(nowTime);
                }
                if (!dates.isEmpty()) {
                    final Date startDate = dates.get(dates.size() - 1);
                    final Date untilDate = recur.getUntil();

                    // 在 recur 单元内，返回结果
                    final long st = startDate.getTime();
                    // Each occurrence lasts as long as the original span, so its end is the
                    // occurrence start plus end minus start.
                    final long et = st + duration;

                    boolean canReturn = true;
                    if (untilDate != null) {
                        // 当前时间超过until的长度
                        if (untilDate.getTime() <= now) {
                            canReturn = false;
                        }
                    }
                    if (canReturn) {
                        if (RemoteTimeSync.isWithinRange(now, st, et)) {
                            return true;
                        }
                    } else {
                        // 当前时间已经超出重复日历结束时间，跳过该项
                        continue;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Only List control can yield true; any other control returns false. With an empty range list,
     * the outside control alone decides. Otherwise the inside control applies when now is in a
     * range and in no ignore span, and the outside control applies in every other case. Example:
     * inside Allow, outside Forbidden, and now in both a range and an ignore span gives the
     * outside control, so the result is true.
     */
    public static boolean isForbiddenAt(PermissionRangeTime perm, long now) {
        final PermissionControl control = perm.getControl();
        final boolean allowed = false;

        // RangeTime 只支持列表控制
        if (control != PermissionControl.List) {
            return allowed;
        }

        final List<PermissionRangeTime.RangeTimeItem> rangeTime = perm.getRangeTimes();
        final List<PermissionRangeTime.RangeTimeItem> rangeIgnore = perm.getRangeTimesIgnore();

        if (rangeTime.isEmpty()) {
            return perm.getCtrlOut() == PermissionControl.Forbidden;
        }

        final boolean inRangeTime = RangeTimeHelper.isInRangeTime(now,rangeTime);
        // The ignore list is checked only when now is in a range, because outside a range the
        // outside control applies either way.
        final boolean inIgnoreTime = inRangeTime && RangeTimeHelper.isInIgnoreTime(now,rangeIgnore);

        final PermissionControl finalControl;
        if (inRangeTime && !inIgnoreTime) {
            finalControl = perm.getCtrlIn();
        } else {
            finalControl = perm.getCtrlOut();
        }

        return finalControl == PermissionControl.Forbidden;
    }

    /**
     * Rejects null, a start that is not positive, and an end that is not after the start. A
     * zero-length span with equal start and end therefore never matches.
     */
    public static boolean isValidSpan(TimeSpan timeSpan) {
        return timeSpan != null && timeSpan.getStart() > 0 &&
                timeSpan.getEnd() > timeSpan.getStart();
    }

    /**
     * Same matching as isInRangeTime, applied to the ignore list, including skipping an item
     * once its until has passed.
     */
    public static boolean isInIgnoreTime(long now, List<PermissionRangeTime.RangeTimeItem> ignore) {
        final DateTime nowTime = new DateTime(now);
        for (PermissionRangeTime.RangeTimeItem rangeIgnoreItem : ignore) {
            TimeSpan timeSpan = toTimeSpan(rangeIgnoreItem);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d(TAG, "ignore start: " + timeSpan.getStartDateTime() + ", end: " + timeSpan.getEndDateTime());
            }
            if (!isValidSpan(timeSpan)) {
                UUSandboxLog.d(TAG, "skip the wrong range: " + timeSpan.getStartDateTime() + ", end: " + timeSpan.getEndDateTime());
                continue;
            }

            final Recur recur = timeSpan.getRecur();
            if (recur == null) {
                if (RemoteTimeSync.isWithinRange(now, timeSpan.getStart(), timeSpan.getEnd())) {
                    return true;
                }
            } else {
                final DateTime startDateTime = timeSpan.getStartDateTime();
                final long duration = timeSpan.getDuration();

                // Same window as in isInRangeTime: occurrence starts from the first start up to
                // now, with the latest one last.
                final DateList dates = recur.getDates(startDateTime, startDateTime, nowTime, Value.DATE_TIME);
                if (nowTime.equals(startDateTime)) {
                    dates.add(nowTime);
                }
                if (!dates.isEmpty()) {
                    // An empty list means no occurrence has begun yet, so this ignore item
                    // contributes nothing.
                    final Date startDate = dates.get(dates.size() - 1);
                    final Date untilDate = recur.getUntil();

                    // 在 recur 单元内，返回结果
                    final long st = startDate.getTime();
                    final long et = st + duration;

                    boolean canReturn = true;
                    if (untilDate != null) {
                        // 当前时间超过until的长度
                        if (untilDate.getTime() <= now) {
                            canReturn = false;
                        }
                    }
                    if (canReturn) {
                        if (RemoteTimeSync.isWithinRange(now, st, et)) {
                            return true;
                        }
                    } else {
                        // 当前时间已经超出重复日历结束时间，跳过该项
                        continue;
                    }
                }
            }
        }
        return false;
    }

}
