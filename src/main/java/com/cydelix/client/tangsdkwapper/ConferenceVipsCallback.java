package com.cydelix.client.tangsdkwapper;

import java.util.List;

/**
 * The interface Conference vips callback.
 */
public interface ConferenceVipsCallback {

    /**
     * the callback of get current conference vips.
     * @param vips contain user ids(long type) of vip.
     */
    void onReceiveVips(List<Long> vips);
}
