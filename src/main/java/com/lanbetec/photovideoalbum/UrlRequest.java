/*
 * Holds a URL, a request payload and an API key string, set once in the constructor with no
 * checks.
 */
package com.lanbetec.photovideoalbum;

import java.net.URL;

public final class UrlRequest {
    public final URL url;
    public final RequestPayload body;
    public final String apiKey;

    public UrlRequest(URL url, RequestPayload body, String apiKey) {
        this.url = url;
        this.body = body;
        this.apiKey = apiKey;
    }
}
