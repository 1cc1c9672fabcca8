package pelvador.com.vss2.module.role;

import com.pelvador.httpclient.api.VHNetApi;
import com.pelvador.httpclient.core.IVHRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import pelvador.com.vss2.CallBack;
import pelvador.com.vss2.utils.rxutils.BasePresenter;

/**
 * The current user's rights in the room, as the room server lists them for the user's role
 * (perm/get-access-list): until the list of the room entered now is in, no right is held.
 */
public class VssRoleManager extends BasePresenter {
    public static final int KICK_OUT = 1, DOC_SWITCH = 2, DOC_WHITEBOARD = 3;
    public static volatile VssRoleManager instance;

    public List<Integer> accessList;
    /** The room and token the list is for. */
    public String accessKey;

    public static VssRoleManager getInstance() {
        if (instance == null) {
            synchronized (VssRoleManager.class) {
                if (instance == null) {
                    instance = new VssRoleManager();
                }
            }
        }
        return instance;
    }

    /** Whether the rights list of the room and user entered now is in. */
    public boolean isOpenRole() {
        return accessList != null && (roomId + "/" + vssToken).equals(accessKey);
    }

    public boolean canChatKickOut() {
        return isOpenRole() && accessList.contains(KICK_OUT);
    }

    public boolean canDocSwitch() {
        return isOpenRole() && accessList.contains(DOC_SWITCH);
    }

    public boolean canDocwhiteBoard() {
        return isOpenRole() && accessList.contains(DOC_WHITEBOARD);
    }

    public void getAccessList(String accountId, String roleName, final CallBack<List<Integer>> callBack) {
        final String key = roomId + "/" + vssToken;
        HashMap<String, String> params = getDefaultParam(vssToken, roomId, 4);
        params.put("account_id", accountId);
        params.put("role_name", roleName);
        IVHRequest request = new IVHRequest.Builder().addFormParas(params)
                .setUrl(createVssUrl("perm/get-access-list"))
                .build();
        VHNetApi.getNetApi().doPost(request, new pelvador.com.vss2.net.VssNetCallback(new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                List<Integer> list = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getInt(i));
                    }
                } catch (Exception e) {
                    onError(-1, e.getMessage());
                    return;
                }
                accessList = list;
                accessKey = key;
                callBack.onSuccess(list);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                callBack.onError(errCode, errMsg);
            }
        }));
    }
}
