/*
 * Receives a request's outcome: onResponse with the parsed response, or onError with the thrown
 * exception.
 */
package com.ixdatro.a;

import com.ixdatro.a.a.HttpRequest2;
import com.ixdatro.a.a.HttpResponse;

public interface HttpCallback {
    void onResponse(HttpRequest2 request, HttpResponse response);
    void onError(Exception ex);
}
