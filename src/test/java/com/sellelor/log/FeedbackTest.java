package com.sellelor.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.sellelor.common.baselib.ui.AppBar;
import com.sellelor.common.domain.Domain;
import com.sellelor.common.mvvm.GnetTool;
import com.sellelor.common.utils.store.DataStore;
import com.sellelor.log.feedback.FeedbackActivity;
import com.sellelor.uc.base.file.Constant;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.file.ShadowFileTransportFS;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import gnetserver.GnetServer;

/** Sending feedback with the meeting logs: the feedback screen zips the logs, the file-transfer client uploads them, the log server mails them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowFileTransportFS.class)
public class FeedbackTest {
    private GnetServer server;

    public static class Host extends AppCompatActivity {
    }

    @Before
    public void setUp() throws Exception {
        server = new GnetServer().start();
        Domain.INSTANCE.getDomainObject().put("cas", new JSONObject().put("online", server.url()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackWithLogsIsCheckedThenReachesTheFileServerAndTheFeedbackMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File logDir = new File(app.getFilesDir(), "logs");
        logDir.mkdirs();
        Files.write(new File(logDir, "meeting.log").toPath(), "join room 42\nleave room 42\n".getBytes(StandardCharsets.UTF_8));
        GnetTool.INSTANCE.init(app);
        DataStore.INSTANCE.init(app).build();
        LogManager.INSTANCE.initFSFT(app);
        LogManager.INSTANCE.setLogPath(logDir.getAbsolutePath());

        AppCompatActivity host = Robolectric.buildActivity(Host.class).setup().get();
        LogManager.INSTANCE.openFeedback(host, false, "");
        Intent started = shadowOf(host).getNextStartedActivity();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();

        ((EditText) screen.findViewById(R.id.gnet_feedback_content_et)).setText("no sound in room 42");
        // a +86 number must have 11 digits: refused on the screen, nothing sent
        ((EditText) screen.findViewById(R.id.feedback_phone_number)).setText("1380013800");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // clicks within half a second count as one
        screen.findViewById(R.id.submit_text).performClick();
        assertEquals(app.getString(R.string.log_feedback_phone_hint_err),
                ((TextView) screen.findViewById(R.id.feedback_phone_error)).getText().toString());
        assertEquals(0, server.mails().size());

        ((EditText) screen.findViewById(R.id.feedback_phone_number)).setText("13800138000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.submit_text).performClick();

        for (int i = 0; i < 500 && server.mails().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, server.mails().size());
        JsonObject mail = server.mails().get(0);
        assertEquals("no sound in room 42", mail.get("description").getAsString());
        assertEquals("+8613800138000", mail.get("phone").getAsString());

        String logUrl = mail.get("logUrl").getAsString();
        byte[] uploaded = server.file(logUrl.substring(logUrl.lastIndexOf('/') + 1));
        assertNotNull(uploaded);
        // the upload is the package zip holding log.zip, which holds the meeting log
        ZipInputStream outer = new ZipInputStream(new ByteArrayInputStream(uploaded));
        ZipEntry entry = outer.getNextEntry();
        assertEquals("log.zip", entry.getName());
        ZipInputStream inner = new ZipInputStream(new ByteArrayInputStream(outer.readAllBytes()));
        assertEquals("meeting.log", inner.getNextEntry().getName());
        assertEquals("join room 42\nleave room 42\n", new String(inner.readAllBytes(), StandardCharsets.UTF_8));

        // the screen reports success once the mail's reply is in
        String success = app.getString(R.string.log_feedback_submit_success);
        TextView status = null;
        for (int i = 0; i < 500 && (status == null || !success.contentEquals(status.getText())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            status = screen.getWindow().getDecorView().findViewById(R.id.feed_status_title);
        }
        assertEquals(success, status.getText().toString());
    }

    /** An upload the file-transfer engine refuses, as for a log file gone missing, is told to its caller as failed. */
    @Test
    public void anUploadTheEngineRefusesIsReportedFailed() {
        int[] status = {-1};
        FileTransportManager.instance().fsUpload(server.url() + "ucfserver", "/no/such/log.zip", 7, "0", 82,
                (taskId, fileKey, localPath, errorCode, percent, downUrl, fileName) -> status[0] = errorCode);
        assertEquals(Constant.FT_FAIL, status[0]);
    }

    @Test
    public void customerServiceStillOpensAfterAReport() {
        Application app = RuntimeEnvironment.getApplication();
        GnetTool.INSTANCE.init(app);
        DataStore.INSTANCE.init(app).build();
        List<String> opened = new ArrayList<>();
        LogManager.INSTANCE.setOnCustomerListener((activity, param) -> opened.add(param));
        AppCompatActivity host = Robolectric.buildActivity(Host.class).setup().get();
        LogManager.INSTANCE.openReport(host, "", "", "");
        FeedbackActivity report = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, report.findViewById(R.id.id_title_bar_right_iv_ll).getVisibility());
        LogManager.INSTANCE.openFeedback(host, false, "cs");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((AppBar) screen.findViewById(R.id.gnet_feedback_app_bar)).getRightIcon().performClick();
        assertEquals(List.of("cs"), opened);
    }
}
