package com.cydelix.sdk.manager;

import com.cydelix.sdk.bean.ShareCheckBean;
import com.cydelix.sdk.callback.DesktopCallBack;
import com.cydelix.sdk.utils.DesktopShareUtil;
import com.cydelix.sdk.utils.TangHandler;
import com.cydelix.sdk.widget.TangGLSurfaceView;
import com.tang.meetingsdk.IAddGraphicsData;
import com.tang.meetingsdk.IComment;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.IQSStream;
import com.tang.meetingsdk.IQSDesktopStream;
import com.tang.meetingsdk.IQSDesktopStreamEvent;
import com.tang.meetingsdk.IQSStreamHelper;
import com.tang.meetingsdk.IQSStreamService;
import com.tang.meetingsdk.IQSStreamVector;
import com.tang.meetingsdk.QSStreamType;
import com.tang.meetingsdk.bean.DesktopShareParam;
import com.tang.meetingsdk.bean.StreamInfo;
import com.tang.meetingsdk.intArray;
import com.tang.meetingsdk.utils.TangLogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The meeting's desktop shares: follows the desktop streams the engine reports, views them on a
 * surface, asks the engine whether this client may share and opens a share's annotation (comment layer).
 */
public class DesktopManager extends IQSDesktopStreamEvent implements IManager {
    private IQSStreamService streamService;
    private final List<DesktopCallBack> desktopCallBacks = new CopyOnWriteArrayList<>();

    DesktopManager(IMeeting meeting) {
        if (!resetMeeting(null, meeting)) throw new RuntimeException(getClass().getName());
    }

    @Override
    public boolean isMeetingGroupRelated() {
        return false;
    }

    @Override
    public boolean isMeetingRelated() {
        return true;
    }

    @Override
    public boolean resetMeeting(IMeetingGroup group, IMeeting meeting) {
        if (meeting == null || (streamService = meeting.GetStreamService()) == null) return false;
        streamService.AddStreamEvent(QSStreamType.desktop, this);
        return true;
    }

    @Override
    public boolean releaseOnQuit() {
        desktopCallBacks.clear();
        return true;
    }

    public void addDesktopCallBackList(DesktopCallBack callBack) {
        if (callBack != null && !desktopCallBacks.contains(callBack)) desktopCallBacks.add(callBack);
    }

    public void removeDesktopCallBackList(DesktopCallBack callBack) {
        desktopCallBacks.remove(callBack);
    }

    @Override
    public void OnStreamAdded(QSStreamType type, long streamId) {
        for (DesktopCallBack c : desktopCallBacks) c.onDesktopStreamAdded(streamId);
    }

    @Override
    public void OnStreamRemoved(QSStreamType type, long streamId) {
        for (DesktopCallBack c : desktopCallBacks) c.onDesktopStreamRemoved(streamId);
    }

    @Override
    public void OnDesktopCommentOpened(long result, long streamId, long operatorId, long width, long height) {
        for (DesktopCallBack c : desktopCallBacks) c.onDesktopCommentOpened(result, streamId, operatorId, width, height);
    }

    @Override
    public void OnAddFigure(long streamId, IAddGraphicsData data) {
        for (DesktopCallBack c : desktopCallBacks) c.OnAddFigure(streamId, data);
    }

    /** The desktop stream being shared now, or null. */
    public StreamInfo getDesktopStream() {
        return findStream(streamService, QSStreamType.desktop);
    }

    /** The first stream of the type in the meeting's stream list, or null. */
    static StreamInfo findStream(IQSStreamService service, QSStreamType type) {
        IQSStreamVector streams = service.LoadStreamList();
        for (int i = 0; streams != null && i < streams.Count(); i++) {
            IQSStream s = streams.GetAt(i);
            if (s != null && type.equals(s.GetStreamType())) {
                return new StreamInfo(type, s.GetStreamId(), s.GetSourceId());
            }
        }
        return null;
    }

    public long getDesktopStreamId() {
        StreamInfo info = getDesktopStream();
        return info == null ? 0 : info.getStreamId();
    }

    /** @see ShareCheckBean */
    public ShareCheckBean checkShare() {
        intArray user = new intArray(1);
        long check = streamService.CheckShare(user.cast());
        return new ShareCheckBean(check, user.getitem(0));
    }

    public boolean startDesktopView(long streamId, TangGLSurfaceView surfaceView) {
        TangHandler.getInstance().stopTimer((int) streamId);
        RenderManager.getInstance().createRender(streamId, surfaceView, QSStreamType.desktop);
        return true;
    }

    public boolean stopView(long streamId) {
        RenderManager.getInstance().releaseRender(streamId);
        RenderManager.getInstance().deleteRender(streamId);
        return true;
    }

    public void stopView(final long streamId, long delay) {
        TangHandler.getInstance().startTimer((int) streamId, delay, new TangHandler.Callback() {
            @Override
            public void OnTimeOut(int id) {
                stopView(streamId);
            }
        });
    }

    /**
     * Shares this device's screen as the self user's desktop stream; the engine answers with
     * OnStreamAdded and OnDesktopShareStarted. The capture (the granted MediaProjection) is the
     * device's: DesktopShareUtil keeps it until the share stops.
     */
    public boolean startShare(long type, DesktopShareParam param) {
        IQSDesktopStream stream = IQSStreamHelper.convert2IQSDesktopStream(streamService.GetStream(QSStreamType.desktop, 0));
        if (stream == null || !stream.StartShare(type)) return false;
        DesktopShareUtil.setProjection(param == null ? null : param.getMediaProjection());
        return true;
    }

    public boolean stopShare(long streamId) {
        IQSDesktopStream stream = IQSStreamHelper.convert2IQSDesktopStream(streamService.GetStream(QSStreamType.desktop, streamId));
        return stream != null && stream.StopShare();
    }

    @Override
    public void OnDesktopShareStarted(long result, long operatorId, long type, long streamId) {
        for (DesktopCallBack c : desktopCallBacks) c.onDesktopShareStarted(result, operatorId, streamId, type, streamId);
    }

    @Override
    public void OnDesktopShareStopped(long streamId) {
        for (DesktopCallBack c : desktopCallBacks) c.onDesktopShareStopped(streamId);
    }

    /** The comment layer of a share, or null before it is opened. */
    public IComment getComment(long streamId) {
        IQSDesktopStream stream = IQSStreamHelper.convert2IQSDesktopStream(streamService.GetStream(QSStreamType.desktop, streamId));
        return stream == null ? null : stream.GetComment();
    }

    public boolean isCommentOn(long streamId) {
        return getComment(streamId) != null;
    }

    /** Opens the annotation over the desktop share; the engine answers with OnDesktopCommentOpened. */
    public boolean openComment(String param) {
        IQSDesktopStream stream = IQSStreamHelper.convert2IQSDesktopStream(streamService.GetStream(QSStreamType.desktop, getDesktopStreamId()));
        return stream != null && stream.OpenComment();
    }
}
