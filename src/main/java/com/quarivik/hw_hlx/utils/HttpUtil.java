/*
 * POSTs a fastjson object as a UTF-8 JSON body through HttpURLConnection and reads the whole reply
 * as UTF-8 text.
 */
package com.quarivik.hw_hlx.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

    /** POSTs the JSON to the url and returns the answer's body; an error status is an IOException. */
    public static String doPostJsonBack(String url, JSONObject json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Ten seconds each for connecting and for reading. A stalled server becomes a
            // SocketTimeoutException, which is an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Needed before getOutputStream can send a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws here for statuses of 400 and above, so the body of an error
            // reply is never read.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the reply in 4 KB chunks until read returns -1, with no limit on the
                // total size.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs after success and after any thrown IOException alike, releasing the connection.
            connection.disconnect();
        }
    }
}
