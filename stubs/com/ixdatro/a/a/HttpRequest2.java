package com.ixdatro.a.a;

import org.apache.http.client.methods.HttpUriRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ads SDK's request (an ad service, not rebuilt): a GET or POST to a URL with
 * headers and a body; its response is released once the callback returns. A timeout of 0 keeps
 * the client's own.
 */
public class HttpRequest2 {
    public enum Method {
        GET, POST
    }

    private final Method method;
    private final String url;
    private final byte[] body;
    private final Map<String, String> headers = new HashMap<>();

    public HttpRequest2(Method method, String url, byte[] body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public Method getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getConnectTimeout() {
        return 0;
    }

    public int getSoTimeout() {
        return 0;
    }

    public boolean isAutoRelease() {
        return true;
    }

    public HttpResponse parseResponse(HttpUriRequest request, org.apache.http.HttpResponse response) {
        return new HttpResponse(response);
    }
}
