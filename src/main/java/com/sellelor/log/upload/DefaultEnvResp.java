package com.sellelor.log.upload;

import lombok.Data;

/** One CAS environment: the log server and the file server feedback goes to. */
@Data
public class DefaultEnvResp {
    private String logServerUrl;
    private String fsServerUrl;
}
