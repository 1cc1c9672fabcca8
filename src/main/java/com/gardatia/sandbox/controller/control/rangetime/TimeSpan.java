/*
 * Holds one span as start and end epoch milliseconds with an optional time zone ID and recurrence
 * rule text, and derives the ical4j values used by the range checks.
 */
package com.gardatia.sandbox.controller.control.rangetime;

import android.text.TextUtils;

import java.util.TimeZone;

import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Recur;

public class TimeSpan {
    public String rule;
    public long start;
    public long end;
    public String timeZone;

    public TimeSpan(long start, long end, final String tz, final String rule) {
        this.start = start;
        this.end = end;
        this.timeZone = tz;
        this.rule = rule;
    }

    /**
     * Parses the rule text as an ical4j recurrence. Empty text, or a rule that throws while
     * parsing, gives null, which callers treat as a single non-recurring span.
     */
    public Recur getRecur() {
        final String tz = TextUtils.isEmpty(timeZone) ? TimeZone.getDefault().getID() : timeZone;
        if (!TextUtils.isEmpty(rule)) {
            try {
                return new Recur(rule);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * This is the length of each occurrence; 09:00 to 17:00 gives 28,800,000 ms.
     */
    public long getDuration() {
        return end - start;
    }

    public DateTime getStartDateTime() {
        return new DateTime(start);
    }

    public DateTime getEndDateTime() {
        return new DateTime(end);
    }

    public long getStart() {
        return start;
    }

    /**
     * Equal when start, end, time zone and rule all match. TextUtils.equals treats two null
     * strings as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof TimeSpan)) {
            return false;
        }

        TimeSpan other = (TimeSpan) obj;
        return other.start == this.start
                && other.end == this.end
                && TextUtils.equals(this.timeZone, other.timeZone)
                && TextUtils.equals(this.rule, other.rule);
    }

    public long getEnd() {
        return end;
    }
}
