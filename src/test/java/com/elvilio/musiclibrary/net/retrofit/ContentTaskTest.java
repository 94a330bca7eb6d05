/*
 * Runs ContentTask subclasses against a local JDK HttpServer on a free port, whose address becomes
 * ContentTask's base URL before each test. The handler logs each path and query. It answers 500
 * for id 500 and 200 otherwise, and sets result.success to true only for id 7. request() starts
 * one task and then waits about 2 s at most for that task to add exactly one outcome: "success",
 * "refused" or "failed".
 */
package com.elvilio.musiclibrary.net.retrofit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvilio.cloudmusic.bean.Result;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentTaskTest {
    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private final List<String> outcome = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cloudmusic/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String query = exchange.getRequestURI().getQuery();
                requests.add(exchange.getRequestURI().getPath() + "?" + query);
                // Takes everything after the first "id=", so "id=7" gives "7"; this works only
                // while id is the last query parameter.
                String id = query.substring(query.indexOf("id=") + 3);
                int code = "500".equals(id) ? 500 : 200;
                // For id 8 the body is
                // {"content":{"result":{"success":false},"data":{"name":"v8"}}}; only "7" produces
                // true.
                byte[] body = ("{\"content\":{\"result\":{\"success\":" + "7".equals(id)
                        + "},\"data\":{\"name\":\"v" + id + "\"}}}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(code, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // The base URL is set statically, so it must be set before any task calls exec().
        ContentTask.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/cloudmusic/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void request(final String videoId, boolean validResultState) throws Exception {
        // Remembers the outcome count, so the polling loop below waits for one new entry from this
        // task only.
        int before = outcome.size();
        new ContentTask(RuntimeEnvironment.getApplication(), false, validResultState) {
            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle handle) {
                return handle.getBannerVideo(videoId);
            }

            @Override
            protected void onRequestSuccess(String result) {
                outcome.add("success " + result.contains("\"v" + videoId + "\""));
            }

            @Override
            protected void onRequestFailure(Result status) {
                outcome.add("refused " + status);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Calls super first so the base class still handles the failure, then records it.
                super.onFailure(call, t);
                outcome.add("failed");
            }
        }.exec();
        // Up to 200 rounds of 10 ms sleep. Each round drains the main looper, which is where
        // queued callbacks run.
        for (int i = 0; i < 200 && outcome.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The banner video is asked of the cloud server at api/getvideo; a successful status hands on the reply. */
    @Test
    public void aSuccessfulReplyReachesTheTask() throws Exception {
        request("7", true);
        // Shows that getBannerVideo builds a GET to api/getvideo under the base URL, with the id
        // as its query.
        assertEquals("[/cloudmusic/api/getvideo?id=7]", requests.toString());
        assertEquals("[success true]", outcome.toString());
    }

    @Test
    public void aFailedStatusIsRefusedUnlessTheStatusIsNotChecked() throws Exception {
        // With status checking on, success=false reaches onRequestFailure, shown as
        // Result{success=false}. With it off, the same reply reaches onRequestSuccess.
        request("8", true);
        request("8", false);
        assertEquals("[refused Result{success=false}, success true]", outcome.toString());
    }

    @Test
    public void anHttpErrorIsAFailure() throws Exception {
        // A 500 status goes to onFailure, not to onRequestFailure.
        request("500", true);
        assertEquals("[failed]", outcome.toString());
    }
}
