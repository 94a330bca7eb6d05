/*
 * Fetches a URL with a blocking HTTP GET and returns the body decoded as UTF-8. It returns null on
 * any status other than 200 or on any exception, and the connection is released in the finally
 * block whenever it was opened.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {

    /**
     * Applies to both the connect phase and the read phase, so one call can wait about 10 s on
     * each.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * GET 请求, 返回回应的正文; 出错或回应码不是 200 时返回 null. 在子线程调用.
     */
    public static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // getResponseCode sends the request; any status other than 200, including other 2xx
            // codes, returns null before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies the body in 4096-byte chunks until read signals end of stream with -1.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.w("NetUtils", "get() url = " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
