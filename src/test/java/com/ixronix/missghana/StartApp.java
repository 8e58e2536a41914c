/*
 * Boots the app as a launch does: Splash first, then MainActivity built from the intent Splash
 * starts. It waits for the contestants list to fill from the test server, prints the title and the
 * names on the visible rows, and renders the whole window into target/home.png. Native graphics
 * mode and the fixed 360 by 640 dp xhdpi qualifiers make the drawing produce real pixels at a
 * known size.
 */
package com.ixronix.missghana;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does (README: bash stubs/with-server mvn -B -q test -Dtest=StartApp):
 * the launcher activity, then MainActivity against the stand-in server. Prints the home screen and
 * saves it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        Intent next = Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        final Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView list = main.findViewById(R.id.contestants_recyclerview);
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The pause lets background work finish, and the single looper slice that follows delivers
        // its results before the screen is read.
        Thread.sleep(1500);
        Host.waitFor(() -> true);

        System.out.println("Title: " + ((TextView) main.findViewById(R.id.app_icon)).getText());
        // Only rows attached to the list are printed, which are the ones laid out on screen rather
        // than every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.contestant_name);
            System.out.println("Contestant: " + name.getText());
        }

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }
}
