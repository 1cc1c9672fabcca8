/*
 * Stand-in for spring-android's org.springframework.http.HttpBasicAuthentication (see HttpAuthentication):
 * the "Basic base64(user:password)" Authorization value.
 */
package org.springframework.http;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class HttpBasicAuthentication extends HttpAuthentication {

    private final String username;
    private final String password;

    public HttpBasicAuthentication(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public String getHeaderValue() {
        String pair = username + ":" + password;
        return "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
    }
}
