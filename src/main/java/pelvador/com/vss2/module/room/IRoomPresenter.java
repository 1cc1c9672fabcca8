package pelvador.com.vss2.module.room;

import java.util.List;

import pelvador.com.vss2.CallBack;
import pelvador.com.vss2.data.ResponseAttributes;
import pelvador.com.vss2.data.ResponseScrollingInfo;
import pelvador.com.vss2.data.ResponseUserStatus;
import pelvador.com.vss2.module.room.callback.IVssCallBackListener;
import pelvador.com.vss2.module.room.callback.IVssMessageListener;

/**
 * A live room: entering and leaving it, its live state, its members' rights and its IM messages.
 */
public interface IRoomPresenter {
    void enterRoom(String token, String id, CallBack callBack);

    void leaveRoom();

    void roomStartLive(CallBack<String> callBack);

    void roomEndLive(CallBack<String> callBack);

    void roomSwitchDoc(String status, CallBack callBack);

    void setKicked(String userId, String status, CallBack callBack);

    void setMainScreen(String userId, String viewId, CallBack callBack);

    void setDocPermission(String userId, String status, CallBack callBack);

    void sendNotice(String content, CallBack callBack);

    void getUserStatus(CallBack<ResponseUserStatus> callBack);

    void getScrollingInfo(CallBack<ResponseScrollingInfo> callBack);

    void getAttributes(CallBack<ResponseAttributes> callBack);

    void sendMsg(String msg, String serviceType, CallBack callBack);

    void sendImageMsg(String msg, List<String> images, CallBack callBack);

    void setVssCallBackLister(IVssCallBackListener listener);

    void setVssMessageListener(IVssMessageListener listener);
}
