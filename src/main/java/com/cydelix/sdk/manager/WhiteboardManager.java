package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.WhiteboardCallBack;
import com.tang.meetingsdk.IAddGraphicsData;
import com.tang.meetingsdk.IComment;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.IQSStreamHelper;
import com.tang.meetingsdk.IQSWhiteboardStream;
import com.tang.meetingsdk.IQSWhiteboardStreamEvent;
import com.tang.meetingsdk.IQSStreamService;
import com.tang.meetingsdk.PixelFormat;
import com.tang.meetingsdk.QSStreamType;
import com.tang.meetingsdk.bean.CommentInfo;
import com.tang.meetingsdk.bean.StreamInfo;
import com.tang.meetingsdk.utils.TangLogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The meeting's whiteboard streams: follows the whiteboard streams, their comment layers and figures the engine reports. */
public class WhiteboardManager extends IQSWhiteboardStreamEvent implements IManager {
    private static WhiteboardManager instance;
    private IQSStreamService streamService;
    private final List<WhiteboardCallBack> callBacks = new CopyOnWriteArrayList<>();

    WhiteboardManager(IMeeting meeting) {
        if (!resetMeeting(null, meeting)) throw new RuntimeException(getClass().getName());
        instance = this;
    }

    /** The manager of the meeting joined last, or null before a join. */
    public static WhiteboardManager getInstance() {
        return instance;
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
        streamService.AddStreamEvent(QSStreamType.whiteboard, this);
        return true;
    }

    @Override
    public boolean releaseOnQuit() {
        callBacks.clear();
        return true;
    }

    public void addWhiteboardCallBackList(WhiteboardCallBack callBack) {
        if (callBack != null && !callBacks.contains(callBack)) callBacks.add(callBack);
    }

    public void removeWhiteboardCallBackList(WhiteboardCallBack callBack) {
        callBacks.remove(callBack);
    }

    @Override
    public void OnStreamAdded(QSStreamType type, long streamId) {
        for (WhiteboardCallBack c : callBacks) c.OnWhiteboardStreamAdded(streamId);
    }

    @Override
    public void OnStreamRemoved(QSStreamType type, long streamId) {
        for (WhiteboardCallBack c : callBacks) c.OnWhiteboardStreamRemoved(streamId);
    }

    @Override
    public void OnWhiteboardInstanceAdded(long streamId, long pageCount, long pageWidth, long pageHeight, IComment comment) {
        for (WhiteboardCallBack c : callBacks) c.OnWhiteboardInstanceAdded(streamId, pageCount, pageWidth, pageHeight, comment);
    }

    @Override
    public void OnAddFigure(long streamId, IAddGraphicsData data) {
        for (WhiteboardCallBack c : callBacks) c.OnAddFigure(streamId, data);
    }

    public StreamInfo getWhiteboardStream() {
        return DesktopManager.findStream(streamService, QSStreamType.whiteboard);
    }

    /** The comment layer of a whiteboard stream, or null. */
    public IComment getComment(long streamId) {
        IQSWhiteboardStream stream = IQSStreamHelper.convert2IQSWhiteboardStream(streamService.GetStream(QSStreamType.whiteboard, streamId));
        return stream == null ? null : stream.GetComment();
    }

    public CommentInfo getCommentInfo(long streamId, int pageIndex) {
        return getComment(streamId) == null ? null : new CommentInfo(streamId, pageIndex);
    }

    /**
     * Opening and recording a whiteboard needs the engine's whiteboard stream calls, which this
     * engine build does not expose, so they are refused.
     */
    public boolean startShare(long pageCount, long pageWidth, long pageHeight) {
        TangLogUtil.w("WhiteboardManager startShare: no whiteboard stream in this engine", true);
        return false;
    }

    public boolean stopShare() {
        return false;
    }

    public boolean startRecord(long streamId) {
        return false;
    }

    public void stopRecord(long streamId) {
    }

    public void pushRecordData(long streamId, byte[] data, int size, int width, int height, PixelFormat format) {
    }

    public void SendImage(String url, int imageType, int resourceType, long width, long height, String data) {
    }
}
