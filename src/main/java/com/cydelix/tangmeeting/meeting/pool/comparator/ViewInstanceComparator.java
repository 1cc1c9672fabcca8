package com.cydelix.tangmeeting.meeting.pool.comparator;

import com.cydelix.tangmeeting.meeting.pool.ViewInstance;
import com.cydelix.tangmeeting.meeting.pool.ViewInstancePriority;

import java.util.Comparator;

/**
 * Orders panes so the most important comes first: shares before videos, then the host's VIPs in
 * his order, then speaker, master, myself and the others, then by join sequence. A pane without a
 * priority sorts first.
 */
public class ViewInstanceComparator implements Comparator<ViewInstance> {

    public static int compareInstance(ViewInstance instance1, ViewInstance instance2) {
        ViewInstancePriority p1 = instance1 == null ? null : instance1.getPriority();
        ViewInstancePriority p2 = instance2 == null ? null : instance2.getPriority();
        if (p1 == null || p2 == null) {
            return p1 == p2 ? 0 : (p1 == null ? -1 : 1);
        }
        int result = Integer.compare(p1.getType(), p2.getType());
        if (result == 0) {
            result = Integer.compare(p1.getVipIndex(), p2.getVipIndex());
        }
        if (result == 0) {
            result = Integer.compare(p1.getRoleIndex(), p2.getRoleIndex());
        }
        if (result == 0) {
            result = Integer.compare(p1.getSequence(), p2.getSequence());
        }
        return result;
    }

    @Override
    public int compare(ViewInstance instance1, ViewInstance instance2) {
        return compareInstance(instance1, instance2);
    }
}
