/*
 * Opens the media, statistics and past-queens screens through MainActivity's menu buttons, then
 * checks what each shows when the test server returns data, an empty answer or an error. It also
 * drives the WebActivity page viewer through its Robolectric shadows. Each screen is reached by
 * clicking a menu view and polling with Host.waitFor until the target list or pager exists and is
 * filled, because the fragment and its rows appear only after the looper runs and the request
 * returns.
 */
package com.ixronix.missghana;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixronix.missghana.fragments.MediaFrag;
import com.ixronix.missghana.fragments.MediaGalleryFrag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 to 14: media, statistics, past queens and the page viewer. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Forced answers stay on the server until reset, so without this an error set by one test
     * would carry over into the next.
     */
    @Before
    public void resetStandIn() throws Exception {
        Host.reset();
    }

    private static RecyclerView listOf(final MainActivity main, int menu, final int list) throws Exception {
        main.findViewById(menu).performClick();
        // Returning null keeps waitFor looping: the list is missing until the fragment is
        // attached, and empty until its rows are bound.
        return Host.waitFor(() -> {
            RecyclerView view = main.findViewById(list);
            return view != null && view.getChildCount() > 0 ? view : null;
        });
    }

    @Test
    public void mediaListsTheEventsAndATapOpensThatCategorysGallery() throws Exception {
        final MainActivity main = Host.home();
        RecyclerView events = listOf(main, R.id.menu3, R.id.media_recyclerview);
        assertEquals(3, events.getAdapter().getItemCount());
        assertEquals("Opening Night", Host.text(Host.row(events, 0), R.id.article_title));
        // The first event has no type icon, while the third shows the video icon, identified by
        // the resource it was created from.
        assertNull(((ImageView) Host.row(events, 0).findViewById(R.id.article_type)).getDrawable());
        ImageView video = Host.row(events, 2).findViewById(R.id.article_type);
        assertEquals(R.drawable.contestant_vid, shadowOf(video.getDrawable()).getCreatedFromResId());

        Host.tap(events, 0);
        final RecyclerView photos = Host.waitFor(() -> {
            RecyclerView grid = main.findViewById(R.id.recyclerview_gallery);
            return grid != null && grid.getChildCount() > 0 ? grid : null;
        });
        // The gallery replaces the media fragment in the same container.
        assertEquals(MediaGalleryFrag.class, main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        assertEquals(3, photos.getAdapter().getItemCount());

        main.onBackPressed();
        // After going back, the list is looked up again from the restored MediaFrag's view rather
        // than through the earlier reference.
        RecyclerView again = Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof MediaFrag ? (RecyclerView) main.findViewById(R.id.media_recyclerview) : null);
        // Clearing earlier toasts makes sure the message awaited below comes from this tap.
        ShadowToast.reset();
        Host.tap(again, 2);
        // Tapping the third event ends with the empty-list toast instead of a filled gallery.
        Host.waitFor(() -> "No Listings Found".equals(ShadowToast.getTextOfLatestToast()));

        // Rebinding the row that showed the video icon with the first event's data must clear the
        // icon, so a recycled holder keeps no stale drawable.
        RecyclerView.ViewHolder videoRow = again.findViewHolderForAdapterPosition(2);
        ((RecyclerView.Adapter) again.getAdapter()).bindViewHolder(videoRow, 0);
        assertNull(((ImageView) videoRow.itemView.findViewById(R.id.article_type)).getDrawable());
    }

    @Test
    public void mediaEmptyAndErrorAreToldAndHideTheShimmer() throws Exception {
        final MainActivity main = Host.home();
        String[][] answers = {{"empty", "No Listings Found"}, {"error", "Oops!! something happened, please try again"}};
        // Each pass forces a new answer on the events route and reopens media; comparing against
        // the latest toast tells the two messages apart.
        for (final String[] answer : answers) {
            Host.answer("events", answer[0]);
            main.findViewById(R.id.menu3).performClick();
            Host.waitFor(() -> answer[1].equals(ShadowToast.getTextOfLatestToast()));
            // Both outcomes end the loading state: the shimmer is gone and the list is shown.
            assertEquals(View.GONE, main.findViewById(R.id.shimmer_view_container).getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.media_recyclerview).getVisibility());
        }
    }

    @Test
    public void statisticsRankTheContestantsByVotes() throws Exception {
        MainActivity main = Host.home();
        RecyclerView ranks = listOf(main, R.id.menu4, R.id.statistics_recyclerview);
        // Rows must come in descending vote order, each with its ordinal position.
        String[][] expected = {{"1st", "Akosua Owusu", "2310"}, {"2nd", "Ama Quansah", "1780"},
                {"3rd", "Abena Mensah", "1240"}, {"4th", "Selasi Agbenyega", "875"}, {"5th", "Fatima Abdulai", "540"}};
        assertEquals(expected.length, ranks.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            View row = Host.row(ranks, i);
            assertEquals(expected[i][0], Host.text(row, R.id.position));
            assertEquals(expected[i][1], Host.text(row, R.id.contestant_name));
            assertEquals(expected[i][2] + " votes", Host.text(row, R.id.num_of_votes));
            // Bar progress is the vote count divided by 100 and rounded: 2310 gives 23.1, so 23;
            // 875 gives 8.75, so 9; 540 gives 5.4, so 5.
            assertEquals(Math.round(Integer.parseInt(expected[i][2]) / 100f),
                    ((ProgressBar) row.findViewById(R.id.progressBar4)).getProgress());
        }
    }

    @Test
    public void statisticsErrorIsToldAndHidesTheShimmer() throws Exception {
        // The error is forced before home opens; it affects only the statistics route, so the
        // contestants list still loads for Host.home.
        Host.answer("statistics", "error");
        final MainActivity main = Host.home();
        main.findViewById(R.id.menu4).performClick();
        Host.waitFor(() -> "Oops!! something happened, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.shimmer_view_container).getVisibility());
    }

    @Test
    public void pastQueensArePagedOneAQueen() throws Exception {
        final MainActivity main = Host.home();
        main.findViewById(R.id.menu5).performClick();
        final ViewPager pager = Host.waitFor(() -> {
            ViewPager view = main.findViewById(R.id.past_queen_pager);
            return view != null && view.getAdapter() != null ? view : null;
        });
        // The pager is awaited until its adapter is set, and three past queens give three pages.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        Host.waitFor(() -> true);
        // After moving to page 1 and running the looper once, the pager's second child is read as
        // that page.
        View page = pager.getChildAt(1);
        assertEquals("Adwoa Asante", Host.text(page, R.id.past_queen_name));
        assertEquals("2017", Host.text(page, R.id.past_queen_year));
        assertEquals("22", Host.text(page, R.id.past_queen_age));
        assertEquals("Eastern", Host.text(page, R.id.past_queen_region));
    }

    @Test
    public void pageViewerShowsItsUrlAndTitleAndHidesTheBarWhenLoaded() {
        // The page viewer takes its address and its title from the "URL" and "TITLE" extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("URL", "http://www.vote-service.example/checkout/1");
        intent.putExtra("TITLE", "Checkout");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Checkout", Host.text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("http://www.vote-service.example/checkout/1", shadowOf(web).getLastLoadedUrl());

        ProgressBar bar = activity.findViewById(R.id.pb);
        // The shadow WebView loads nothing, so the test calls the app's own clients by hand:
        // starting a page shows the bar, and progress 100 hides it.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.vote-service.example/checkout/1", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
