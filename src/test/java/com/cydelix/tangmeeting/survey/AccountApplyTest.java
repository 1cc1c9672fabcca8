package com.cydelix.tangmeeting.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.cydelix.TangSdkApp;
import com.cydelix.http.SdkServer;
import com.cydelix.tangmeeting.bean.HostUrls;
import com.cydelix.tangmeeting.dialog.AccountApplySuccessDialog;
import com.cydelix.tangmeeting.util.SharedUtils;
import org.robolectric.shadows.ShadowDialog;
import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.tangmeeting.R;

import com.cydelix.tang.network.ShadowNetworkUtils;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowAVEgineCore;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
import com.tang.gnettangsdk.ShadowTangImageView;
import com.tang.gnettangsdk.ShadowTangJniInterface;
import com.tang.gnettangsdk.ShadowTouchEventHandler;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The trial-account request: the form checks name, mobile number, company and e-mail as they are
 * typed, shows the first error and lets the request go only when every required field is right.
 * The survey: the answers sent from the survey page reach the server, and none is asked again for a week.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowGnettangsdkJNI.class, ShadowTangJniInterface.class,
        ShadowAVEgineCore.class, ShadowTouchEventHandler.class, ShadowTangImageView.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class})
public class AccountApplyTest {
    private Application app;
    private AccountApplyActivity screen;

    @Before
    public void setUp() {
        // the skin manager outlives a test: screens of earlier tests must not be rebuilt by this one's skin load
        SkinManager.getInstance().observers.clear();
        app = RuntimeEnvironment.getApplication();
        TangSdkApp.mAppContext = null;
        TangSdkApp.initSdk(app);
        screen = Robolectric.buildActivity(AccountApplyActivity.class).setup().get();
    }

    private void type(int fieldId, String text) {
        ((android.widget.EditText) screen.findViewById(fieldId).findViewById(R.id.gnet_qs_validate_edit_text)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownError() {
        return screen.errorTipCtn.getVisibility() == View.VISIBLE ? screen.errorTipTxt.getText().toString() : null;
    }

    @Test
    public void completeFormEnablesTheRequest() {
        assertFalse(screen.commitBtn.isEnabled());
        type(R.id.gnet_account_apply_name, "Li Lei");
        type(R.id.gnet_account_apply_phone, "13912345678");
        type(R.id.gnet_account_apply_company, "Example Works");
        assertTrue(screen.commitBtn.isEnabled());
        assertEquals(null, shownError());
    }

    @Test
    public void wrongFieldsShowTheirErrorAndBlockTheRequest() {
        type(R.id.gnet_account_apply_name, "Li Lei");
        type(R.id.gnet_account_apply_company, "Example Works");

        type(R.id.gnet_account_apply_phone, "1391234567");
        assertEquals(app.getString(R.string.gnet_account_apply_error_info_2), shownError());
        assertFalse(screen.commitBtn.isEnabled());

        type(R.id.gnet_account_apply_phone, "23912345678");
        assertEquals(app.getString(R.string.gnet_account_apply_error_info_2), shownError());

        type(R.id.gnet_account_apply_phone, "13912345678");
        type(R.id.gnet_account_apply_email, "not-an-address");
        assertEquals(app.getString(R.string.gnet_account_apply_error_info_4), shownError());
        assertFalse(screen.commitBtn.isEnabled());

        type(R.id.gnet_account_apply_email, "li.lei@example.com");
        type(R.id.gnet_account_apply_name, "<script>");
        assertEquals(app.getString(R.string.gnet_account_apply_error_info_1), shownError());
        assertFalse(screen.commitBtn.isEnabled());
    }

    /** Fills the form with a right applicant, sends it and runs the looper until the answer is handled. */
    private void apply(java.util.function.BooleanSupplier answered) throws Exception {
        screen = Robolectric.buildActivity(AccountApplyActivity.class).setup().get();
        type(R.id.gnet_account_apply_name, "Li Lei");
        type(R.id.gnet_account_apply_phone, "13912345678");
        type(R.id.gnet_account_apply_company, "Example Works");
        screen.commitBtn.performClick();
        for (int i = 0; i < 300 && !answered.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theRequestIsSentOnceAPhoneNumber() throws Exception {
        SdkServer server = new SdkServer(0).start();
        try {
            String url = server.url();
            TangSdkApp.setHostUrls(new HostUrls(url, url, url, url, url, url));
            apply(() -> (Boolean) SharedUtils.get(app, "hasAppliedAccount", false));
            assertEquals(true, SharedUtils.get(app, "hasAppliedAccount", false));
            assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AccountApplySuccessDialog && d.isShowing()));
            // the same phone number again: the server refuses, the form stays to be sent again
            apply(() -> screen.commitBtn.isEnabled());
            assertTrue(screen.commitBtn.isEnabled());
            assertFalse(screen.isFinishing());
            assertEquals(1, server.feedbacks.stream().filter(f -> "commit".equals(f.get("action").getAsString())).count());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSurveySentFromItsPageReachesTheServerAndIsNotAskedAgainForAWeek() throws Exception {
        SdkServer server = new SdkServer(0).start();
        try {
            String url = server.url();
            TangSdkApp.setHostUrls(new HostUrls(url, url, url, url, url, url));
            assertTrue(SurveyService.canShowSurvey());
            // after a meeting the meeting screen opens the survey on the meetservice's page
            String page = TangSdkApp.getMeetserviceHostUrl() + "/survey/satisfaction.html";
            UserSurveyActivity survey = Robolectric.buildActivity(UserSurveyActivity.class,
                    new Intent(app, UserSurveyActivity.class).putExtra("webUrl", page)).setup().get();
            assertEquals(page, shadowOf(survey.webView).getLastLoadedUrl());
            assertFalse(SurveyService.canShowSurvey());

            SatisfactionPage script = new SatisfactionPage(shadowOf(survey.webView).getJavascriptInterface("nativeObj"));
            assertEquals(0, script.submit(true, new int[]{2, 5}, false));
            assertTrue(survey.isFinishing());
            JsonObject sent = server.feedbacks.get(0);
            assertEquals("commit", sent.get("action").getAsString());
            assertEquals(2, sent.get("surveyType").getAsInt()); // a small meeting's survey
            assertEquals("[2,5]", sent.getAsJsonObject("surveyInfo").get("evaluateType").toString());
            assertEquals(1, sent.getAsJsonObject("surveyInfo").get("surveyTimes").getAsInt());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTrialUserAppliesForAnAccountOnce() throws Exception {
        SdkServer server = new SdkServer(0).start();
        try {
            String url = server.url();
            TangSdkApp.setHostUrls(new HostUrls(url, url, url, url, url, url));
            com.cydelix.tangmeeting.state.LoginContext.getInstance().setApplyed(false);
            TangSdkApp.getmCmdLine().setPuid("31"); // the trial user in his meeting
            server.accountApplications.add("30"); // another trial user applied before
            com.cydelix.tangmeeting.dialog.ApplyDialog dialog = new com.cydelix.tangmeeting.dialog.ApplyDialog(screen);
            dialog.show();
            dialog.findViewById(R.id.dialog_apply_btn_apply).performClick();
            for (int i = 0; i < 300 && !com.cydelix.tangmeeting.state.LoginContext.getInstance().getApplyed(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(com.cydelix.tangmeeting.state.LoginContext.getInstance().getApplyed());
            assertFalse(dialog.isShowing());
            assertEquals(java.util.Arrays.asList("30", "31"), server.accountApplications);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSurveyPageOpensAnotherSitesLinkInTheBrowserNotUnderItsNativeBridge() throws Exception {
        SdkServer server = new SdkServer(0).start();
        try {
            String url = server.url();
            TangSdkApp.setHostUrls(new HostUrls(url, url, url, url, url, url));
            String page = TangSdkApp.getMeetserviceHostUrl() + "/survey/satisfaction.html";
            UserSurveyActivity survey = Robolectric.buildActivity(UserSurveyActivity.class,
                    new Intent(app, UserSurveyActivity.class).putExtra("webUrl", page)).setup().get();
            survey.openWindow(TangSdkApp.getMeetserviceHostUrl() + "/survey/help.html");
            assertEquals(UserSurveyActivity.class.getName(), shadowOf(survey).getNextStartedActivity().getComponent().getClassName());

            survey.openWindow("https://offers.example.net/win.html");
            Intent opened = shadowOf(survey).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://offers.example.net/win.html", opened.getDataString());
        } finally {
            server.stop();
        }
    }
}
