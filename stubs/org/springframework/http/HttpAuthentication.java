/*
 * Stand-in for spring-android's org.springframework.http.HttpAuthentication (Spring for Android is served only as
 * 1.0.1, which lacks the REST client's generic exchange; Spring's own spring-web serves that but has no Android
 * authentication types). The AndroidAnnotations REST client holds one and asks it for the Authorization header value.
 */
package org.springframework.http;

public abstract class HttpAuthentication {

    public abstract String getHeaderValue();

    @Override
    public String toString() {
        return getHeaderValue();
    }
}
