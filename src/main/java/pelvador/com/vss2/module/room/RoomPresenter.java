/*
 * Drives one live-room session over HTTP and an IM channel. enterRoom stores the token and room
 * id, then loads room info through getRoomInfo, which chains room attributes and the user's status
 * onto it. After that it joins the IM channel, reports device permissions and fetches the role
 * access list. The room info sits in a static field that later requests, such as getUserStatus,
 * and the message handler both read and update, so enterRoom must succeed before most other calls,
 * and leaveRoom resets that state. Incoming IM messages pass through MsgListener, which sorts them
 * by service type and then by data type, builds typed payloads and hands each one to every
 * registered message listener.
 */
package pelvador.com.vss2.module.room;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.pelvador.framework.PelvadorSDK;
import com.pelvador.framework.connect.PelvadorConnectService;
import com.pelvador.httpclient.api.VHNetApi;
import com.pelvador.httpclient.core.IVHNetCallback;
import com.pelvador.httpclient.core.IVHRequest;
import com.pelvador.httpclient.core.VHNetResponse;
import com.pelvador.ims.VHIM;
import com.pelvador.message.ConnectServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pelvador.com.vss2.CallBack;
import pelvador.com.vss2.VssSdk;
import pelvador.com.vss2.data.MessageData;
import pelvador.com.vss2.data.ResponseAttributes;
import pelvador.com.vss2.data.ResponseChatInfo;
import pelvador.com.vss2.data.ResponseImMessageInfo;
import pelvador.com.vss2.data.ResponseJe;
import pelvador.com.vss2.data.ResponsePushInfo;
import pelvador.com.vss2.data.ResponseRoomInfo;
import pelvador.com.vss2.data.ResponseScrollingInfo;
import pelvador.com.vss2.data.ResponseUserStatus;
import pelvador.com.vss2.data.UserInfoData;
import pelvador.com.vss2.data.VssMessageAnnouncementData;
import pelvador.com.vss2.data.VssMessageChatData;
import pelvador.com.vss2.data.VssMessageLotteryData;
import pelvador.com.vss2.data.VssMessageQuestionData;
import pelvador.com.vss2.data.VssMessageSignData;
import pelvador.com.vss2.module.role.VssRoleManager;
import pelvador.com.vss2.module.room.callback.IVssCallBackListener;
import pelvador.com.vss2.module.room.callback.IVssMessageListener;
import pelvador.com.vss2.net.VssNetCallback;
import pelvador.com.vss2.utils.VHJSON;
import pelvador.com.vss2.utils.exception.ApiException;
import pelvador.com.vss2.utils.exception.CustomException;
import pelvador.com.vss2.utils.rxutils.BasePresenter;

/**
 * Keeps the IM client and the listeners as instance state, while vssToken, roomId and roomInfo are
 * inherited. Most requests read those inherited fields instead of taking them as arguments, so
 * they always target the room set by the last enterRoom.
 */
public class RoomPresenter extends BasePresenter implements IRoomPresenter {
    public final String TAG = "RoomPresenter";
    /**
     * Null until enterRoom succeeds and null again after leaveRoom; sendMsg, sendImageMsg and
     * setVssCallBackLister test it to tell whether a room has been joined.
     */
    public VHIM im;
    /**
     * Copy-on-write, so sendMessage iterates over a snapshot and a listener that adds or removes
     * listeners during dispatch does not cause a ConcurrentModificationException.
     */
    public List<IVssMessageListener> messageListerList = new CopyOnWriteArrayList<>();
    /**
     * Receives IM connection state changes; it can only be set through setVssCallBackLister once
     * im exists.
     */
    public IVssCallBackListener vssCallBackLister;

    /**
     * Returns the shared room info, which is null before the first successful enterRoom and after
     * leaveRoom.
     */
    public ResponseRoomInfo getInfo() {
        return roomInfo;
    }

    /**
     * Loads the room record in three chained requests: room/get, then the room attributes, then
     * the current user's status, and reports success only after the last one. Failures of the
     * attributes or status requests are absorbed by putting empty objects in place, so the caller
     * fails only when room/get itself fails. getAttributes and getUserStatus read the vssToken and
     * roomId fields, not these parameters, so the fields must already hold the same values, as
     * enterRoom ensures.
     */
    private void getRoomInfo(String vssToken, String roomId, final CallBack<ResponseRoomInfo> callBack) {
        getDefaultParam(vssToken, roomId, 2);
        HashMap<String, String> ps = getDefaultParam(vssToken, roomId, 2);
        IVHRequest request = new IVHRequest.Builder().addFormParas(ps)
                .setUrl(createVssUrl("room/get"))
                .build();

        VHNetApi.getNetApi().doPost(request, new IVHNetCallback() {

            @Override
            public void onFailure(VHNetResponse result, Exception exception) {
                if (callBack != null) {
                    // Transport failures are turned into an ApiException, so the caller gets its
                    // code and message rather than the raw exception.
                    ApiException e = CustomException.handleException(result.getResponseCode(), exception);
                    callBack.onError(e.getCode(), e.getMessage());
                }
            }

            @Override
            public void response(VHNetResponse result) {
                // An empty or null response skips to the else branch, which reports "room data
                // error" with code -1.
                if (result != null && !TextUtils.isEmpty(result.getResult())) {
                    ResponseJe<ResponseRoomInfo> je = new ResponseJe<>(result.getResult(), ResponseRoomInfo.class);
                    // Any application code other than 200 in the response envelope counts as
                    // failure, even though the HTTP call itself returned.
                    if (je.getCode() != 200) {
                        if (null != callBack)
                            callBack.onError(je.getCode(), je.getMsg());
                        return;
                    }
                    // Stored before the follow-up requests because getUserStatus reads the user's
                    // third-party id from roomInfo.
                    roomInfo = je.getData();
                    if (roomInfo == null) {
                        callBack.onError(-1, "房间信息加载失败");
                        return;
                    }
                    // Starts from the SDK's stored user info JSON, or a blank object if parsing
                    // gives null. It then overlays the id and role name from the room record plus
                    // fixed device type and device status values.
                    UserInfoData mergedUserInfo = VHJSON.parseObject(PelvadorSDK.getInstance().getmUserInfo(), UserInfoData.class);
                    if (mergedUserInfo == null) {
                        mergedUserInfo = new UserInfoData();
                    }
                    mergedUserInfo.setThird_party_user_id(roomInfo.getThird_party_user_id());
                    mergedUserInfo.setRole_name(roomInfo.getRole_name());
                    mergedUserInfo.setDevice_type("3");
                    mergedUserInfo.setDevice_status("1");
                    // mergedUserInfo is reassigned above, so it is not effectively final; this
                    // copy is what lets the anonymous callbacks below capture it.
                    UserInfoData finalData = mergedUserInfo;
                    // Both branches below go on to fetch the user status, and each status outcome
                    // ends in a single callBack.onSuccess, so a failed attributes request still
                    // lets room entry finish.
                    getAttributes(new CallBack<ResponseAttributes>() {
                        @Override
                        public void onSuccess(ResponseAttributes data) {
                            roomInfo.setAttributes(data);

                            getUserStatus(new CallBack<ResponseUserStatus>() {
                                @Override
                                public void onSuccess(ResponseUserStatus data) {
                                    // A successful but empty status leaves roomInfo's status unset
                                    // and keeps whatever is_banned the stored user info already
                                    // had.
                                    if(data==null){
                                        VssSdk.getInstance().setUserInfo(finalData);
                                        callBack.onSuccess(roomInfo);
                                        return;
                                    }
                                    roomInfo.setUserStatus(data);
                                    finalData.setIs_banned(data.getIs_banned());
                                    VssSdk.getInstance().setUserInfo(finalData);
                                    callBack.onSuccess(roomInfo);
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    // On a status failure the status becomes an empty object and
                                    // the user is marked not banned ("0"), so entry still
                                    // succeeds.
                                    roomInfo.setUserStatus(new ResponseUserStatus());
                                    finalData.setIs_banned("0");
                                    VssSdk.getInstance().setUserInfo(finalData);
                                    callBack.onSuccess(roomInfo);
                                }
                            });
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            // Missing attributes become an empty object, so the all_banned updates
                            // in MsgListener find a non-null target.
                            roomInfo.setAttributes(new ResponseAttributes());
                            // 获取用户状态（禁言禁止手举）
                            getUserStatus(new CallBack<ResponseUserStatus>() {
                                @Override
                                public void onSuccess(ResponseUserStatus data) {
                                    if(data==null){
                                        VssSdk.getInstance().setUserInfo(finalData);
                                        callBack.onSuccess(roomInfo);
                                        return;
                                    }
                                    roomInfo.setUserStatus(data);
                                    finalData.setIs_banned(data.getIs_banned());
                                    VssSdk.getInstance().setUserInfo(finalData);
                                    callBack.onSuccess(roomInfo);
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    roomInfo.setUserStatus(new ResponseUserStatus());
                                    finalData.setIs_banned("0");
                                    VssSdk.getInstance().setUserInfo(finalData);
                                    callBack.onSuccess(roomInfo);
                                }
                            });
                        }
                    });
                } else {
                    callBack.onError(-1, "room data error");
                }
            }
        });

    }

    /**
     * Requires an entered room; VssNetCallback parses the server reply as ResponsePushInfo before
     * it reaches callBack.
     */
    public void roomGetPushInfo(String access_modes, final CallBack<ResponsePushInfo> callBack) {
        // vssToken and roomId are set only by enterRoom and cleared by leaveRoom, so this check is
        // how room-gated calls detect that no room is entered.
        if (TextUtils.isEmpty(vssToken) || TextUtils.isEmpty(roomId)) {
            if (callBack != null) callBack.onError(-1,"NO enter room");
            return;
        }
        HashMap<String, String> ps = getDefaultParam(vssToken, roomId, 2);
        IVHRequest request = new IVHRequest.Builder().addFormParas(ps)
                .setUrl(createVssUrl("room/get-push-info"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack,ResponsePushInfo.class));
    }

    /**
     * Posts room/start-live for the current room and passes the result to callBack without naming
     * a typed payload class.
     */
    @Override
    public void roomStartLive(CallBack<String> callBack) {
        if (TextUtils.isEmpty(vssToken) || TextUtils.isEmpty(roomId)) {
            if (callBack != null) callBack.onError(-1,"NO enter room");
            return;
        }
        HashMap<String, String> ps = getDefaultParam(vssToken, roomId, 2);
        IVHRequest request = new IVHRequest.Builder().addFormParas(ps)
                .setUrl(createVssUrl("room/start-live"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack));
    }

    /**
     * Checks the role manager's kick-out permission before anything else. Without it the callback
     * gets 1001, the refusal is logged and no request is sent. userId is sent as
     * receive_account_id and status is sent as given.
     */
    @Override
    public void setKicked(String userId, String status, CallBack callBack) {
        if(!VssRoleManager.getInstance().canChatKickOut()){
            if(null!=callBack){
                callBack.onError(1001,"没有踢出或取消踢出权限");
            }
            Log.e(TAG, "没有踢出或取消踢出权限");
            return;
        }

        HashMap<String, String> ps = getDefaultParam(vssToken, roomId, 4);
        ps.put("receive_account_id", userId);
        ps.put("status", status);
        IVHRequest request = new IVHRequest.Builder().addFormParas(ps)
                .setUrl(createVssUrl("inav/set-kicked"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack));
    }


    /**
     * Sends userId as receive_join_id and viewId as join_id, with no permission check or
     * entered-room check first.
     */
    @Override
    public void setMainScreen(String userId, String viewId, CallBack callBack) {
        HashMap<String, String> ps = getDefaultParam(vssToken, roomId, 4);
        ps.put("receive_join_id", userId);
        ps.put("join_id", viewId);
        IVHRequest request = new IVHRequest.Builder().addFormParas(ps)
                .setUrl(createVssUrl("inav/set-main-screen"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack));
    }

    /**
     * Gated by the document/whiteboard permission: without it the callback gets 1001 and no
     * request is sent. The form carries userId under receive_join_id and status under join_id.
     */
    @Override
    public void setDocPermission(String userId, String status, CallBack callBack) {
        if(!VssRoleManager.getInstance().canDocwhiteBoard()){
            if(null!=callBack){
                callBack.onError(1001,"没有设置文档白板权限权限");
            }

            return;
        }

        HashMap<String, String> ps = getDefaultParam(vssToken, roomId, 4);
        ps.put("receive_join_id", userId);
        ps.put("join_id", status);
        IVHRequest request = new IVHRequest.Builder().addFormParas(ps)
                .setUrl(createVssUrl("inav/set-doc-permission"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack));
    }

    @Override
    public void sendNotice(String content, CallBack callBack) {
        // Passes null in place of vssToken to getDefaultParam, unlike the other requests, and adds
        // the notice text under content.
        HashMap<String, String> ps = getDefaultParam(null, roomId, 2);
        ps.put("content", content);
        IVHRequest request = new IVHRequest.Builder().addFormParas(ps)
                .setUrl(createVssUrl("inav/send-notice"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack));
    }

    /**
     * 获取用户状态
     **/
    @Override
    public void getUserStatus(CallBack<ResponseUserStatus> callBack) {
        // Reads roomInfo directly, so roomInfo must already be set; getRoomInfo calls this only
        // after storing it. The reply is parsed as ResponseUserStatus.
        HashMap<String, String> ps = getDefaultParam(vssToken, roomId, 3);
        ps.put("account_id", roomInfo.getThird_party_user_id());
        IVHRequest request = new IVHRequest.Builder().addFormParas(ps)
                .setUrl(createVssUrl("inav/get-user-status"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack, ResponseUserStatus.class));
    }

    /**
     * Same shape as roomStartLive but posts to room/end-live, with the same entered-room check.
     */
    @Override
    public void roomEndLive(CallBack<String> callBack) {
        if (TextUtils.isEmpty(vssToken) || TextUtils.isEmpty(roomId)) {
            if (callBack != null) callBack.onError(-1,"NO enter room");
            return;
        }
        HashMap<String, String> ps = getDefaultParam(vssToken, roomId, 2);
        IVHRequest request = new IVHRequest.Builder().addFormParas(ps)
                .setUrl(createVssUrl("room/end-live"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack));
    }

    /**
     * The permission check runs before the entered-room check, so a user without doc-switch rights
     * gets 1001 even when no room is entered.
     */
    @Override
    public void roomSwitchDoc(String status, CallBack callBack) {
        if(!VssRoleManager.getInstance().canDocSwitch()){
            if(null!=callBack){
                callBack.onError(1001,"没有文档开关控制权限");
            }
            Log.e(TAG, "没有文档开关控制权限");
            return;
        }
        if (TextUtils.isEmpty(vssToken) || TextUtils.isEmpty(roomId)) {
            if (callBack != null) callBack.onError(-1,"NO enter room");
            return;
        }
        HashMap<String, String> ps = getDefaultParam(vssToken, roomId, 3);
        ps.put("status", status);
        IVHRequest request = new IVHRequest.Builder().addFormParas(ps)
                .setUrl(createVssUrl("room/switch-doc"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack));
    }

    /**
     * After this, room-gated calls fail with "NO enter room", getInfo returns null, and the next
     * enterRoom builds a fresh IM client because im is null.
     */
    @Override
    public void leaveRoom() {
        if (null != im) {
            im.leave();
            im = null;
        }
        messageListerList.clear();
        roomInfo = null;
        vssToken = null;
        roomId = null;
    }

    /**
     * Rejects an empty token or id with -1 "data error" and sends nothing. On success it joins IM
     * if needed, reports device permission, requests the role access list when roles are not open,
     * and then calls back with the room info. The last two requests run without being awaited.
     */
    @Override
    public void enterRoom(String token, String id, CallBack callBack) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(id)) {
            if (callBack != null) callBack.onError(-1,"data error");
            return;
        }
        // Must be stored before getRoomInfo runs because its chained attributes and status
        // requests read these fields.
        vssToken = token;
        roomId = id;
        getRoomInfo(vssToken, roomId, new CallBack<ResponseRoomInfo>() {
            @Override
            public void onSuccess(ResponseRoomInfo data) {
                // Reassigns the static room info that getRoomInfo already stored; the message
                // handler and later requests read it.
                RoomPresenter.roomInfo = data;
                // A client left from an earlier entry is kept, so entering again without leaveRoom
                // reuses the existing channel instead of joining the new room's channel.
                if (null == im) {
                    //初始化im
                    im = new VHIM(data.getChannel_id(), data.getPaas_access_token());
                    // MsgListener turns raw IM payloads into typed messages for messageListerList.
                    im.setOnMessageListener(new MsgListener());
                    im.setOnConnectChangedListener(new PelvadorConnectService.OnConnectStateChangedListener() {
                        @Override
                        public void onStateChanged(ConnectServer.State state, int errorCode) {
                            // The callback listener can be registered after joining, so each state
                            // change checks it at delivery time.
                            if (null != vssCallBackLister) {
                                vssCallBackLister.onStateChanged(state, errorCode);
                            }
                        }
                    });
                    im.join();
                }
                // Status "1" when both camera and microphone are granted, "2" otherwise, always
                // with type "1". The result is ignored because no callback is given.
                if (isGrantExternal(VssSdk.getInstance().mContext)) {
                    setDevice("1", "1",null);
                } else {
                    setDevice("2", "1",null);
                }
                //权限表
                if (!VssRoleManager.getInstance().isOpenRole()) {
                    // The returned list is not used here; a failure is only logged and does not
                    // affect room entry.
                    VssRoleManager.getInstance().getAccessList(roomInfo.getThird_party_user_id(), roomInfo.getRole_name(), new CallBack<List<Integer>>() {
                        @Override
                        public void onSuccess(List<Integer> data) {
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            Log.e(TAG, "getAccessList onError:   " + errMsg);
                        }
                    });
                }
                if (null != callBack)
                    callBack.onSuccess(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors whose message contains "Can not perform" are swallowed, so the caller
                // hears neither success nor error for them.
                if (errMsg != null && errMsg.contains("Can not perform")) {
                    // 此类错误不回调
                } else if (null != callBack) {
                    callBack.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Returns true below Android 6.0, where these permissions are granted at install time. From
     * 6.0 on, both CAMERA and RECORD_AUDIO must be granted at runtime, so one missing permission
     * gives false.
     */
    public static boolean isGrantExternal(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //只要有一个权限没有被授予, 则直接返回 false
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) !=
                            PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //**** LISTENERS ****/
    @Override
    public void setVssCallBackLister(IVssCallBackListener vssCallBackLister) {
        // Only accepted once im exists, so this must follow a successful enterRoom; an earlier
        // call is logged and the listener is dropped.
        if (null != im) {
            this.vssCallBackLister = vssCallBackLister;
        } else {
            Log.e(TAG, "No enter room");
        }


    }

    @Override
    public void getScrollingInfo(CallBack<ResponseScrollingInfo> callBackLis) {
        // Posts scrolling/info for the current room and parses the reply as ResponseScrollingInfo.
        HashMap<String, String> ps = getDefaultParam(vssToken, roomId, 2);
        IVHRequest request = new IVHRequest.Builder().addFormParas(ps)
                .setUrl(createVssUrl("scrolling/info"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBackLis, ResponseScrollingInfo.class));
    }

    @Override
    public void getAttributes(CallBack<ResponseAttributes> callBack) {
        // Uses the vssToken and roomId fields; getRoomInfo depends on this call and treats its
        // failure as empty attributes.
        HashMap<String, String> ps = getDefaultParam(vssToken, roomId, 2);
        IVHRequest request = new IVHRequest.Builder().addFormParas(ps)
                .setUrl(createVssUrl("room/get-attributes"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack, ResponseAttributes.class));
    }

    // 设置设备相关数据
    public void setDevice(String status, String type, CallBack callback){
        // status and type are sent unchanged; enterRoom passes a null callback, which is handed to
        // VssNetCallback as is.
        HashMap<String, String> ps = getDefaultParam(vssToken, roomId, 4);
        ps.put("status",status);
        ps.put("type",type);
        IVHRequest request = new IVHRequest.Builder().addFormParas(ps)
                .setUrl(createVssUrl("inav/set-device"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callback));
    }

    @Override
    public void sendMsg(String msg,String serviceType,final CallBack callBack) {
        // An empty service type defaults to "text". "service_custom" goes through the IM
        // custom-message path and returns early; any other type is passed to im.sendMsg as it
        // stands.
        if(TextUtils.isEmpty(serviceType)){
            serviceType = "text";
        }
        if (null != im) {
            if("service_custom".equals(serviceType)){
                im.sendCustomMsg(msg, new VHIM.Callback() {
                    @Override
                    public void onSuccess() {
                        if (null != callBack)
                            callBack.onSuccess(null);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (null != callBack)
                            callBack.onError(errCode, errMsg);
                    }
                });
                return;
            }
            im.sendMsg(msg,serviceType, new VHIM.Callback() {
                @Override
                public void onSuccess() {
                    if (null != callBack)
                        callBack.onSuccess(null);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (null != callBack)
                        callBack.onError(errCode, errMsg);
                }
            });
        } else {
            // No IM client means no room has been joined, which is reported as code -1.
            if (null != callBack)
                callBack.onError(-1, "初始化失败");
        }
    }

    @Override
    public void sendImageMsg(String msg,List<String> images,final CallBack callBack) {
        // Sends text and image references as one IM message; like sendMsg, it fails with -1 when
        // no room is joined.
        if (null != im) {
            im.sendImageText(msg,images, new VHIM.Callback() {
                @Override
                public void onSuccess() {
                    if (null != callBack)
                        callBack.onSuccess(null);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (null != callBack)
                        callBack.onError(errCode, errMsg);
                }
            });
        } else {
            if (null != callBack)
                callBack.onError(-1, "初始化失败");
        }
    }
    @Override
    public void setVssMessageListener(IVssMessageListener messageLis) {
        // Adds without a duplicate check, so a listener registered twice receives each message
        // twice.
        messageListerList.add(messageLis);
    }

    public void removeVssMessageListener(IVssMessageListener messageLis) {
        // List.remove drops only the first occurrence, so a listener added twice needs two calls.
        messageListerList.remove(messageLis);
    }
    /**
     * Parses each raw IM string into ResponseImMessageInfo and routes it first by service type,
     * then by the "type" field inside its data, building the payload that listeners get through
     * sendMessage. Along the way it also updates the shared room info's ban flags.
     */
    public class MsgListener implements VHIM.OnMessageListener {

        @Override
        public void onMessage(String msg) {
            // Empty strings and messages without data or service type are dropped. Any exception
            // during parsing or routing is printed and that message is skipped.
            if (TextUtils.isEmpty(msg)) return;
            try {
                ResponseImMessageInfo messageInfo = VHJSON.parseObject(msg, ResponseImMessageInfo.class);
                if (TextUtils.isEmpty(messageInfo.getData()) || TextUtils.isEmpty(messageInfo.getService_type()))
                    return;
                dealMessage(messageInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onChannelStatus(String code) {


        }

        /**
         * Builds a new MessageData per listener from the type, payload and original message, calls
         * listeners in registration order, and skips null entries.
         */
        private void sendMessage(String type, Object data, ResponseImMessageInfo messageInfo) {
            if (null != messageListerList && messageListerList.size() > 0) {
                for (IVssMessageListener listener : messageListerList) {
                    if (null != listener) {
                        listener.onMessage(new MessageData<>(type, data, messageInfo));
                    }
                }
            }
        }

        /**
         * Parses the optional context JSON into cObj and the data JSON into dObj, whose "type"
         * becomes msgType. The service type then maps to 0 (im), 1 (custom), 2 (online) or 3
         * (room); any other value keeps -1 and falls to the default branch, which forwards the raw
         * message.
         */
        private void dealMessage(ResponseImMessageInfo messageInfo) {
            JSONObject dObj = null;
            JSONObject cObj = null;
            String msgType = "-1";

            try {
                if (!TextUtils.isEmpty(messageInfo.getContext())) {
                    cObj = new JSONObject(messageInfo.getContext());
                }
                // A data string that is not a JSON object leaves dObj null and msgType at "-1"
                // instead of aborting here.
                try {
                    dObj = new JSONObject(messageInfo.getData());
                    msgType = dObj.optString("type");
                } catch (Exception ignored) {
                }
                int type = -1;


                switch (messageInfo.getService_type()) {
                    case "service_im":
                        type = 0;
                        break;
                    case "service_custom":
                        type = 1;
                        break;
                    case "service_online":
                        type = 2;
                        break;
                    case "service_room":
                        type = 3;
                        break;

                }
                switch (type) {
                    case 0:         //文本消息
                        switch (msgType) {
                            case "image":  //图片消息
                            case "text":  //文字消息
                                // Text and image chat share one builder. Keys missing from the
                                // context come back from optString as empty strings.
                                VssMessageChatData chatInfo = new VssMessageChatData();
                                List<ResponseChatInfo.ContextBean.AtListBean> atlist = new ArrayList<>();
                                if (null != cObj) {
                                    chatInfo.setAvatar(cObj.optString("avatar"));
                                    chatInfo.setRoom_id(cObj.optString("room_id"));
                                    chatInfo.setRoleName(cObj.optString("role_name"));
                                    // The nickname comes from "nickname" and falls back to
                                    // "nick_name" when the first is empty.
                                    if (!TextUtils.isEmpty(cObj.optString("nickname"))) {
                                        chatInfo.setNickname(cObj.optString("nickname"));
                                    }
                                    if (TextUtils.isEmpty(chatInfo.getNickname())) {
                                        chatInfo.setNickname(cObj.optString("nick_name"));
                                    }
                                    String replyMsgJson = cObj.optString("replyMsg").trim();
                                    // Reply metadata is parsed only when the trimmed value begins
                                    // with "{", i.e. a JSON object.
                                    if (!TextUtils.isEmpty(replyMsgJson) && !replyMsgJson.startsWith("[") && replyMsgJson.startsWith("{")) {
                                        VssMessageChatData.ReplyMsgBean replyMsg = VHJSON.parseObject(replyMsgJson, VssMessageChatData.ReplyMsgBean.class);
                                        chatInfo.setReplyMsg(replyMsg);
                                    }
                                    // The atList entries become the mention list that is used
                                    // below to restore mentions in the text.
                                    JSONArray atListJson = cObj.optJSONArray("atList");
                                    if (null != atListJson && atListJson.length() > 0) {
                                        atlist = VHJSON.parseObject(atListJson.toString(), new ArrayList<ResponseChatInfo.ContextBean.AtListBean>() {
                                        }.getClass());
                                        chatInfo.setAtlist(atlist);
                                    }
                                }
                                // image_urls, when present, is copied element by element as
                                // strings into a new list.
                                JSONArray jsonArray = dObj.optJSONArray("image_urls");
                                if (null != jsonArray) {
                                    List<String> images = new ArrayList<>();
                                    for (int i = 0, size = jsonArray.length(); i < size; i++) {
                                        images.add(jsonArray.get(i).toString());
                                    }
                                    chatInfo.setImage_urls(images);
                                }

                                chatInfo.setTime(messageInfo.getDate_time());
                                chatInfo.setType(msgType);
                                String textContent = dObj.optString("text_content");
                                // Mentions arrive as "***" plus the nickname, and each atList
                                // entry is rewritten to "@" plus the nickname. For example, "hi
                                // ***Ann" with Ann in atList becomes "hi @Ann".
                                if (atlist.size() > 0) {
                                    for (ResponseChatInfo.ContextBean.AtListBean at : atlist) {
                                        textContent = textContent.replace("***" + at.getNickName(), "@" + at.getNickName());
                                    }
                                }
                                chatInfo.setText_content(textContent);
                                chatInfo.setImage_url(dObj.optString("image_url"));
                                chatInfo.setUserId(messageInfo.getSender_id());
                                // Marks the message as the local user's own when the sender id
                                // equals the room's third-party user id.
                                chatInfo.setMy(messageInfo.getSender_id().equals(roomInfo.getThird_party_user_id()));
                                sendMessage(msgType, chatInfo, messageInfo);
                                break;
                            case "disable": //禁言自己
                                // Only the targeted user's client changes its stored ban flag, but
                                // every listener still hears the event, with a null payload.
                                String userId = dObj.optString("target_id");
                                if (null != roomInfo && TextUtils.equals(roomInfo.getThird_party_user_id(), userId)) {
                                    roomInfo.getUserStatus().setIs_banned("1");
                                }
                                sendMessage(msgType, null, messageInfo);
                                break;
                            case "permit":  //取消禁言自己  允许发言
                                String userId1 = dObj.optString("target_id");
                                if (null != roomInfo && TextUtils.equals(roomInfo.getThird_party_user_id(), userId1)) {
                                    roomInfo.getUserStatus().setIs_banned("0");
                                }
                                sendMessage(msgType, null, messageInfo);
                                break;
                            case "disable_all":  //全体禁言
                                // The room-wide ban state is kept in attributes, which getRoomInfo
                                // sets to an empty object when they could not be loaded.
                                if (null != roomInfo && null != roomInfo.getAttributes()) {
                                    roomInfo.getAttributes().setAll_banned("1");
                                }
                                sendMessage(msgType, null, messageInfo);
                                break;
                            case "permit_all": //全体取消禁言
                                if (null != roomInfo && null != roomInfo.getAttributes()) {
                                    roomInfo.getAttributes().setAll_banned("0");
                                }
                                sendMessage(msgType, null, messageInfo);
                                break;
                            // Any other chat data type is forwarded with the whole message as its
                            // payload.
                            default:
                                sendMessage(msgType, messageInfo, messageInfo);
                                break;
                        }
                        break;
                    case 1:  //自定义消息
                        // Custom broadcasts carry their raw data string as the text content, are
                        // typed "text" with event "custom_broadcast", and are dispatched under
                        // "service_custom" rather than msgType.
                        VssMessageChatData chatInfo = new VssMessageChatData();
                        if (null != cObj) {
                            chatInfo.setAvatar(cObj.optString("avatar"));
                            chatInfo.setRoom_id(cObj.optString("room_id"));
                            if (!TextUtils.isEmpty(cObj.optString("nickname"))) {
                                chatInfo.setNickname(cObj.optString("nickname"));
                            } else {
                                chatInfo.setNickname(cObj.optString("nick_name"));
                            }
                            chatInfo.setRoleName(cObj.optString("role_name"));

                        }
                        chatInfo.setTime(messageInfo.getDate_time());
                        chatInfo.setType("text");
                        chatInfo.event = "custom_broadcast";
                        chatInfo.setText_content(messageInfo.getData());
                        chatInfo.setUserId(messageInfo.getSender_id());
                        chatInfo.setMy(messageInfo.getSender_id().equals(roomInfo.getThird_party_user_id()));
                        sendMessage("service_custom", chatInfo, messageInfo);

                        break;
                    case 2:         //上下线
                        // Online and offline notices are reduced to a JSON object with time, the
                        // sender id as id, the hide flag, name and avatar; name and avatar are
                        // added only when a context exists.
                        String hide = dObj.optString("hide");
                        JSONObject onlineData = new JSONObject();
                        onlineData.put("time", messageInfo.getDate_time());
                        onlineData.put("id", messageInfo.getSender_id());
                        onlineData.put("hide", dObj.optString("hide"));
                        if (null != cObj) {
                            if (!TextUtils.isEmpty(cObj.optString("nickname"))) {
                                onlineData.put("name", cObj.optString("nickname"));
                            } else {
                                onlineData.put("name", cObj.optString("nick_name"));
                            }
                            onlineData.put("avatar", cObj.optString("avatar"));
                        }

                        sendMessage(msgType, onlineData, messageInfo);
                        break;
                    case 3:      //房间消息
                        switch (msgType) {
                            // Connect invites, agreements, refusals and kick-outs forward the
                            // whole message, so listeners read target_id themselves.
                            case "vrtc_connect_agree":
                            case "vrtc_connect_invite":
                            case "room_kickout"://踢出房间
                            case "vrtc_connect_refused"://拒绝申请邀请连麦
                                String userIds = dObj.optString("target_id");
                                sendMessage(msgType, messageInfo, messageInfo);
                                break;
                            case "vrtc_mute"://静音
                            case "vrtc_mute_cancel": //取消静音
                            case "vrtc_frames_forbid":
                            case "vrtc_frames_display": //恢复所有窗口
                            case "vrtc_disconnect_success":
                                sendMessage(msgType, messageInfo, messageInfo);
                                break;

                            // Apply, apply-cancel, invite-refused and success notices are reduced
                            // to nick_name, plus user_id taken from room_join_id.
                            case "vrtc_connect_apply"://连麦申请

                            case "vrtc_connect_apply_cancel"://取消连麦申请
                            case "vrtc_connect_invite_refused"://拒绝连麦邀请
                            case "vrtc_connect_success":// 连麦成功
                                JSONObject oData = new JSONObject();//构建jsonObject
                                oData.put("nick_name", dObj.optString("nick_name"));
                                oData.put("user_id", dObj.optString("room_join_id"));
                                sendMessage(msgType, oData, messageInfo);
                                break;

                            // Lottery start and lottery result share dealLottery, which flags
                            // which winners are the local user.
                            case "lottery_push":
                            case "lottery_result_notice":
                                dealLottery(messageInfo, msgType);
                                break;
                            case "room_announcement":
                                // This and the parsed cases below forward only when parsing yields
                                // an object; a null parse drops the message without notice.
                                VssMessageAnnouncementData notice = VHJSON.parseObject(messageInfo.getData(), VssMessageAnnouncementData.class);
                                if (null != notice) {
                                    sendMessage(msgType, notice, messageInfo);
                                }
                                break;
                            case "question_answer_open":  //open
                                // Opening questions reuses the announcement data class rather than
                                // a question type.
                                VssMessageAnnouncementData questionOpen = VHJSON.parseObject(messageInfo.getData(), VssMessageAnnouncementData.class);
                                if (null != questionOpen) {
                                    sendMessage(msgType, questionOpen, messageInfo);
                                }
                                break;
                            case "question_answer_create":  //create
                            case "question_answer_commit":  //commit
                                VssMessageQuestionData questionCreate = VHJSON.parseObject(messageInfo.getData(), VssMessageQuestionData.class);
                                if (null != questionCreate) {
                                    sendMessage(msgType, questionCreate, messageInfo);
                                }
                                break;

                            case "sign_in_push":       //signin
                                VssMessageSignData sign = VHJSON.parseObject(messageInfo.getData(), VssMessageSignData.class);
                                if (null != sign) {
                                    sendMessage(msgType, sign, messageInfo);
                                }
                                break;
                            case "questionnaire_push":
                            case "questionnaire_repush":
                                // Questionnaire pushes and re-pushes reach listeners as an object
                                // that holds only questionnaire_id.
                                String qid = dObj.optString("questionnaire_id");
                                JSONObject qidObj = new JSONObject();//构建jsonObject
                                qidObj.put("questionnaire_id", qid);
                                sendMessage(msgType, qidObj, messageInfo);
                                break;
                            default:
                                sendMessage(msgType, messageInfo, messageInfo);
                                break;

                        }
                        break;
                    default:
                        // Unknown service types keep the msgType read from the data and forward
                        // the raw message.
                        sendMessage(msgType, messageInfo, messageInfo);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Generic parse-and-forward step: converts the data string to clazz and dispatches it only
         * when the result is non-null.
         */
        private void dealData(ResponseImMessageInfo message, String type, Class clazz) {
            Object data = VHJSON.parseObject(message.getData(), clazz);
            if (null != data) {
                sendMessage(type, data, message);
            }
        }

        /**
         * Parses the lottery payload and sets each winner's self flag by comparing its user id
         * with the local third-party id. It then forwards the whole lottery object; a payload that
         * parses to null is dropped.
         */
        private void dealLottery(ResponseImMessageInfo message, String messageType) {
            VssMessageLotteryData lottery = VHJSON.parseObject(message.getData(), VssMessageLotteryData.class);
            if (null != lottery) {
                List<VssMessageLotteryData.LotteryWinnersBean> array = lottery.getLottery_winners();
                if (null != array && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        VssMessageLotteryData.LotteryWinnersBean item = array.get(i);
                        if (item.getLottery_user_id().equals(roomInfo.getThird_party_user_id())) {
                            item.setSelf(true);
                        } else
                            item.setSelf(false);
                    }
                }
                sendMessage(messageType, lottery, message);
            }
        }
    }

}
