/*
 * Turns raw custom message strings of the form name,payload into calls on its own handler methods
 * and passes selected events on to registered listeners. onCustomizedMessageReceived splits the
 * text, dispacth looks the name up by reflection among the interface's single-String methods and
 * invokes it on this manager. Each handler then shows a toast, flags the meeting context, or
 * filters and forwards to listenerList. Listeners only hear messages that arrive after they are
 * added, and release empties the list.
 */
package com.cydelix.tangmeeting.meeting.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.meeting.MeetingContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注释：自定义消息管理类
 */
public class CustomizedMessageManager implements ICustomizedMessageReceiver {

    public static final String TAG = "CustomizedMessageManager";

    /**
     * Shared by add, remove, release and every forwarding handler; null entries are skipped when
     * iterating.
     */
    public List<CustomizedMessageListener> listenerList = new ArrayList<>();

    public Gson gson = new Gson();

    /**
     * 接收自定义消息
     *
     * @param message 自定义消息，格式：methodName,json,如 openVideoForShare,{value}
     */
    public void onCustomizedMessageReceived(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // indexOf must be above zero, so a message starting with a comma is dropped. For
        // openVideoForShare,{"a":1,"b":2} the name is openVideoForShare and the payload is
        // everything after the first comma, {"a":1,"b":2}, inner commas kept.
        if (message.indexOf(",") > 0) {
            String[] messageStrings = message.split(",");
            if (!TextUtils.isEmpty(messageStrings[0])) {
                dispacth(messageStrings[0], message.substring(message.indexOf(",") + 1));
            }
        } else {
            // A message with no comma is dispatched only when it is exactly synchronize, with an
            // empty payload.
            if (TextUtils.equals("synchronize", message)) {
                dispacth("synchronize", "");
            }
        }
    }

    /**
     * 添加自定义消息监听
     */
    public void addCustomizedMessageListener(CustomizedMessageListener listener) {
        if (listenerList != null && listener != null) {
            listenerList.add(listener);
        }
    }

    /**
     * 移除自定义消息监听
     */
    public void removeCustomizedMessageListener(CustomizedMessageListener listener) {
        if (listenerList != null && listener != null) {
            listenerList.remove(listener);
        }
    }

    /**
     * 清理事项
     */
    public void release() {
        if (listenerList != null) {
            listenerList.clear();
        }
    }

    /**
     * 依据方法名分发事件
     */
    private void dispacth(String methodName, String paramsJson) {
        try {
            // Matches only public interface methods taking one String, so an unknown name ends in
            // a printed NoSuchMethodException and no call; exceptions thrown by a handler arrive
            // wrapped in InvocationTargetException.
            Method method = ICustomizedMessageReceiver.class.getMethod(methodName, String.class);
            method.invoke(this, paramsJson);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void openVideoForShare(String json) {
        for (CustomizedMessageListener listner : listenerList) {
            if (listner != null) {
                listner.openVideoForShare(json);
            }
        }
    }

    @Override
    public void closeVideoForShare(String json) {
        // The toast shows once, before the listeners are called.
        showToast(TangSdkApp.getAppContext().getString(R.string.gnet_video_control_closed_by_host));
        for (CustomizedMessageListener listner : listenerList) {
            if (listner != null) {
                listner.closeVideoForShare(json);
            }
        }
    }

    @Override
    public void onMuteChange(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String operator = (String) jsonObject.get("operator");
            Boolean isMuted = null;
            // Only mute and unmute operations by host or admin produce a toast, for example
            // operator host with operation mute shows the muted-by-host text; listeners are not
            // told. A missing key throws JSONException, which is logged.
            if (TextUtils.equals("mute", jsonObject.getString("operation"))) {
                isMuted = true;
            } else if (TextUtils.equals("unmute", jsonObject.getString("operation"))) {
                isMuted = false;
            }

            if (isMuted != null) {
                if (TextUtils.equals("host", operator)) {
                    //主持人操作
                    showToast(isMuted ? TangSdkApp.getAppContext().getString(R.string.gnet_mute_by_host) :
                            TangSdkApp.getAppContext().getString(
                                    R.string.gnet_unmute_by_host));
                } else if (TextUtils.equals("admin", operator)) {
                    showToast(isMuted ? TangSdkApp.getAppContext().getString(R.string.gnet_mute_by_admin) :
                            TangSdkApp.getAppContext().getString(
                                    R.string.gnet_unmute_by_admin));
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parse message error", e);
        }
    }

    @Override
    public void onBeforeKickUser(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String tempUserId = (String) jsonObject.get("tempUserId");
            // Flags the meeting as kicked only when the id in the payload equals this user's
            // command-line id.
            if (TextUtils.equals(TangSdkApp.getmCmdLine().getUserId(), tempUserId)) {
                MeetingContext.context().setKicked(true);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parse message error", e);
        }
    }

    @Override
    public void onExtendMeeting(String json) {
        CbTangUser confMyUser = MainBusiness.getInstance().getconfMyUser();
        // Handled only when the local user exists and is in the master role.
        if (TextUtils.isEmpty(json) || confMyUser == null || !confMyUser.isRoleMaster()) {
            return;
        }
        try {
            ExtendMeetingMessage extendMeeting = gson.fromJson(json, ExtendMeetingMessage.class);

            // Both ids must match the current command-line conference, otherwise the message is
            // ignored; failures such as a null parse result are caught by the broad catch and
            // logged.
            if (TextUtils.equals(TangSdkApp.getmCmdLine().getConfId(), extendMeeting.getTempConferenceId()) &&
                    TextUtils.equals(TangSdkApp.getmCmdLine().getCid(), extendMeeting.getConferenceId())) {
                for (CustomizedMessageListener listener : listenerList) {
                    if (listener != null) {
                        listener.onExtendMeeting(extendMeeting);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "parse message error", e);
        }
    }

    @Override
    public void onUserJoinNewConf(String json) {
        CbTangUser confMyUser = MainBusiness.getInstance().getconfMyUser();
        if (TextUtils.isEmpty(json) || confMyUser == null || !confMyUser.isRoleMaster()) {
            return;
        }
        try {
            UserJoinNewConfMessage userJoinNewConf = gson.fromJson(json, UserJoinNewConfMessage.class);
            // Only reason 4 is forwarded, and listeners get the conference title rather than the
            // JSON; a payload without reason keeps the default of -1 and is ignored.
            if (userJoinNewConf.getReason() == 4) {
                for (CustomizedMessageListener listener : listenerList) {
                    if (listener != null) {
                        listener.onUserJoinNewConf(userJoinNewConf.getConferenceTitle());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "parse message error", e);
        }
    }

    @Override
    public void openVideoForMonitor(String json) {
        // Forwarding depends on the QsConfig monitor switch; when it is off the message is only
        // logged.
        if (TangSdkApp.getQsConfig().monitorEnabled()) {
            for (CustomizedMessageListener listener : listenerList) {
                if (listener != null) {
                    listener.openVideoForMonitor(json);
                }
            }
        }else {
            LogUtil.i(TAG, "openVideoForMonitor(), monitor disabled");
        }
    }

    @Override
    public void synchronize(String json) {
        // json is empty when the message was the bare word synchronize.
        for (CustomizedMessageListener listener : listenerList) {
            if (listener != null) {
                listener.synchronize(json);
            }
        }
    }

    private void showToast(String msg) {
        QsToast.show(TangSdkApp.getAppContext(),msg);
    }
}
