/*
 * Sends the sign-in calls of a room as form POST requests: creating a sign, signing in to one,
 * listing the room's signs and listing the records of one sign. Each method starts from the shared
 * form built by the base class from the static vssToken and roomId, adds its own fields, targets a
 * path under the VSS API host and hands the reply to a VssNetCallback wrapping the caller's
 * CallBack. The two list calls also give that callback a response class. The token and room id are
 * read when each request is built, so they must be set on the base class first.
 */
package pelvador.com.vss2.module.sign;

import android.util.Log;

import com.pelvador.httpclient.api.VHNetApi;
import com.pelvador.httpclient.core.IVHRequest;

import java.util.HashMap;

import pelvador.com.vss2.CallBack;
import pelvador.com.vss2.data.ResponseSignList;
import pelvador.com.vss2.data.ResponseSignListUser;
import pelvador.com.vss2.net.VssNetCallback;
import pelvador.com.vss2.utils.rxutils.BasePresenter;

/**
 * 签到
 */
public class VssSignManager extends BasePresenter {
    public static String TAG = "VssSignManager";
    public static volatile VssSignManager instance;

    /**
     * Lazily creates the single instance with double-checked locking on the class; the volatile
     * field lets other threads see the finished object. A null roomInfo is only logged, and the
     * instance is still returned.
     */
    public static VssSignManager getInstance() {
        if (null == roomInfo) {
            Log.e(TAG, "room data error");
        }
        if (instance == null) {
            synchronized (VssSignManager.class) {
                if (instance == null) {
                    instance = new VssSignManager();
                }
            }
        }
        return instance;
    }

    public void signAdd(String showTime, CallBack callBack) {
        // The 3 is only a capacity hint for the extra fields; the map grows if more are added.
        HashMap<String, String> params = getDefaultParam(vssToken, roomId, 3);
        params.put("show_time", showTime);
        IVHRequest request = new IVHRequest.Builder()
                .addFormParas(params)
                .setUrl(createVssUrl("sign/add"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack));
    }

    public void signIn(String signId, CallBack callBack) {
        HashMap<String, String> params = getDefaultParam(vssToken, roomId, 3);
        params.put("sign_id", signId);
        IVHRequest request = new IVHRequest.Builder()
                .addFormParas(params)
                .setUrl(createVssUrl("sign/in"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack));
    }


    /**
     * Defaults to ascending order, up to 500 entries starting at offset 0; limit and offset are
     * strings because they go straight into form fields.
     */
    public void signGets(CallBack callBack) {
        signGets("asc", "500", "0", callBack);
    }

    public void signGets(String sortType, String limit, String offset, CallBack callBack) {
        HashMap<String, String> params = getDefaultParam(vssToken, roomId, 5);
        // A null argument leaves that field out of the form entirely.
        if (null != sortType) {
            params.put("sort_type", sortType);
        }
        if (null != offset) {
            params.put("offset", offset);
        }
        if (null != limit) {
            params.put("limit", limit);
        }
        IVHRequest request = new IVHRequest.Builder()
                .addFormParas(params)
                .setUrl(createVssUrl("sign/gets"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack, ResponseSignList.class));
    }


    public void signRecordsGet(String signId, CallBack callBack) {
        signRecordsGet("asc", "500", "0", signId, callBack);
    }

    /**
     * Unlike signGets, every argument is put unconditionally, so a null here becomes a null map
     * entry instead of being omitted.
     */
    public void signRecordsGet(String sortType, String limit, String offset, String signId, CallBack callBack) {
        HashMap<String, String> params = getDefaultParam(vssToken, roomId, 6);
        params.put("sort_type", sortType);
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("sign_id", signId);
        IVHRequest request = new IVHRequest.Builder()
                .addFormParas(params)
                .setUrl(createVssUrl("sign/records-get"))
                .build();
        VHNetApi.getNetApi().doPost(request, new VssNetCallback(callBack, ResponseSignListUser.class));
    }

}
