package com.tang.meetingsdk;

import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Robolectric runs the @Resetter of the shadows its ShadowProviders name (found through
 * META-INF/services), not of those a test's @Config lists: this provider names no shadow and has the
 * engine stand-ins' resetters run after each test, so no meeting outlives its test.
 */
public class EngineStandInResets implements ShadowProvider {
    @Override
    public void reset(ClassTracker loaded) {
        ShadowMeetingsdkJNI.reset();
        ShadowPluginmgrJNI.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
