/*
 * Runs HTTP GET and POST requests on a thread pool through one shared Apache HttpClient with
 * pooled connections. submit wraps each request and its callback in a RequestTask, and then in a
 * PriorityFutureTask, so waiting tasks leave the pool's priority queue in Priority order. When it
 * runs, a task builds the Apache request, applies headers and per-request timeouts, executes it,
 * and turns the raw response into an HttpResponse with the request's parseResponse. It then
 * reports to the callback on the pool thread, and releases the response when the request asks for
 * auto-release.
 */
package com.ixdatro.a;

import com.ixdatro.a.a.HttpRequest2;
import com.ixdatro.a.a.HttpResponse;
import com.ixdatro.b.Logger;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 网络请求管理类
 */
public class HttpRequestManager implements Prioritized {
    private final ExecutorService executor;
    private static HttpRequestManager instance;
    private PriorityBlockingQueue<Runnable> queue;
    private final HttpClient httpClient;

    public static HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }

        return instance;
    }

    public HttpRequestManager() {
        HttpParams params = new BasicHttpParams();
        // Shared by all tasks: at most 10 pooled connections in total and 3 per host route.
        int maxPersistConnections = 10;
        int maxHostConnections = 3;

        // Thirty seconds each for waiting on a pooled connection, connecting, and reading; a
        // request's own positive timeouts override the last two.
        ConnManagerParams.setTimeout(params, 30000);
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);

        // 最大请求数
        ConnPerRouteBean bean = new ConnPerRouteBean(maxHostConnections);
        ConnManagerParams.setMaxConnectionsPerRoute(params, bean);
        ConnManagerParams.setMaxTotalConnections(params, maxPersistConnections);

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");

        // 给定UA
        HttpProtocolParams.setUserAgent(params, "BIRDADNetClient-[" + System.getProperty("http.agent") + "]");

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with nulls creates an empty store, which a KeyStore needs before it can be
            // used.
            trustStore.load(null, null);
            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            registry.register(new Scheme("https", sf, 443));
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        // and create thread-safe client
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);

        queue = new PriorityBlockingQueue<Runnable>(15);
        // The priority queue is unbounded, so the pool never grows past its 5 core threads; extra
        // tasks wait in the queue and idle threads time out after 180 seconds.
        executor = new ThreadPoolExecutor(5, 10, 180, TimeUnit.SECONDS, queue);

    }

    /**
     * Makes tasks comparable so the priority queue can order them; priority only matters for tasks
     * that are waiting, not for ones already running.
     */
    class PriorityFutureTask<T> extends FutureTask<T> implements Comparable<PriorityFutureTask<T>> {
        private final Priority priority;

        public PriorityFutureTask(Callable<T> callable, Priority priority) {
            super(callable);
            this.priority = priority;
        }

        public int comparePriority(PriorityFutureTask<T> other) {
            // A lower value sorts first: High(1) against Low(3) gives -2, so High runs earlier. A
            // null task counts as smaller.
            return other == null ? 1 : (priority.getValue() - other.priority.getValue());
        }

        @Override
        public int compareTo(PriorityFutureTask<T> another) {
            return this.comparePriority(another);
        }
    }

    class RequestTask implements Callable {
        private HttpRequest2 request;
        private HttpCallback callback;

        public RequestTask(HttpRequest2 request, HttpCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        /**
         * Request headers are applied first, so the setHeader call below replaces any User-Agent
         * the request supplied. Accept-Encoding uses addHeader, so a caller's value is kept next
         * to gzip.
         */
        private void applyHeaders(HttpUriRequest httpRequest) {
            Map<String, String> headers = request.getHeaders();
            // 添加request中的http头
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpRequest.setHeader(entry.getKey(), entry.getValue());
            }
            // 默认UA
            httpRequest.setHeader("User-Agent", "BIRDADNetClient-[" + System.getProperty("http.agent") + "]");

            // 对返回结果进行压缩的浏览器标识
            httpRequest.addHeader("Accept-Encoding", "gzip");

            // apply the request's timeouts
            HttpParams params = httpRequest.getParams();
            // Timeouts change only when the request's value is positive; zero or a negative value
            // keeps the client-wide 30 seconds.
            if (params == null) {
                params = new BasicHttpParams();
            }

            if (request.getConnectTimeout() > 0) {
                HttpConnectionParams.setConnectionTimeout(params, request.getConnectTimeout());
            }

            if (request.getSoTimeout() > 0) {
                HttpConnectionParams.setSoTimeout(params, request.getSoTimeout());
            }
            httpRequest.setParams(params);
        }

        /**
         * Exceptions from building, sending or parsing are caught in one place, so every failure
         * reaches the callback branch below.
         */
        public HttpResponse execute() {
            // Execute the request
            org.apache.http.HttpResponse response = null;
            HttpResponse ret = null;
            Exception error = null;
            try {
                HttpUriRequest httpRequest = null;
                switch (request.getMethod()) {
                case POST:
                    httpRequest = new HttpPost(request.getUrl());
                    applyHeaders(httpRequest);
                    byte[] data = request.getBody();
                    if (data != null && data.length > 0) {
                        ((HttpPost) httpRequest).setEntity(new ByteArrayEntity(data));
                    }
                    break;
                case GET:
                    httpRequest = new HttpGet(request.getUrl());
                    applyHeaders(httpRequest);
                    break;
                default:
                    break;
                }

                response = httpClient.execute(httpRequest);
                // Parsing happens on this pool thread, before the callback sees the result.
                ret = request.parseResponse(httpRequest, response);
            } catch (Exception ex) {
                error = ex;
            }

            // The callback runs before the auto-release, so with auto-release on it must finish
            // reading the response before it returns.
            if (error == null) {
                if (callback != null) {
                    callback.onResponse(request, ret);
                }

                if (request.isAutoRelease()) {
                    ret.release();
                }
            } else {
                // without a callback the failure is passed on to the caller unchecked
                if (callback == null) {
                    // Rethrows the original exception, even a checked one, without wrapping it;
                    // when raised from call(), the FutureTask stores it as the task's outcome.
                    throw sneakyThrow(error);
                }
                callback.onError(error);
                if (ret != null) {
                    ret.release();
                }
            }

            return ret;
        }

        @Override
        public Object call() {
            return execute();
        }

        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public void submit(HttpRequest2 request, Priority priority, HttpCallback callback) {
        // Returns at once and gives back no Future, so results reach the caller only through the
        // callback.
        executor.execute(new PriorityFutureTask<Object>(new RequestTask(request, callback), priority));
    }

    public class TlsSocketFactory extends SSLSocketFactory {
        /**
         * Default trust managers are used because init gets nulls, so server certificates are
         * checked against the system trust store, not the empty keystore given to the parent.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // default trust managers: server certificates are checked against the system trust store
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Both createSocket overrides build sockets from this TLS context instead of the
            // parent's, including sockets layered over an existing connection.
            return sslContext.getSocketFactory().createSocket();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

    }

}
