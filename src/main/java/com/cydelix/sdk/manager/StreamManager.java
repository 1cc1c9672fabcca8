/*
 * Turns the meeting's native stream list into StreamInfo objects and filters them by the mode from
 * TangService. For video and immersive video streams, the stream is fetched again as a video
 * stream to fill in device id and hidden flag. Streams from the immersive view device are retyped
 * as Immersive_video. getStreamInfo builds one StreamInfo the same way without filtering, and
 * getStreamDeviceId reads only the device id. The service comes from resetMeeting, which the
 * constructor calls and which needs a non-null meeting.
 */
package com.cydelix.sdk.manager;

import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.IQSStream;
import com.tang.meetingsdk.IQSStreamHelper;
import com.tang.meetingsdk.IQSStreamService;
import com.tang.meetingsdk.IQSStreamVector;
import com.tang.meetingsdk.IQSVideoStream;
import com.tang.meetingsdk.QSStreamType;
import com.tang.meetingsdk.bean.StreamInfo;

import java.util.ArrayList;
import java.util.List;

public class StreamManager implements IManager {
    private IMeeting iMeeting;

    private IQSStreamService streamService;

    /**
     * Treats plain and immersive video alike for enrichment and filtering.
     */
    private boolean isVideoStreamType(QSStreamType streamType) {
        return streamType == QSStreamType.video || streamType == QSStreamType.Immersive_video;
    }

    /**
     * Marks the stream as immersive video when it comes from the immersive view device
     */
    private void determineVideoStream(IQSVideoStream iqsVideoStream, StreamInfo streamInfo) {
        // Changes nothing unless both arguments are non-null and the device id matches exactly.
        if (iqsVideoStream != null && streamInfo != null &&
                "DivImmersiveView".equals(iqsVideoStream.GetDeviceId()))
            streamInfo.setStreamType(QSStreamType.Immersive_video);
    }

    /**
     * Throws when given no meeting, so a constructed manager always has a meeting set.
     */
    StreamManager(IMeeting meeting) {
        if (!resetMeeting(null, meeting)) {
            throw new RuntimeException(getClass().getName());
        }
    }

    @Override
    public boolean resetMeeting(IMeetingGroup meetingGroup, IMeeting meeting) {
        if (meeting != null) {
            this.iMeeting = meeting;
            streamService = iMeeting.GetStreamService();
            return true;
        }
        return false;
    }

    public List<StreamInfo> getStreamList() {
        List<StreamInfo> streamInfos = new ArrayList<>();
        // A local copy is null-checked once; with no service an empty list is returned.
        IQSStreamService iqsStreamService = streamService;
        if (iqsStreamService == null)
            return streamInfos;

        IQSStream iqsStream;
        IQSVideoStream iqsVideoStream;
        IQSStreamVector vector = iqsStreamService.LoadStreamList();

        // With an empty vector no filter mode is read, and an empty list is returned.
        if (vector.Count() > 0) {
            StreamInfo streamInfo;
            // 媒体流的过滤模式
            int streamFilterMode = TangService.getInstance().getStreamFilterMode();

            // Count() is read again on every pass, and the index is a long to match GetAt.
            for (long i = 0; i < vector.Count(); i++) {
                iqsStream = vector.GetAt(i);

                streamInfo = new StreamInfo(iqsStream.GetStreamType(), iqsStream.GetStreamId(), iqsStream.GetSourceId());

                if (isVideoStreamType(iqsStream.GetStreamType())) {
                    // Looked up again by type and id and converted; a null result leaves device id
                    // and hidden unset.
                    iqsVideoStream = IQSStreamHelper.convert2IQSVideoStream(streamService.GetStream(iqsStream.GetStreamType(), iqsStream.GetStreamId()));
                    if (iqsVideoStream != null) {
                        streamInfo.setDeviceId(iqsVideoStream.GetDeviceId());
                        streamInfo.setHidden(iqsVideoStream.GetIsHidden());
                        // Detect immersive video stream
                        determineVideoStream(iqsVideoStream, streamInfo);
                    }
                }
                // 过滤媒体流
                if (streamFilterMode == 1) {
                    if (streamInfo.getStreamType() == QSStreamType.desktop || streamInfo.getStreamType() == QSStreamType.whiteboard) {
                        streamInfos.add(streamInfo);
                    }
                    if (isVideoStreamType(streamInfo.getStreamType())) {
                        // 只保留主讲人的视频流
                        if (TangService.getInstance().isSpeaker(streamInfo.getSourceId())) {
                            streamInfos.add(streamInfo);
                        }
                    }
                } else if (streamFilterMode == 2) {
                    if (streamInfo.getStreamType() == QSStreamType.desktop || streamInfo.getStreamType() == QSStreamType.whiteboard) {
                        streamInfos.add(streamInfo);
                    }
                } else if (streamFilterMode == 3) {
                    if (isVideoStreamType(streamInfo.getStreamType()))
                        streamInfos.add(streamInfo);
                } else {
                    // Any mode other than 1, 2 or 3 keeps every stream, hidden ones included.
                    streamInfos.add(streamInfo);
                }

            }
        }
        // Destroyed only after every element has been read into a StreamInfo.
        vector.Destroy();
        return streamInfos;
    }

    /**
     * Builds the same StreamInfo as one entry of getStreamList, but with no filter applied.
     */
    public StreamInfo getStreamInfo(QSStreamType StreamType, long StreamId){
        IQSStream iqsStream = streamService.GetStream(StreamType, StreamId);
        if (iqsStream == null)
            return null;
        StreamInfo streamInfo = new StreamInfo(iqsStream.GetStreamType(), iqsStream.GetStreamId(), iqsStream.GetSourceId());

        IQSVideoStream iqsVideoStream;
        if (isVideoStreamType(iqsStream.GetStreamType())) {
            iqsVideoStream = IQSStreamHelper.convert2IQSVideoStream(streamService.GetStream(iqsStream.GetStreamType(), iqsStream.GetStreamId()));
            if (iqsVideoStream != null) {
                streamInfo.setDeviceId(iqsVideoStream.GetDeviceId());
                streamInfo.setHidden(iqsVideoStream.GetIsHidden());
                // Detect immersive video stream
                determineVideoStream(iqsVideoStream, streamInfo);
            }
        }
        return streamInfo;
    }

    public String getStreamDeviceId(QSStreamType qsStreamType,long streamId) {
        // "0" is returned for any type other than plain video, Immersive_video included, and when
        // conversion yields null.
        String deviceId = "0";
        IQSVideoStream iqsVideoStream;
        if (qsStreamType == QSStreamType.video) {
            iqsVideoStream = IQSStreamHelper.convert2IQSVideoStream(streamService.GetStream(QSStreamType.video, streamId));
            if (iqsVideoStream != null)
                deviceId = iqsVideoStream.GetDeviceId();
        }
        return deviceId;
    }

    /**
     * Bound to a single meeting and released when quitting.
     */
    @Override
    public boolean isMeetingGroupRelated() {
        return false;
    }

    @Override
    public boolean isMeetingRelated() {
        return true;
    }

    @Override
    public boolean releaseOnQuit() {
        return true;
    }
}
