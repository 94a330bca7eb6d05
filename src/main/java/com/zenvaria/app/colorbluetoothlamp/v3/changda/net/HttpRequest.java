/*
 * Builds a URL query string from a map, such as a=1&b=x+y, in the map's own iteration order.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest {

    /**
     * 拼接 GET 参数: 键和值都按 UTF-8 编码, 用 & 连接
     */
    public static String buildParams(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (result.length() > 0) {
                    result.append('&');
                }
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                // A null value still writes its key, giving "key=" with nothing after it.
                if (entry.getValue() != null) {
                    result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return result.toString();
    }
}
