package com.ixronix.missghana;

import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the main looper while the app's background requests finish, and talks to the
 * stand-in server's test controls (started by stubs/with-server).
 */
public final class Host {
    private Host() {
    }

    /**
     * Runs the main looper until the value is there (not null, not false), for 20 s at most, and
     * returns it.
     */
    public static <T> T waitFor(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(50);
        }
    }

    /** Makes a route of the stand-in answer "empty", "error" or "fail" until reset. */
    public static void answer(String route, String answer) throws Exception {
        control("POST", "answer", "route=" + route + "&answer=" + answer);
    }

    public static void reset() throws Exception {
        control("POST", "reset", "");
    }

    /** The vote requests the stand-in received, oldest first. */
    public static JSONArray votes() throws Exception {
        return new JSONObject(control("GET", "votes", null)).getJSONArray("votes");
    }

    private static String control(String method, String what, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://api-host.example/__stub/" + what).openConnection();
        conn.setRequestMethod(method);
        if (form != null) {
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = conn.getInputStream();
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        in.close();
        return body;
    }
}
