package com.gardatia.sandbox.controller.model.media.scan;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Service;

import com.gardatia.sandbox.controller.utility.AppEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J46: the sandbox's media scanner service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaScannerServiceTest {

    /** A sticky service that the system restarts after its process was killed gets no intent; it keeps running. */
    @Test
    public void stickyRestartWithoutIntent() {
        AppEnv.setContext(RuntimeEnvironment.getApplication());
        MediaScannerService service = Robolectric.setupService(MediaScannerService.class);
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
    }
}
