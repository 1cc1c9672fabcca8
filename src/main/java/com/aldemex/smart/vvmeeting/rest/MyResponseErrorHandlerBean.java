package com.aldemex.smart.vvmeeting.rest;

import java.io.IOException;

import org.androidannotations.annotations.EBean;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.ResponseErrorHandler;

/**
 * A reply with an error status becomes a RestClientException, which the rest client hands to its
 * RestErrorHandler; the call then returns null.
 */
@EBean
public class MyResponseErrorHandlerBean implements ResponseErrorHandler {

    public DefaultResponseErrorHandler defaultHandler = new DefaultResponseErrorHandler();

    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        return defaultHandler.hasError(response);
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        defaultHandler.handleError(response);
    }
}
