package com.cydelix.tangmeeting.meeting.pool;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.tangmeeting.meeting.pool.comparator.ViewInstanceComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * vi排序器: builds the first list of panes from the conference as it stands (the shared desktop or
 * document, and every user whose video is open) and remembers each user's join sequence, the
 * position he had in the conference's user list when first seen.
 */
public class ViewInstanceInitializer {

    private final Map<Long, Integer> sequenceMap = new ConcurrentHashMap<>();

    public List<ViewInstance> initPage() {
        List<ViewInstance> list = new ArrayList<>();
        MainBusiness business = MainBusiness.getInstance();
        if (!business.isInConf()) {
            return list;
        }
        List<CbTangUser> users = business.getConfUserList();
        for (CbTangUser user : users) {
            remember(user);
        }
        if (business.isDesktopSharing()) {
            CbTangUser sharer = business.getUserByID(business.getDesktopSharingUserId());
            if (sharer != null) {
                list.add(ViewInstance.newDesktopViewInstance(sharer, business.getSharerDesktopInstnceId()));
            }
        } else if (business.hasDocSharing()) {
            list.add(ViewInstance.newDocumentViewInstance(business.getUserByID(business.getSharingDocUserId()), 0L));
        }
        for (CbTangUser user : users) {
            if (user.isVideoShare()) {
                ViewInstance vi = ViewInstance.newVideoInstance(user, business.getVideoInstanceId(user.getUserId()));
                vi.getPriority().setSequence(sequence(user.getUserId()));
                list.add(vi);
            }
        }
        Collections.sort(list, new ViewInstanceComparator());
        return list;
    }

    /**
     * The join sequence of a user, or null for a user never seen in the conference.
     */
    public Integer sequence(long userId) {
        Integer sequence = sequenceMap.get(userId);
        if (sequence == null) {
            CbTangUser user = MainBusiness.getInstance().getUserByID(userId);
            if (user != null) {
                sequence = remember(user);
            }
        }
        return sequence;
    }

    private synchronized Integer remember(CbTangUser user) {
        Integer sequence = sequenceMap.get(user.getUserId());
        if (sequence == null) {
            sequence = sequenceMap.size();
            sequenceMap.put(user.getUserId(), sequence);
        }
        return sequence;
    }

    public void release() {
        sequenceMap.clear();
    }
}
