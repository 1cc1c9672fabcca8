/*
 * Answers per-package queries by running AppPathQuery lookups and sending each result to the
 * Messenger stored under "call_messenger". Every method reads a key under "p", kept as transID,
 * wraps the lookup in a Callable and hands it to ClientMessenger.replyAsync. Inside call() the
 * lookup runs only while the session is logged in; otherwise the reply is an empty Bundle. Byte
 * results go back under "ba" and boolean results under "b".
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.os.Bundle;
import android.os.Messenger;

import com.gardatia.sandbox.controller.client.ClientMessenger;
import com.gardatia.sandbox.controller.control.app.AppPathQuery;

import java.io.IOException;
import java.util.concurrent.Callable;

public class EventUC {

    /**
     * The array from readBytes is put into the reply as it is, so a null result leaves "ba"
     * holding null.
     */
    public static void queryAppBytes(final ClientSession session, final String packageName, Bundle bundle) {
        final String transID = bundle.getString("p");
        final Messenger caller = bundle.getParcelable("call_messenger");
        ClientMessenger.replyAsync(caller, new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                Bundle retBundle = new Bundle();
                // Login is checked when call() runs, not when the request arrives, so it reflects
                // the session state at reply time.
                if (session.isLoggedIn()) {
                    byte[] cert = AppPathQuery.readBytes(packageName, transID);
                    retBundle.putByteArray("ba", cert);
                }
                return retBundle;
            }
        });
    }

    /**
     * Passes a second value read from "o_p" to checkWithOther along with the package and key; if
     * "o_p" is missing, null is passed.
     */
    public static void queryAppBoolWithOther(ClientSession session, final String packageName, Bundle bundle) {
        final String transID = bundle.getString("p");
        final String lastPath = bundle.getString("o_p");
        final Messenger caller = bundle.getParcelable("call_messenger");
        ClientMessenger.replyAsync(caller, new Callable<Bundle>() {
            @Override
            public Bundle call() {
                Bundle retBundle = new Bundle();
                if (session.isLoggedIn()) {
                    boolean matches = AppPathQuery.checkWithOther(packageName, transID, lastPath);
                    retBundle.putBoolean("b", matches);
                }
                return retBundle;
            }
        });
    }

    /**
     * Takes the same request shape as queryAppBoolWithOther but answers with checkWithOtherPath.
     */
    public static void queryAppBoolWithOtherPath(ClientSession session, final String packageName, Bundle bundle) {
        final String transID = bundle.getString("p");
        final String lastPath = bundle.getString("o_p");
        final Messenger caller = bundle.getParcelable("call_messenger");
        ClientMessenger.replyAsync(caller, new Callable<Bundle>() {
            @Override
            public Bundle call() {
                Bundle retBundle = new Bundle();
                if (session.isLoggedIn()) {
                    boolean matches = AppPathQuery.checkWithOtherPath(packageName, transID, lastPath);
                    retBundle.putBoolean("b", matches);
                }
                return retBundle;
            }
        });
    }

    /**
     * Needs only the key under "p"; checkFlag's answer goes back under "b".
     */
    public static void queryAppFlag(ClientSession session, final String packageName, Bundle bundle) {
        final String transID = bundle.getString("p");
        final Messenger caller = bundle.getParcelable("call_messenger");
        ClientMessenger.replyAsync(caller, new Callable<Bundle>() {
            @Override
            public Bundle call() {
                Bundle retBundle = new Bundle();
                if (session.isLoggedIn()) {
                    boolean matches = AppPathQuery.checkFlag(packageName, transID);
                    retBundle.putBoolean("b", matches);
                }
                return retBundle;
            }
        });
    }

    /**
     * Works like queryAppFlag but calls checkSimpleFlag. Because call() declares IOException, an
     * exception from that lookup is not caught here and passes to replyAsync.
     */
    public static void queryAppSimpleFlag(ClientSession session, final String packageName, Bundle bundle) {
        final String transID = bundle.getString("p");
        final Messenger caller = bundle.getParcelable("call_messenger");
        ClientMessenger.replyAsync(caller, new Callable<Bundle>() {
            @Override
            public Bundle call() throws IOException {
                Bundle retBundle = new Bundle();
                if (session.isLoggedIn()) {
                    boolean matches = AppPathQuery.checkSimpleFlag(packageName, transID);
                    retBundle.putBoolean("b", matches);
                }
                return retBundle;
            }
        });
    }

}
