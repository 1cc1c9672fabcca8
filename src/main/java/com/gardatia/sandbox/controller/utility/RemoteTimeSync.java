/*
 * Estimates a remote server's clock by storing one remote timestamp together with the device's
 * elapsed realtime at the moment it arrived, then adding the time elapsed since. setRemoteTimeBase
 * must be called first; until then getRemoteTime falls back to the device wall clock. Both bases
 * are shared static state, written and read under the class lock.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.Context;
import android.os.SystemClock;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.action.QuitAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class RemoteTimeSync {

    public static final String TAG = "o";

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");

    static {
        // Anything formatted with dateFormat is rendered in GMT+8 rather than the device zone.
        dateFormat.setTimeZone(timeZone);
    }

    /**
     * Remote time at the moment of the last calibration
     */
    public static long remoteTimeBase;

    /**
     * Local elapsed realtime at the moment of the last calibration
     */
    public static long localElapsedBase;

    /**
     * Returns epoch milliseconds, or 0 when the text does not match, so a parse failure looks like
     * the epoch itself.
     */
    public static long parseDate(final String date, final SimpleDateFormat format) {
        long unixTime = 0L;

        try {
            final Date dateObject = format.parse(date);
            unixTime = dateObject.getTime();
        } catch (final ParseException e) {
        	UUSandboxLog.e(TAG, "parse date error: " + e.getMessage());
        }
        return unixTime;
    }

    public static void logTime(final String message, final long ts) {
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d(TAG, String.format("%s: ", message) + dateFormat.format(new Date(ts)));
        }
    }

    /**
     * Both bounds are inclusive.
     */
    public static boolean isWithinRange(final long ts, final long rangeStart, final long rangeEnd) {
        return ts >= rangeStart && ts <= rangeEnd;
    }

    public static synchronized boolean setRemoteTimeBase(Context context, final long timestamp) {
        // Zero or negative timestamps are rejected and keep the previous calibration.
        if (timestamp <= 0)
            return false;

        localElapsedBase = SystemClock.elapsedRealtime();
        remoteTimeBase = timestamp;

        logTime("setRemoteTimeBase():remote time", timestamp);
        logTime("setRemoteTimeBase():local elapsed time", localElapsedBase);

        QuitAction.execute(context);

        return true;
    }

    public static synchronized long getRemoteTime() {
    	logTime("local elapsed time", localElapsedBase);
    	logTime("local elapsed time", remoteTimeBase);

    	// A base still at 0 means no calibration has happened, so the device clock is used.
    	if (remoteTimeBase <= 0)
    		return System.currentTimeMillis();
    	
        // Elapsed realtime is monotonic, so wall-clock changes on the device do not shift the
        // result; e.g. base 1,000,000 stored at elapsed 5,000 and queried at elapsed 8,000 gives
        // 1,003,000.
        final long timePassed = SystemClock.elapsedRealtime() - localElapsedBase;
        
        final long remoteNow = remoteTimeBase + timePassed;
        logTime("getRemoteTimeBase: ", remoteNow);
        
        return remoteNow;
    }

	public static long getRemoteTimeBase() {
		return remoteTimeBase;
	}

	public static long getLocalElapsedBase() {
		return localElapsedBase;
	}
}
