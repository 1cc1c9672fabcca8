package com.gardatia.sandbox.controller.utility;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Fingerprint check of the app lock over the platform's FingerprintManager. One scan runs at a time;
 * cancel() stops it, and the listener then gets FINGERPRINT_ERROR_CANCELED.
 */
@SuppressWarnings("deprecation")
public class FingerprintUtil {

    public abstract static class OnCallBackListenr {
        public void onAuthenticationStart() {
        }

        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        public void onAuthenticationFailed() {
        }

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        }

        public void onNotSecured() {
        }

        public void onNotSupport() {
        }

        public void onNotEnrollFingerprints() {
        }
    }

    private static CancellationSignal cancellationSignal;

    private static FingerprintManager getManager(Context context) {
        try {
            return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isSupportFingerprint() {
        FingerprintManager fm = getManager(AppEnv.getContext());
        return fm != null && fm.isHardwareDetected();
    }

    private static boolean isSecured(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardSecure();
    }

    public static boolean canUseFP(Context context) {
        FingerprintManager fm = getManager(context);
        return fm != null && fm.isHardwareDetected() && isSecured(context) && fm.hasEnrolledFingerprints();
    }

    public static void callFingerPrint(Context context, final OnCallBackListenr listener) {
        FingerprintManager fm = getManager(context);
        if (fm == null || !fm.isHardwareDetected()) {
            listener.onNotSupport();
            return;
        }
        if (!isSecured(context)) {
            listener.onNotSecured();
            return;
        }
        if (!fm.hasEnrolledFingerprints()) {
            listener.onNotEnrollFingerprints();
            return;
        }
        cancel();
        cancellationSignal = new CancellationSignal();
        listener.onAuthenticationStart();
        fm.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                listener.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                listener.onAuthenticationHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                cancellationSignal = null;
                listener.onAuthenticationSucceeded(result);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onAuthenticationFailed();
            }
        }, null);
    }

    public static void cancel() {
        CancellationSignal signal = cancellationSignal;
        cancellationSignal = null;
        if (signal != null && !signal.isCanceled()) {
            signal.cancel();
        }
    }
}
