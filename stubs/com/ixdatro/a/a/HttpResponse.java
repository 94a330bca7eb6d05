package com.ixdatro.a.a;

import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Stand-in for the ads SDK's response (an ad service, not rebuilt): the status and text of an
 * Apache client response; release() hands its connection back to the pool.
 */
public class HttpResponse {
    private final org.apache.http.HttpResponse response;

    public HttpResponse(org.apache.http.HttpResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.getStatusLine().getStatusCode();
    }

    public String getText() throws IOException {
        return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
    }

    public void release() {
        EntityUtils.consumeQuietly(response.getEntity());
    }
}
