/*
 * Handles REST client exceptions by logging their message as an error, tagged with the class name
 * of the bound context. The exception is not rethrown from here.
 */
package com.aldemex.smart.vvmeeting.rest;

import android.content.Context;
import android.util.Log;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

@EBean
public class MyErrorHandler implements RestErrorHandler {

    @RootContext
    public Context context;

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        String errorMsg = e.getMessage();
        Log.e(context.getClass().getName(), errorMsg);
    }
}
