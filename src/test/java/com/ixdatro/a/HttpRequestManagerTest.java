/*
 * Checks that the HttpRequestManager singleton sends HttpRequest2 objects and reports each result
 * to an HttpCallback from another thread. The callback puts either "status text" or an exception
 * into a blocking queue, and poll with a timeout waits for it. The local server's reply echoes the
 * method, the X-Slot header, whether the User-Agent starts with "BIRDADNetClient-[", and the
 * request body.
 */
package com.ixdatro.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdatro.a.a.HttpRequest2;
import com.ixdatro.a.a.HttpResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {
    /**
     * Callbacks arrive off the test thread, so a thread-safe queue carries them across; poll
     * returns null if nothing arrives within 10 s.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onResponse(HttpRequest2 request, HttpResponse response) {
            try {
                results.add(response.getStatusCode() + " " + response.getText());
            } catch (IOException e) {
                // A failure while reading the text is queued too, so the assertion shows the
                // exception instead of waiting out the timeout.
                results.add(e);
            }
        }

        @Override
        public void onError(Exception ex) {
            results.add(ex);
        }
    };

    /** GET and POST reach the server with the SDK's headers and body, and the answer reaches the callback. */
    @Test
    public void runsGetAndPost() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                // Reads the body one byte at a time until -1; a GET gives an empty body.
                for (int b; (b = in.read()) != -1; ) {
                    body.write(b);
                }
                String answer = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Slot") + " "
                        + ex.getRequestHeaders().getFirst("User-Agent").startsWith("BIRDADNetClient-[") + " " + body;
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
            HttpRequest2 get = new HttpRequest2(HttpRequest2.Method.GET, url, null);
            // The header goes into the request's own header map before submitting.
            get.getHeaders().put("X-Slot", "banner");
            HttpRequestManager.getInstance().submit(get, Prioritized.Priority.High, callback);
            // The trailing space is the empty GET body.
            assertEquals("200 GET banner true ", results.poll(10, TimeUnit.SECONDS));

            HttpRequest2 post = new HttpRequest2(HttpRequest2.Method.POST, url, "aid=1".getBytes(StandardCharsets.UTF_8));
            HttpRequestManager.getInstance().submit(post, Prioritized.Priority.Low, callback);
            // The POST sets no X-Slot, so null is echoed, and the body "aid=1" arrives unchanged.
            assertEquals("200 POST null true aid=1", results.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    /** A request that cannot connect reaches the callback as an error. */
    @Test
    public void unreachableServerReportsError() throws Exception {
        // Binds a free port and closes it at once, so nothing is listening there.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        HttpRequest2 get = new HttpRequest2(HttpRequest2.Method.GET, "http://127.0.0.1:" + port + "/ad", null);
        HttpRequestManager.getInstance().submit(get, Prioritized.Priority.Mid, callback);
        Object result = results.poll(10, TimeUnit.SECONDS);
        // The message shows the actual result, or null if the poll timed out.
        assertTrue(String.valueOf(result), result instanceof ConnectException);
    }
}
