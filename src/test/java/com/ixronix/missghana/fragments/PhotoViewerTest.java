/*
 * Tests the gallery's photo viewer under Robolectric with native graphics. Before each test the
 * details screen for item 0 is opened and its gallery grid is taken. Each test then taps or
 * long-presses a grid cell and finds the viewer fragment by its tag. assertShows waits until the
 * viewer's picture has the same sampled colour as the chosen cell. The toast text is checked when
 * stepping past either end.
 */
package com.ixronix.missghana.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixronix.missghana.ContDetail;
import com.ixronix.missghana.Host;
import com.ixronix.missghana.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.ixronix.missghana.DetailTest.gallery;
import static com.ixronix.missghana.DetailTest.openDetails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: the photo viewer (CPopup) over a gallery of three photos of different colours. The
 * viewer shows photo i when its picture has the colour of the grid's cell i.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {
    /**
     * Both fields are set again by openGallery before every test.
     */
    ContDetail detail;
    RecyclerView grid;

    @Before
    public void openGallery() throws Exception {
        Host.reset();
        detail = openDetails(0);
        grid = gallery(detail);
    }

    private static int colour(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Samples pixel (1, 1) as an ARGB int. A drawable that is not a bitmap gives 0, so 0 reads
        // as "nothing loaded yet"; a fully transparent pixel also gives 0.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1) : 0;
    }

    private void assertShows(final CPopup popup, int photo) throws Exception {
        final ImageView cell = Host.row(grid, photo).findViewById(R.id.gallery_pic);
        // The nonzero check on the cell keeps two images that are both still unloaded (both 0)
        // from counting as a match.
        Host.waitFor(() -> colour(cell) != 0 && colour(popup.popup_image) == colour(cell));
    }

    private CPopup viewer() throws Exception {
        Host.waitFor(() -> true);
        // findFragmentByTag gives null when no fragment has this tag, which the cancel check
        // depends on.
        return (CPopup) detail.getSupportFragmentManager().findFragmentByTag("Pop UP");
    }

    @Test
    public void nextAndPrevStepThroughThePhotosAndStopAtTheEnds() throws Exception {
        Host.row(grid, 0).findViewById(R.id.gallery_pic).performClick();
        CPopup popup = viewer();
        assertShows(popup, 0);

        // On photo 0 there is no earlier photo, so prev only raises the toast.
        popup.prev.performClick();
        assertEquals("No more images", ShadowToast.getTextOfLatestToast());

        popup.next.performClick();
        assertShows(popup, 1);
        popup.next.performClick();
        assertShows(popup, 2);
        // Clears the earlier toast, so the next assertion can only pass if this click raises its
        // own.
        ShadowToast.reset();
        popup.next.performClick();
        assertEquals("No more images", ShadowToast.getTextOfLatestToast());
        popup.prev.performClick();
        assertShows(popup, 1);

        popup.cancel.performClick();
        // After cancel the viewer fragment is gone, so the lookup gives null.
        assertNull(viewer());
    }

    @Test
    public void longPressOpensOneViewerOnThePressedPhoto() throws Exception {
        View photo = Host.row(grid, 1).findViewById(R.id.gallery_pic);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP fall on the same point, (5, 5). Idling the main looper for one second
        // between them runs past the long-press timeout, so the gesture counts as a long press,
        // not a tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        CPopup popup = viewer();
        // Counts the viewers to catch both the long press and the click that follows opening one
        // each; exactly one must be present.
        int viewers = 0;
        for (Fragment shown : detail.getSupportFragmentManager().getFragments()) {
            viewers += shown instanceof CPopup ? 1 : 0;
        }
        assertEquals(1, viewers);
        // The viewer must open on the pressed photo (index 1), and next must still step on from
        // there.
        assertShows(popup, 1);
        popup.next.performClick();
        assertShows(popup, 2);
    }
}
