package com.ixronix.missghana;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Starts the home screen as the launcher does and waits for the contestants' rows. */
    public static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = main.findViewById(R.id.contestants_recyclerview);
        waitFor(() -> list.getChildCount() > 0);
        return main;
    }

    /** The text of a TextView in a view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Scrolls a list to a row and returns the row's view. */
    public static View row(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        return waitFor(() -> list.findViewHolderForAdapterPosition(position) == null
                ? null : list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps the middle of a list's row, as a finger does. */
    public static void tap(RecyclerView list, int position) throws Exception {
        View child = row(list, position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks vodafone in a payment dialog, types number 0241234567 and PIN 1234, and votes. */
    public static void voteByVodafone(Dialog dialog) {
        dialog.findViewById(R.id.radio_vodafone).performClick();
        ((EditText) dialog.findViewById(R.id.momo_number)).setText("0241234567");
        ((EditText) dialog.findViewById(R.id.momo_pin)).setText("1234");
        dialog.findViewById(R.id.vote).performClick();
    }

    /** Waits for the vote requests to reach the stand-in and asserts there was just one. */
    public static JSONObject onlyVote() throws Exception {
        JSONArray votes = waitFor(() -> votes().length() > 0 ? votes() : null);
        Thread.sleep(200);
        org.junit.Assert.assertEquals(1, votes().length());
        return votes.getJSONObject(0);
    }

    /**
     * Makes a route of the stand-in answer "empty", "error", "fail" or its "data" until reset; with
     * "-late" added, a second later.
     */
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
