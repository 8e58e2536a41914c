/*
 * Sends one HTTP request and parses the whole response body as a JSON object. The params are
 * URL-encoded into a query string. For any method except "POST" it is appended after "?", and for
 * "POST" it is written as a form body. Any exception is logged and returns null, including an HTTP
 * error status or a body that is not JSON. The connection is disconnected whenever it was opened.
 */
package com.ixronix.missghana.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends one request and parses the answer as a JSON object. GET carries the params as an encoded
 * query, POST as a form body. Any failure (network, HTTP status, parsing) gives null.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            // Pairs follow HashMap iteration order, which is unspecified. {"a": "b c"} gives
            // "a=b+c", because URLEncoder turns a space into "+".
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }

            // The comparison is exact and case-sensitive. Anything but "POST" goes out as the
            // default GET with the query on the URL, and an empty query leaves the URL unchanged.
            boolean post = method.equals("POST");
            String full = post || query.length() == 0 ? url : url + "?" + query;
            conn = (HttpURLConnection) new URL(full).openConnection();
            // 15-second limits for connecting and for each read; hitting either throws, so the
            // call returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }

            // Lines are rejoined with '\n', which does not change the parsed JSON.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            reader.close();
            return new JSONObject(body.toString());
        } catch (Exception e) {
            Log.e("JSONParser", "request to " + url + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
