/*
 * Connects the meeting's audio stream to the app in two directions. Command methods look up audio
 * stream index 0 through the stream service on every call, convert it with IQSStreamHelper, and
 * return false when it is missing. Incoming stream events arrive on this object, because
 * resetMeeting registers it for QSStreamType.audio, and are fanned out to every registered
 * AudioCallBack. resetMeeting must succeed before any command runs, which the constructor
 * enforces. releaseOnQuit empties the listener list at the end of a meeting.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.AudioCallBack;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.IPhoneInfoList;
import com.tang.meetingsdk.IQSAudioStream;
import com.tang.meetingsdk.IQSAudioStreamEvent;
import com.tang.meetingsdk.IQSStreamHelper;
import com.tang.meetingsdk.IQSStreamService;
import com.tang.meetingsdk.PhoneInfo;
import com.tang.meetingsdk.PhoneInfoList;
import com.tang.meetingsdk.QSStreamType;
import com.tang.meetingsdk.VariantValue;
import com.tang.meetingsdk.intArray;
import com.tang.meetingsdk.utils.TangLogUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 音频信道管理器。
 * <p>提供VoIP、静音、电话呼叫等音频SDK函数。
 */
public class AudioManager extends IQSAudioStreamEvent implements IManager {

    private IQSStreamService streamService;
    private List<AudioCallBack> audioCallBackList;
    private IMeeting iMeeting;

    AudioManager(IMeeting meeting) {
        // Construction fails with a RuntimeException carrying the class name when the meeting is
        // null or has no stream service. A successfully built manager therefore always starts with
        // a usable streamService.
        if (!resetMeeting(null, meeting))
            throw new RuntimeException(this.getClass().getName());
    }

    @Override
    public boolean resetMeeting(IMeetingGroup meetingGroup, IMeeting meeting) {
        // meetingGroup is not used. On success this object becomes an audio event receiver of the
        // meeting's stream service, and every command below reads streamService at the time it
        // runs.
        if (meeting == null || (streamService = meeting.GetStreamService()) == null) return false;
        streamService.AddStreamEvent(QSStreamType.audio, this);
        return true;
    }

    @Override
    public boolean releaseOnQuit() {
        // Only the listener list is cleared; streamService and the event registration made in
        // resetMeeting are left as they are.
        clearAudioCallBackList();
        TangLogUtil.d("AudioManager releaseOnQuit", true);
        return true;
    }

    public boolean startVoIP() {
        // The stream is fetched again on each call rather than cached, so a stream that appears or
        // changes later is picked up. The && short-circuit keeps StartVoip from being called on
        // null.
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        return stream != null && stream.StartVoip();
    }

    public boolean stopVoIP() {
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        return stream != null && stream.StopVoip();
    }

    public boolean muteAll() {
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        return stream != null && stream.MuteAll();
    }

    public boolean unMuteAll() {
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        return stream != null && stream.UnmuteAll();
    }

    public boolean enablePhoneUserHandUpSupport(boolean enable) {
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        return stream != null && stream.EnablePhoneUserHandUpSupport(enable);
    }

    public boolean incomingPhoneCallStatusChanged(long status) {
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        return stream != null && stream.IncomingPhoneCallStatusChanged(status);
    }

    public boolean muteUser(List<Long> userIds) {
        // A null or empty list is rejected before the stream is looked up, so no native array is
        // built for nothing.
        if (userIds == null || userIds.size() == 0) {
            return false;
        }
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        if (stream == null) {
            return false;
        }
        int size = userIds.size();
        // Copies the IDs into a native intArray of the same length, then passes its cast pointer
        // together with the count. The array length and size must stay equal. For example, IDs [7,
        // 9] give a two-slot array and size 2.
        intArray intArray = new intArray(size);
        for (int i = 0; i < size; i++) {
            intArray.setitem(i, userIds.get(i));
        }
        return stream.MuteUser(intArray.cast(), size);
    }

    public boolean unMuteUser(List<Long> userIds) {
        if (userIds == null || userIds.size() == 0) {
            return false;
        }
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        if (stream == null) {
            return false;
        }
        int size = userIds.size();
        intArray intArray = new intArray(size);
        for (int i = 0; i < size; i++) {
            intArray.setitem(i, userIds.get(i));
        }
        return stream.UnmuteUser(intArray.cast(), size);
    }

    public boolean call(long uid, String phone, String subject) {
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        if (stream == null) {
            return false;
        }
        PhoneInfoList phoneInfoList = new PhoneInfoList();
        // Builds a one-entry list: uid goes into the ID field and subject goes into the name
        // field.
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.setId(uid);
        phoneInfo.setPhone(phone);
        phoneInfo.setName(subject);
        phoneInfoList.Add(phoneInfo);
        return stream.Call(phoneInfoList.Cast());
    }

    public boolean call(IPhoneInfoList list) {
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        // The null/empty check runs after the stream lookup, so it also applies when the stream is
        // missing.
        if (list == null || list.Count() <= 0) return false;
        boolean bCall = stream != null && stream.Call(list);
        // Every entry is logged whether or not the call succeeded, so a log line does not prove a
        // call was placed.
        for (int i = 0; i < list.Count(); i++) {
            TangLogUtil.i(String.format(Locale.getDefault(), "call:%s uid=%d name=%s",
                    list.PhoneNumber(i), list.ID(i), list.UserName(i)), true);
        }
        return bCall;
    }

    public boolean hangup(String phone, boolean backToBlacklist) {
        PhoneInfoList phoneInfoList = new PhoneInfoList();
        PhoneInfo phoneInfo = new PhoneInfo();
        // Wraps the single number with ID 0 and no name, then delegates to the list overload
        // below.
        phoneInfo.setId(0);
        phoneInfo.setPhone(phone);
        phoneInfoList.Add(phoneInfo);
        return hangup(phoneInfoList.Cast(), backToBlacklist);
    }

    public boolean hangup(IPhoneInfoList list, boolean backToBlacklist) {
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        // The list is passed through as given, together with backToBlacklist.
        return stream != null && stream.Hangup(list, backToBlacklist);
    }

    public boolean bindPhoneToDataUser(long dataUserId, long phoneUserId) {
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        return stream != null && stream.BindPhoneToDataUser(dataUserId, phoneUserId);
    }

    public boolean updatePhoneUserName(long id, String name) {
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        return stream != null && stream.UpdatePhoneUserName(id, name);
    }

    public boolean enableHearInMute(boolean enable) {
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        return stream != null && stream.EnableHearInMute(enable);
    }

    /**
     * 修改与会人员铃声提示开关。
     *
     * @param enable 开启或关闭铃声提示。
     * @return 调用是否成功；音频流不存在时返回false。
     */
    public boolean enableBroadcastTone(boolean enable) {
        IQSAudioStream stream = IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        return stream != null && stream.EnableBroadcastTone(enable);
    }

    public boolean getPropertyValue(String key, VariantValue value) {
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        // The result is written into the caller-supplied value object, and the key is forwarded
        // unchanged to GetVoiceInfo.
        return stream != null && stream.GetVoiceInfo(key, value);
    }

    public boolean keepAlive(Boolean keep) {
        IQSAudioStream stream =
                IQSStreamHelper.convert2IQSAudioStream(streamService.GetStream(QSStreamType.audio, 0));
        return stream != null && stream.KeepAlive(keep);
    }




    @Override
    public void OnCallSuccess(String phoneNumber) {
        // Every event handler below follows this pattern. It iterates a snapshot of the
        // CopyOnWriteArrayList, so a listener added or removed during dispatch neither throws nor
        // affects the current round. Null entries are skipped.
        List<AudioCallBack> audioCallBackList = getAudioCallBackList();
        for (AudioCallBack audioCallBack : audioCallBackList) {
            if (audioCallBack != null) {
                audioCallBack.onCallSuccess(phoneNumber);
            }
        }
    }

    @Override
    public void OnCallFailed(String phoneNumber, long errorCode) {
        List<AudioCallBack> audioCallBackList = getAudioCallBackList();
        for (AudioCallBack audioCallBack :
                audioCallBackList) {
            if (audioCallBack != null) {
                audioCallBack.onCallFailed(phoneNumber, errorCode);
            }
        }
    }

    @Override
    public void OnEnableBroadcastToneResult(long userId, boolean result) {
        List<AudioCallBack> audioCallBackList = getAudioCallBackList();
        for (AudioCallBack audioCallBack :
                audioCallBackList) {
            if (audioCallBack != null) {
                audioCallBack.onEnableBroadcastToneResult(userId, result);
            }
        }
    }

    @Override
    public void OnEnableHearInMuteResult(long userId, boolean result) {
        List<AudioCallBack> audioCallBackList = getAudioCallBackList();
        for (AudioCallBack audioCallBack :
                audioCallBackList) {
            if (audioCallBack != null) {
                audioCallBack.onEnableHearInMuteResult(userId, result);
            }
        }
    }

    @Override
    public void OnSetPhoneUserHandUpStatus(long userId) {
        List<AudioCallBack> audioCallBackList = getAudioCallBackList();
        for (AudioCallBack audioCallBack :
                audioCallBackList) {
            if (audioCallBack != null) {
                // This listener method keeps the capitalised name OnSetPhoneUserHandUpStatus,
                // unlike the lowercase onX methods used by most other handlers.
                audioCallBack.OnSetPhoneUserHandUpStatus(userId);
            }
        }
    }

    @Override
    public void OnShareSystemSound(int status) {
        List<AudioCallBack> audioCallBackList = getAudioCallBackList();
        for (AudioCallBack audioCallBack :
                audioCallBackList) {
            if (audioCallBack != null) {
                audioCallBack.OnShareSystemSound(status);
            }
        }
    }

    @Override
    public void OnSpeakingStatus(long userId) {
        List<AudioCallBack> audioCallBackList = getAudioCallBackList();
        for (AudioCallBack audioCallBack :
                audioCallBackList) {
            if (audioCallBack != null) {
                audioCallBack.onSpeakingStatus(userId);
            }
        }
    }

    @Override
    public void OnMicrophoneAccess(int status) {
        List<AudioCallBack> audioCallBackList = getAudioCallBackList();
        for (AudioCallBack audioCallBack : audioCallBackList) {
            if (audioCallBack != null) {
                audioCallBack.onMicrophoneAccess(status);
            }
        }
    }

    @Override
    public void OnMuteResError(int error) {
        List<AudioCallBack> audioCallBackList = getAudioCallBackList();
        for (AudioCallBack audioCallBack : audioCallBackList) {
            if (audioCallBack != null) {
                audioCallBack.onMuteResError(error);
            }
        }
    }

    private synchronized List<AudioCallBack> getAudioCallBackList() {
        // The list is created on first use, so after this method returns the field is non-null and
        // every later caller sees the same list.
        if (audioCallBackList == null) {
            audioCallBackList = new CopyOnWriteArrayList<>();
        }
        return audioCallBackList;
    }

    public void addAudioCallBackList(AudioCallBack audioCallBack) {
        // A listener that is already present, judged by equals, is not added again, so registering
        // it twice still delivers each event once.
        if (!getAudioCallBackList().contains(audioCallBack)) {
            getAudioCallBackList().add(audioCallBack);
        }
    }

    public void removeAudioCallBackList(AudioCallBack audioCallBack) {
        // Removing a listener that was never added leaves the list unchanged.
        if (getAudioCallBackList().contains(audioCallBack)) {
            getAudioCallBackList().remove(audioCallBack);
        }
    }

    public void clearAudioCallBackList() {
        getAudioCallBackList().clear();
    }

    @Override
    public boolean isMeetingRelated() {
        // Marks this manager as tied to a meeting rather than a meeting group, which matches
        // resetMeeting ignoring its meetingGroup argument.
        return true;
    }

    @Override
    public boolean isMeetingGroupRelated() {
        return false;
    }

}
