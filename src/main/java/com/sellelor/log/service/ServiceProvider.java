package com.sellelor.log.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The CAS and log server services of one upload, on the URLs it was given. */
public class ServiceProvider {
    private String logServerUrl;
    private final String casUrl;

    public ServiceProvider(String logServerUrl, String casUrl) {
        this.logServerUrl = logServerUrl;
        this.casUrl = casUrl;
    }

    public void setLogServerUrl(String logServerUrl) {
        this.logServerUrl = logServerUrl;
    }

    private static Retrofit retrofit(String url) {
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public CasEnvService getCasEnvService() {
        return retrofit(casUrl).create(CasEnvService.class);
    }

    public LogHttpService getLogHttpService() {
        return retrofit(logServerUrl).create(LogHttpService.class);
    }
}
