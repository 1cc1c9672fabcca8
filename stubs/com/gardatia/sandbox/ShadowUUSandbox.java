// Stand-in for the native sandbox engine (libuusafe.so, loaded by path from the engine cache) behind the native
// entry points of com.gardatia.sandbox.UUSandbox. The real engine checks the licence key handed to it inside the
// library; this stand-in runs the Java side of that start and REFUSES EVERY LICENCE, so no sandbox engine is ever
// started here. It keeps the start attempts it saw (entry point, arguments) as its own state.
package com.gardatia.sandbox;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(UUSandbox.class)
public class ShadowUUSandbox {

    /** One start request as the engine received it: [provider pkg, engine dir, sandbox id, provider uri, licence]. */
    public static final class Attempt {
        public final String entry;
        public final Object[] args;
        public final int flags;

        Attempt(String entry, Object[] args, int flags) {
            this.entry = entry;
            this.args = args;
            this.flags = flags;
        }

        public String licence() {
            return args != null && args.length > 4 ? (String) args[4] : null;
        }
    }

    private static final List<Attempt> attempts = new ArrayList<>();

    @Implementation
    protected static void zV21(Application context, Object arg, int flag) {
        start("zV21", arg, flag);
    }

    @Implementation
    protected static void zV2(Application context, Object arg, int flag) {
        start("zV2", arg, flag);
    }

    @Implementation
    protected static void zV22(Application context) {
        // reached only after an accepted licence, which this stand-in never gives
        throw new IllegalStateException("sandbox engine not started");
    }

    @Implementation
    protected static void zV3(Application application) {
        // the wrapper needs a started engine
        throw new IllegalStateException("sandbox engine not started");
    }

    private static void start(String entry, Object arg, int flag) {
        if (!(arg instanceof Object[]) || ((Object[]) arg).length != 5) {
            throw new IllegalArgumentException("bad start arguments");
        }
        Attempt attempt = new Attempt(entry, (Object[]) arg, flag);
        attempts.add(attempt);
        // the licence check of the engine: no licence is accepted by this stand-in
        throw new SecurityException("licence refused: " + attempt.licence());
    }

    public static List<Attempt> getAttempts() {
        return attempts;
    }

    @Resetter
    public static void reset() {
        attempts.clear();
    }
}
