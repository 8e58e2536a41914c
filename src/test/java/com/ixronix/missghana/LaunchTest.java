/*
 * Checks the launcher activity, Splash, on a first run and on a later run, and the login and user
 * state that CheckLoginState keeps in the "MyPref" shared preferences. On a first run the test
 * watches the three stars blink, then confirms that MainActivity is started just once and that the
 * first-run flag is saved only at that point. On a later run the flag is set up front, so Splash
 * moves on at once and the home list loads from the test server.
 */
package com.ixronix.missghana;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixronix.missghana.utils.CheckLoginState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 15: the launcher on a first and a later run, and the state kept in "MyPref". */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunBlinksTheStarsThenOpensHomeOnceAndSavesTheFlag() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        int[] stars = {R.id.star, R.id.star2, R.id.star3};
        for (int star : stars) {
            assertEquals(View.INVISIBLE, splash.findViewById(star).getVisibility());
        }
        // On a first run nothing is started during setup, unlike the later-run test, which reads
        // the intent straight after setup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The stars are awaited in order, and the first star going back to invisible afterwards
        // shows that they blink rather than just appear.
        for (final int star : stars) {
            Host.waitFor(() -> splash.findViewById(star).getVisibility() == View.VISIBLE);
        }
        Host.waitFor(() -> splash.findViewById(R.id.star).getVisibility() == View.INVISIBLE);
        // The first-run flag is still false while the stars play, so it is written only at the end
        // of the splash.
        assertFalse(new CheckLoginState().getUserFirstTime(app));

        Thread.sleep(6000); // the main thread is busy: the last steps reach it after the count has ended
        Intent next = Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new CheckLoginState().getUserFirstTime(app));
        // Because the condition is already true, waitFor runs the main looper for one 20 ms slice
        // and returns, which gives any second start a chance to be queued before the check below.
        Host.waitFor(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void launcherLeadsToHomeListingTheContestants() throws Exception {
        // Marking the first run as done makes Splash start MainActivity during setup, so the
        // intent can be taken without waiting.
        new CheckLoginState().saveUserFirstTime(true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Splash.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView list = main.findViewById(R.id.contestants_recyclerview);
        Host.waitFor(() -> list.getChildCount() > 0);
        // Five contestants come back from the server, but only the first bound row's name is
        // checked.
        assertEquals(5, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.contestant_name);
        assertEquals("Abena Mensah", first.getText().toString());
    }

    @Test
    public void userDetailsAndLoginStateAreKeptInMyPref() {
        Context app = RuntimeEnvironment.getApplication();
        CheckLoginState state = new CheckLoginState();
        // Login state reads false before anything has been saved.
        assertFalse(state.getUserLoginState(app));
        state.saveUserLoginState(true, app);
        state.saveUserDetails(app, 7, "Kofi", "Mensah", "0241234567", "kofi@example.com", "t0k3n");
        // A new CheckLoginState instance reads the state back, so it lives in the preferences and
        // not in the object.
        assertTrue(new CheckLoginState().getUserLoginState(app));

        SharedPreferences pref = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The key names are used exactly as the app writes them, including "perf_userid"; the
        // defaults 0 and null would reveal a missing key.
        assertEquals(7, pref.getInt("perf_userid", 0));
        assertEquals("Kofi", pref.getString("pref_firstname", null));
        assertEquals("0241234567", pref.getString("pref_number", null));
        assertEquals("t0k3n", pref.getString("pref_user_token", null));
    }
}
