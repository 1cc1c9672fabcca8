package com.pelvador.business.data.source;

import com.pelvador.business.data.RequestCallback;

/**
 * Hands the webinar requests to the data source it was made with.
 */
public class WebinarInfoRepository implements WebinarInfoDataSource {
    public static WebinarInfoRepository instance;
    public final WebinarInfoDataSource remote;

    private WebinarInfoRepository(WebinarInfoDataSource remote) {
        this.remote = remote;
    }

    public static synchronized WebinarInfoRepository getInstance(WebinarInfoDataSource remote) {
        if (instance == null) {
            instance = new WebinarInfoRepository(remote);
        }
        return instance;
    }

    @Override
    public void getPublishURL(String url, LoadWebinarInfoCallback callback) {
        remote.getPublishURL(url, callback);
    }

    @Override
    public void onHand(String joinId, String userId, int status, RequestCallback callback) {
        remote.onHand(joinId, userId, status, callback);
    }

    @Override
    public void replyInvitation(String joinId, String userId, int status, RequestCallback callback) {
        remote.replyInvitation(joinId, userId, status, callback);
    }
}
