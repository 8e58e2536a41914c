package com.ixronix.missghana;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixronix.missghana.utils.CheckLoginState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherLeadsToHomeListingTheContestants() throws Exception {
        new CheckLoginState().saveUserFirstTime(true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Splash.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView list = main.findViewById(R.id.contestants_recyclerview);
        Host.waitFor(() -> list.getChildCount() > 0);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.contestant_name);
        assertEquals("Abena Mensah", first.getText().toString());
    }
}
