/*
 * Sends one blocking HTTP request to the path resolved by UrlHelper and parses the whole reply as
 * a JSON object. A non-null form makes it a form-encoded POST; a null form leaves the default GET.
 * Call it off the main thread. It throws IOException on network failure or a non-200 status, and
 * JSONException when the body is not a JSON object.
 */
package com.quavafen.stepaward.business.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

/**
 * 访问服务器接口，返回服务器的JSON应答；在后台线程调用
 */
public class ApiClient {
    /**
     * Used for both connect and read, so a stalled call fails after about ten seconds at either
     * step.
     */
    private static final int TIMEOUT_MS = 10000;

    public static JSONObject request(String path, Map<String, String> form) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(UrlHelper.getUrl(path)).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (form != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> entry : form.entrySet()) {
                    // Keys are written as given and only values are URL-encoded; e.g. {code: "a
                    // b"} becomes "code=a+b". An empty map still sends a POST with an empty body.
                    body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200, including other 2xx codes, becomes an IOException
            // carrying the code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter makes next() return the whole stream as one token. An empty
                // body gives NoSuchElementException instead.
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        } finally {
            // Runs on every path, including thrown errors, so the connection is always released.
            connection.disconnect();
        }
    }
}
