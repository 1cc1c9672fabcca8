/*
 * Base class for ControlService listeners; each hook is empty, so subclasses override only the
 * events they need.
 */
package com.cydelix.tangmeeting.meeting.control;

import com.cydelix.tangmeeting.meeting.control.SyncModel.MediaModel;

import java.util.List;

public abstract class ControlServiceCallback {

    public void onControlChanged(boolean started) {

    }

    public void onSyncListChanged(List<MediaModel> models) {

    }

    public void onSettingChanged() {

    }
}
