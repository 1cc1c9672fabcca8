/*
 * Exposes the sandbox controller to apps as an Android content provider, routing each request to a
 * handler chosen by the URI's first path segment or, for call(), by a numeric command string.
 * onCreate sets up the shared context and bridge and fills the handler list, and every later entry
 * point searches that list. Each entry point first runs the auth-state check and a connection
 * attempt. It then catches any Throwable from the handler, logs it natively and returns a default
 * value instead of propagating it. call() carries requests as raw Parcel bytes inside Bundles and
 * always sets an error-code entry on the result it returns.
 */
package com.gardatia.sandbox.controller.pvd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.connect.AppConnect;
import com.gardatia.sandbox.controller.binder.CallDispatcher;
import com.gardatia.sandbox.controller.binder.PluginCallDispatcher;
import com.gardatia.sandbox.controller.binder.SandboxBridge;
import com.gardatia.sandbox.controller.binder.VlogFileOpener;
import com.gardatia.sandbox.controller.binder.ProtocolFileOpener;
import com.gardatia.sandbox.controller.binder.AccountLoader;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.model.AuthStatus;
import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.pvd.blocking.AppBwPvd;
import com.gardatia.sandbox.controller.pvd.blocking.BandwidthChecker;
import com.gardatia.sandbox.controller.pvd.blocking.DatabasePvd;
import com.gardatia.sandbox.controller.pvd.blocking.IconPvd;
import com.gardatia.sandbox.controller.pvd.blocking.ImPvd;
import com.gardatia.sandbox.controller.pvd.blocking.InitPvd;
import com.gardatia.sandbox.controller.pvd.blocking.MsgPvd;
import com.gardatia.sandbox.controller.pvd.blocking.PvdBase;
import com.gardatia.sandbox.controller.pvd.blocking.TaskPvd;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Content provider for app
 */
public class ProviderReceiver extends ContentProvider {
    public static final String TAG = ProviderReceiver.class.getSimpleName();

    /**
     * Handlers searched by findProvider in insertion order, so when two share a name the one added
     * first wins. The list is filled only in onCreate, so it is empty before then and every routed
     * request finds no handler.
     */
    public final List<PvdBase> providers = new LinkedList<PvdBase>();

    private PvdBase findProvider(final List<String> segments) {
        if (null != segments && 0 < segments.size()) {
            String name = segments.get(0);
            if (!TextUtils.isEmpty(name)) {
                for (PvdBase pvd : providers) {
                    if (name.equals(pvd.getName())) {
                        return pvd;
                    }
                }
            }
        }

        return null;
    }

    private void fillParcelFromBundle(Bundle b, Parcel p) {
        // When the key is missing or the array is empty, the parcel is left untouched, so the
        // dispatcher reads an empty request.
        byte[] body = b.getByteArray("a2upcldata");
        if (null != body && 0 < body.length) {
            p.unmarshall(body, 0, body.length);
            // unmarshall leaves the read position at the end of the data, so it is rewound here or
            // the dispatcher would read nothing.
            p.setDataPosition(0);
        }
    }

    @Override
    public boolean onCreate() {
        if (UUSandboxLog.INFO) {
            UUSandboxLog.i(TAG, "onCreate >>>");
        }

        AppEnv.setContext(getContext()); // the controller's context in the host's process, which nothing else sets there
        // The context must be set before the bridge initializes and before the handlers below are
        // built with getContext().
        SandboxBridge.initialize();

        providers.add(new InitPvd(getContext()));
        providers.add(new IconPvd(getContext()));
        providers.add(new ImPvd(getContext()));
        providers.add(new TaskPvd(getContext()));
        providers.add(new MsgPvd(getContext()));
        // One BandwidthChecker instance is both registered as a handler and handed to AppBwPvd, so
        // the two share its state.
        BandwidthChecker checker = new BandwidthChecker(getContext());
        providers.add(checker);
        providers.add(new AppBwPvd(getContext(), checker));
        providers.add(new DatabasePvd(getContext()));

        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every entry point runs this check and the connection attempt before doing any routing.
        AuthStatus.checkAuthState();

        if (UUSandboxLog.INFO) {
            UUSandboxLog.i(TAG, "getType >>> uri:\t" + uri);
        }

        // Try to connect
        AppConnect.tryConnect();

        String type = null;
        try {
            final List<String> segments = uri.getPathSegments();
            final PvdBase pvd = findProvider(segments);
            if (null != pvd) {
                type = pvd.getType(uri, segments);
            }
        } catch (Throwable t) {
            NativeCall.logError(t);
        }

        if (UUSandboxLog.INFO) {
            UUSandboxLog.i(TAG, "getType <<< String type:\t" + type);
        }
        return type;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        AuthStatus.checkAuthState();

        if (UUSandboxLog.INFO) {
            UUSandboxLog.i(TAG, "openFile >>> uri: " + uri + ", mode:" + mode);
        }

        // Try to connect
        AppConnect.tryConnect();

        ParcelFileDescriptor ret = null;
        try {
            List<String> segments = uri.getPathSegments();
            // File opening is routed here by keyword rather than through the handler list. "crash"
            // and "install" need at least two segments, and "sync" takes two or three. For
            // example, /sync/acct opens with subPath null, and /sync/acct/x passes "x".
            if (null != segments && 0 < segments.size()) {
                String key = segments.get(0);
                if ("crash".equals(key)) {
                    if (1 < segments.size()) {
                        String fileName = segments.get(1);
                        ret = VlogFileOpener.openLogFile(fileName, mode);
                    }
                }
                else if ("sync".equals(key)) {
                    if (1 < segments.size()) {
                        String accountPath = segments.get(1);
                        String subPath = null;
                        if (2 < segments.size()) {
                            subPath = segments.get(2);
                        }
                        ret = AccountLoader.openFile(accountPath, subPath);
                    }
                } else if ("install".equals(key)) {
                    if (1 < segments.size()) {
                        // Only the segment count is checked here; the whole URI, not a single
                        // segment, goes to the opener.
                        ret = ProtocolFileOpener.openUriFile(uri);
                    }
                }
            }
        } catch (Throwable t) {
            NativeCall.logError(t);
        }

        if (UUSandboxLog.INFO) {
            UUSandboxLog.i(TAG, "openFile <<< ParcelFileDescriptor fd:\t" + ret);
        }

        // Null is returned instead of throwing FileNotFoundException when no branch matched or
        // opening failed.
        return ret;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        AuthStatus.checkAuthState();

        UUSandboxLog.e(TAG, "bulkInsert >>> uri: " + uri + ", values.length: " + values.length);

        // Try to connect
        AppConnect.tryConnect();

        // Stays 0 when no handler matches or the handler throws.
        int num = 0;

        try {
            final List<String> segments = uri.getPathSegments();
            final PvdBase pvd = findProvider(segments);
            if (null != pvd) {
                num = pvd.bulkInsert(uri, values);
            }
        } catch (Throwable t) {
            NativeCall.logError(t);
        }

        return num;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        AuthStatus.checkAuthState();

        if (UUSandboxLog.INFO) {
            UUSandboxLog.i(TAG, "query >>> uri: " + uri
                     + ", proj: " + Arrays.toString(projection)
                     + ", sel: " + selection
                     + ", selArgs: " + Arrays.toString(selectionArgs)
                     + "  sortOrder:\t" + sortOrder);
        }

        // Try to connect
        AppConnect.tryConnect();

        Cursor ret = null;
        try {
            final List<String> segments = uri.getPathSegments();
            final PvdBase pvd = findProvider(segments);
            if (null != pvd) {
                // Unlike insert, delete and update, query also passes the already-split segments
                // to the handler.
                ret = pvd.query(uri, segments, projection, selection, selectionArgs, sortOrder);
            }
        } catch (Throwable t) {
            NativeCall.logError(t);
        }

        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d(TAG, "query <<< Cursor cs: " + ret);
        }

        return ret;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        AuthStatus.checkAuthState();

        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.e(TAG, "delete >>> uri: " + uri + ", selection: " + selection
                    + ", String[] selectionArgs: " + Arrays.toString(selectionArgs));
        }

        // Try to connect
        AppConnect.tryConnect();

        // Stays -1 when no handler matches or it throws, which the caller can tell apart from 0
        // rows deleted.
        int ret = -1;
        try {
            final List<String> segments = uri.getPathSegments();
            final PvdBase pvd = findProvider(segments);
            if (null != pvd) {
                ret = pvd.delete(uri, selection, selectionArgs);
            }
        } catch (Throwable t) {
            NativeCall.logError(t);
        }

        if (UUSandboxLog.INFO) {
            UUSandboxLog.i(TAG, "delete <<< int id:" + ret);
        }
        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        AuthStatus.checkAuthState();

        UUSandboxLog.e(TAG, "insert >>> uri: " + uri + ", values: " + values);

        // Try to connect
        AppConnect.tryConnect();

        Uri ret = null;
        try {
            final List<String> segments = uri.getPathSegments();
            final PvdBase pvd = findProvider(segments);
            if (null != pvd) {
                ret = pvd.insert(uri, values);
            }
        } catch (Throwable t) {
            NativeCall.logError(t);
        }

        UUSandboxLog.e(TAG, "insert <<< Uri u:\t" + ret);
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        AuthStatus.checkAuthState();

        if (UUSandboxLog.INFO) {
            UUSandboxLog.i(TAG, "update >>> uri: " + uri + ", values: " + values
                    + "  selection:\t" + selection
                + "  String[] selectionArgs:\t" + Arrays.toString(selectionArgs));
        }

        // Try to connect
        AppConnect.tryConnect();

        // Same -1 default as delete for an unmatched path or a failure.
        int ret = -1;
        try {
            final List<String> segments = uri.getPathSegments();
            final PvdBase pvd = findProvider(segments);
            if (null != pvd) {
                ret = pvd.update(uri, values, selection, selectionArgs);
            }
        } catch (Throwable t) {
            NativeCall.logError(t);
        }

        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d(TAG, "update <<< ret: " + ret);
        }

        return ret;
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        AuthStatus.checkAuthState();

        // Each handler's dump output is preceded by a header line and followed by a blank line, in
        // list order.
        for (PvdBase provider : providers) {
            writer.println("Begin dump pvd: " + provider);
            provider.dump(fd, writer, args);
            writer.println();
        }
    }

    @Override
    public void shutdown() {
        AuthStatus.checkAuthState();

        for (PvdBase provider : providers) {
            // Each close is guarded on its own, so one failing handler does not stop the rest from
            // closing before super.shutdown().
            try {
                provider.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        super.shutdown();
    }

    @Override
    public Bundle call(String a, String b, Bundle c) {
        AuthStatus.checkAuthState();

        if (UUSandboxLog.INFO) {
            if (null != c) {
                // Calling size() makes the Bundle unparcel, so the log line below shows its
                // entries instead of only its parcelled size.
                c.size();
            }

            UUSandboxLog.i(TAG, "call >>> a:\t" + a + "  b:\t" + b + "  Bundle\t" + c);
        }

        // Try to connect
        AppConnect.tryConnect();

        // outB stays null when a or c is null, and call then returns null with no error code.
        Bundle outB = null;
        Parcel in = null;
        Parcel out = null;
        if (null != a && null != c) {
            // -100 remains the result when a parses but is none of 1, 4 or 6.
            int errCode = -100;
            outB = new Bundle();
            // Caller pid and uid are read before clearCallingIdentity, which would otherwise make
            // them report this process. The cleared identity lets the dispatch run as this
            // process, and it is restored in finally.
            final int callingPid = Binder.getCallingPid();
            final int callingUid = Binder.getCallingUid();
            final long callingId = Binder.clearCallingIdentity();
            try {
                // A non-numeric a throws here and ends in error code -109.
                int cmd = Integer.parseInt(a, 10);
                String pkg = c.getString("a2upkg");
                String origPkg = c.getString("a2uh5pkg");
                String origLable = c.getString("a2uh5label");
                // When the second package entry is empty, the first one stands in for it. Both
                // values, plus the label, are saved before any dispatch.
                if (TextUtils.isEmpty(origPkg)) {
                    origPkg = pkg;
                }

                SandboxManager.getInstance().getAppManager().saveAppInfo(origPkg, pkg, origLable);

                // The bundle and the original caller pid are registered with the bridge before the
                // command is handled.
                SandboxBridge.registerBinder(origPkg, callingPid, c);
                // Commands 4 and 1 both unmarshal the request bytes into in, let a dispatcher
                // write its reply into out, and return the reply bytes under "u2apcldata". Command
                // 1 also passes the caller ids and outB, so its dispatcher can add entries of its
                // own.
                if (4 == cmd) {
                    in = Parcel.obtain();
                    out = Parcel.obtain();
                    fillParcelFromBundle(c, in);
                    errCode = PluginCallDispatcher.dispatch(getContext(), origPkg, in, out);
                    outB.putByteArray("u2apcldata", out.marshall());
                } else if (1 == cmd) {
                    in = Parcel.obtain();
                    out = Parcel.obtain();
                    fillParcelFromBundle(c, in);
                    errCode = CallDispatcher.dispatch(getContext(), callingPid, callingUid, origPkg, in, out, outB);
                    outB.putByteArray("u2apcldata", out.marshall());
                } else if (6 == cmd) {
                    // Command 6 skips the Parcel path and hands b and the request Bundle straight
                    // to the bridge, which fills outB.
                    errCode = SandboxBridge.dispatchCall(getContext(), b, callingPid, callingUid, origPkg, c, outB);
                }
            } catch (Throwable t) {
                // Partial results are dropped, so after a failure the returned Bundle holds only
                // the error code.
                outB.clear();
                NativeCall.logError(t);
                errCode = -109;
            } finally {
                // Parcels are recycled on every path; in and out stay null for command 6 and
                // unknown commands.
                if (null != in) {
                    in.recycle();
                }
                if (null != out) {
                    out.recycle();
                }
                Binder.restoreCallingIdentity(callingId);
            }

            // Set after the try block, so the error code is present on success, failure and
            // unknown commands alike.
            outB.putInt("u2aerrcode", errCode);

            if (UUSandboxLog.INFO) {
                UUSandboxLog.i(TAG, "call <<< Bundle:\t" + outB);
            }
        } else {
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d(TAG, "call <<< (null)");
            }
        }

        return outB;
    }
}
