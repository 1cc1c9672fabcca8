/*
 * Adapts LogUtil.Logger onto TangLogUtil: each call joins tag and message as "tag, msg" and
 * forwards it with true as the extra argument.
 */
package com.cydelix.common.utils;

import com.sellelor.common.utils.LogUtil;
import com.tang.meetingsdk.utils.TangLogUtil;

public class MeetingLogger implements LogUtil.Logger {

    /**
     * Verbose messages are forwarded at info level, the same as i, so they cannot be told apart in
     * the output.
     */
    @Override
    public void v(String tag, String msg) {
        TangLogUtil.i(tag + ", " + msg, true);
    }

    @Override
    public void d(String tag, String msg) {
        TangLogUtil.d(tag + ", " + msg, true);
    }

    @Override
    public void i(String tag, String msg) {
        TangLogUtil.i(tag + ", " + msg, true);
    }

    @Override
    public void w(String tag, String msg) {
        TangLogUtil.w(tag + ", " + msg, true);
    }

    @Override
    public void e(String tag, String msg) {
        TangLogUtil.e(tag + ", " + msg, true);
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        TangLogUtil.e(tag + ", " + msg, e, true);
    }
}
