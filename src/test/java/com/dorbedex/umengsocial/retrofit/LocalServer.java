/*
 * Runs a small HTTP server for the tests on 127.0.0.1. Answers are keyed by path and can be set at
 * any time. The handler runs on the server's own thread and records each request, so the tests
 * read requests from another thread. userServer shares one instance per test JVM and resets it on
 * each call, and await polls the main looper until a condition holds.
 */
package com.dorbedex.umengsocial.retrofit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP server on this machine for the tests: each path answers the JSON a test sets, others
 * 404; every request is kept as "path?query form".
 */
public class LocalServer {

    private static LocalServer sUserServer;

    private final HttpServer server;
    /**
     * Concurrent collections, since the server thread writes requests and reads answers while the
     * test thread does the opposite.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back once the server is bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                // The body is read in full before responding; for a GET it is empty, which gives
                // the trailing space in recorded GET requests.
                String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                String path = exchange.getRequestURI().getPath();
                // getRawQuery is null when there is no query, so a form POST is recorded as
                // "path?null form", with the form URL-decoded.
                requests.add(path + "?" + exchange.getRequestURI().getRawQuery() + " "
                        + URLDecoder.decode(form, "UTF-8"));
                String answer = answers.get(path);
                byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // Length -1 tells HttpServer to send no body, which happens for a 404 and for an
                // empty answer.
                exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** The stand-in of the user server for this test run; user.server.url points at it. */
    public static synchronized LocalServer userServer() throws IOException {
        if (sUserServer == null) {
            sUserServer = new LocalServer();
            // The property is set only once, when the server is created, so every later test sees
            // the same URL.
            System.setProperty("user.server.url", sUserServer.url());
        }
        // Clearing here gives each test that calls userServer a fresh set of answers and requests.
        sUserServer.answers.clear();
        sUserServer.requests.clear();
        return sUserServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void answer(String path, String json) {
        answers.put(path, json);
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling the main looper runs callbacks that were posted from network threads; the 10
            // ms sleep gives those threads time to finish.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
