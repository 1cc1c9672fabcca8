/*
 * Bridges a meeting group's network-detection service: resetMeeting fetches the service from the
 * group and subscribes this object to its events. The NetworkDetection* methods forward start,
 * stop and IP overrides to the service, and each OnNd* event is relayed to the registered
 * NetDetectionCallBack listeners. releaseOnQuit clears the listeners and unsubscribes, undoing
 * resetMeeting.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.NetDetectionCallBack;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.IQSNetDetectionService;
import com.tang.meetingsdk.IQSNetDetectionServiceEvent;
import com.tang.meetingsdk.MediaServerConnectRes;
import com.tang.meetingsdk.MediaServerConnectResVector;
import com.tang.meetingsdk.NetworkDetectionStatus;
import com.tang.meetingsdk.SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t;
import com.tang.meetingsdk.utils.TangLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetDetectionManager extends IQSNetDetectionServiceEvent implements IManager {

    /**
     * Null when the group had no detection service; every control method then returns false or
     * does nothing.
     */
    private IQSNetDetectionService iNetDetectionService;
    private List<NetDetectionCallBack> netDetectionCallBackList;

    NetDetectionManager(IMeetingGroup endPoint) {
        // The meeting argument is unused; construction fails with an exception naming this class
        // when the group is null or has no detection service.
        if (!resetMeeting(endPoint, null)) {
            throw new RuntimeException(getClass().getName());
        }
    }

    @Override
    public boolean resetMeeting(IMeetingGroup endPoint, IMeeting iMeeting) {
        // A null group returns before the field is touched, so any earlier service stays
        // referenced; a group without a service sets the field to null and returns false.
        if (endPoint == null) {
            return false;
        }
        iNetDetectionService = endPoint.GetNetDetectionService();
        if (iNetDetectionService != null) {
            TangLogUtil.d("NetDetectionManager resetMeeting " + iNetDetectionService, true);
            // AddEvent subscribes this object to the service's detection events and is paired with
            // RemoveEvent in releaseOnQuit.
            iNetDetectionService.AddEvent(this);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean releaseOnQuit() {
        TangLogUtil.d("NetDetectionManager releaseOnQuit", true);
        // Listeners are cleared before unsubscribing, so an event delivered in between reaches
        // nobody.
        clearNetDetectionCallBackList();
        if (iNetDetectionService != null) {
            iNetDetectionService.RemoveEvent(this);
        }
        return true;
    }

    public boolean NetworkDetectionStart(String address, long type) {
        if (iNetDetectionService != null) {
            return iNetDetectionService.NetworkDetectionStart(address, type);
        }
        return false;
    }

    public boolean NetworkDetectionStop() {
        if (iNetDetectionService != null) {
            return iNetDetectionService.NetworkDetectionStop();
        }
        return false;
    }

    public void NetworkDetectionSetIp(String domain, String ip) {
        if (iNetDetectionService != null) {
            iNetDetectionService.NetworkDetectionSetIp(domain, ip);
        }
    }

    @Override
    public void OnNdNetworkAccessResult(NetworkDetectionStatus eStatus) {
        // Dispatch walks a copy-on-write snapshot, and null entries, which addCallBackList accepts
        // once, are skipped.
        for (NetDetectionCallBack callBack : getNetDetectionCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.OnNdNetworkAccessResult(eStatus);
        }
    }

    @Override
    public void OnNdNetworkConnectResult(NetworkDetectionStatus eStatus) {
        for (NetDetectionCallBack callBack : getNetDetectionCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.OnNdNetworkConnectResult(eStatus);
        }
    }

    @Override
    public void OnNdServerConnectResult(NetworkDetectionStatus eStatus) {
        for (NetDetectionCallBack callBack : getNetDetectionCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.OnNdServerConnectResult(eStatus);
        }
    }

    @Override
    public void OnNdMediaServerConnectResult(NetworkDetectionStatus eStatus, SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t mediaRes) {
        List<MediaServerConnectRes> list = new ArrayList<>();
        // Size returns a long, which the int index is compared against. The vector is copied once
        // into a Java list, e.g. size 2 gives elements 0 and 1, and that one list goes to every
        // callback; with size 0 the list stays empty but listeners are still notified.
        long capacity = MediaServerConnectResVector.Size(mediaRes);
        if (capacity > 0) {
            for (int i = 0; i < capacity; i++) {
                list.add(MediaServerConnectResVector.Get(mediaRes, i));
            }
        }
        for (NetDetectionCallBack callBack : getNetDetectionCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.OnNdMediaServerConnectResult(eStatus, list);
        }
    }

    @Override
    public void OnNdDomainParseDuration(NetworkDetectionStatus result, long duration) {
        for (NetDetectionCallBack callBack : getNetDetectionCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.OnNdDomainParseDuration(result, duration);
        }
    }

    @Override
    public void OnNdConnectDuration(NetworkDetectionStatus result, long duration) {
        for (NetDetectionCallBack callBack : getNetDetectionCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.OnNdConnectDuration(result, duration);
        }
    }


    @Override
    public synchronized void delete() {
        super.delete();
        // After native teardown, logs the class name and the hex value from getCPtr.
        TangLogUtil.w(String.format(Locale.getDefault(), "%s delete:ox%s", this.getClass().getSimpleName(), Long.toHexString(IQSNetDetectionServiceEvent.getCPtr(this))), true);
    }

    @Override
    protected void finalize() {
        super.finalize();
        TangLogUtil.w(String.format(Locale.getDefault(), "%s finalize:ox%s", this.getClass().getSimpleName(), Long.toHexString(IQSNetDetectionServiceEvent.getCPtr(this))), true);
    }

    private synchronized List<NetDetectionCallBack> getNetDetectionCallBackList() {
        if (netDetectionCallBackList == null) {
            // Created lazily and never replaced, so clear and remove act on the list that dispatch
            // iterates.
            netDetectionCallBackList = new CopyOnWriteArrayList<>();
        }
        return netDetectionCallBackList;
    }

    public void addCallBackList(NetDetectionCallBack netDetectionCallBack) {
        // A listener already present by equals is not added again; removing an absent one does
        // nothing.
        if (!(getNetDetectionCallBackList().contains(netDetectionCallBack))) {
            getNetDetectionCallBackList().add(netDetectionCallBack);
        }
    }

    public void removeCallBackList(NetDetectionCallBack netDetectionCallBack) {
        if (getNetDetectionCallBackList().contains(netDetectionCallBack)) {
            getNetDetectionCallBackList().remove(netDetectionCallBack);
        }
    }

    public void clearNetDetectionCallBackList() {
        getNetDetectionCallBackList().clear();
    }

    @Override
    public boolean isMeetingGroupRelated() {
        return true;
    }

    @Override
    public boolean isMeetingRelated() {
        return false;
    }
}
