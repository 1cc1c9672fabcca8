// Stand-in for the Zoom meeting SDK's entry (us.zoom.sdk.ZoomSDK; the SDK is a vendor download no registry
// serves): initialised with the app's context and domain, it hands out the one MeetingService; it keeps the account
// signed in (by the app's login token, which the meeting cloud knows its users by).
package us.zoom.sdk;

import android.content.Context;

public class ZoomSDK {

    private static ZoomSDK instance;

    private Context context;
    private String domain;
    /** The signed-in account, or null. */
    String account;
    private final MeetingService meetingService = new MeetingService();

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    public void initialize(Context context, String domain) {
        this.context = context.getApplicationContext();
        this.domain = domain;
    }

    public boolean isInitialized() {
        return context != null;
    }

    /** Signs in with the account's token; an empty token can't sign in. */
    public boolean login(String token) {
        if (token == null || token.isEmpty()) {
            return false;
        }
        account = token;
        return true;
    }

    public boolean isLoggedIn() {
        return account != null;
    }

    public void logout() {
        account = null;
    }

    public String getDomain() {
        return domain;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null until the SDK is initialised, as the SDK does.
     */
    public MeetingService getMeetingService() {
        return isInitialized() ? meetingService : null;
    }
}
