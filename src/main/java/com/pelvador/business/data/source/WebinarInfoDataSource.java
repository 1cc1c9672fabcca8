package com.pelvador.business.data.source;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;

/**
 * The webinar requests of the live SDK: the dispatch of push addresses and the hand-raising of
 * guests.
 */
public interface WebinarInfoDataSource {

    interface LoadWebinarInfoCallback {
        void onWebinarInfoLoaded(String result, WebinarInfo webinarInfo);

        void onError(int errorCode, String msg);
    }

    void getPublishURL(String url, LoadWebinarInfoCallback callback);

    void onHand(String joinId, String userId, int status, RequestCallback callback);

    void replyInvitation(String joinId, String userId, int status, RequestCallback callback);
}
