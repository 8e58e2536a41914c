/*
 * Robolectric tests of MainActivity covering the contestant list and its loading states, the
 * banner carousel, the bottom menu, the live and news web pages, the drawer and group voting.
 * Host.answer chooses how a route answers: "empty", "error", "fail", or a "-late" variant that
 * arrives later. Host.reset before each test returns every route to its default data. The three
 * helpers read the fragment in R.id.container, the resource an icon's drawable came from, and the
 * carousel's page count.
 */
package com.ixronix.missghana;

import android.app.Dialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.missghana.Common.Common;
import com.ixronix.missghana.fragments.ContestantsFrag;
import com.ixronix.missghana.fragments.GroupContestantsFrag;
import com.ixronix.missghana.fragments.MediaFrag;
import com.ixronix.missghana.fragments.PastQueenFrag;
import com.ixronix.missghana.fragments.StatisticsFrag;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 7: the home list, banners, bottom menu, live page, drawer and group vote. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void resetStandIn() throws Exception {
        // Routes give data again after this, which the reload test also relies on midway to get a
        // successful load.
        Host.reset();
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static int icon(MainActivity main, int id) {
        // Compares icons by the drawable's source resource id, which tells active from inactive
        // without comparing images.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int bannerPages(MainActivity main) {
        // The carousel's first child is read as its ViewPager. No adapter counts as zero pages,
        // which is how a failed banner load shows up.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.carouselView)).getChildAt(0);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Test
    public void homeListsTheContestantsInAlternatingRowsAndNoVoteForTheEvicted() throws Exception {
        MainActivity main = Host.home();
        // The expected title carries the current year from Calendar, so the assertion follows the
        // machine's clock.
        assertEquals("MISS GHANA " + Calendar.getInstance().get(Calendar.YEAR), Host.text(main.getWindow().getDecorView(), R.id.app_icon));
        RecyclerView list = main.findViewById(R.id.contestants_recyclerview);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_reload).getVisibility());

        // Rows alternate sides: the thumbnail sits left of the name in row 0 and right of it in
        // row 1.
        View left = Host.row(list, 0);
        assertEquals("Abena Mensah", Host.text(left, R.id.contestant_name));
        assertEquals("Greater Accra", Host.text(left, R.id.contestant_region));
        assertEquals("23", Host.text(left, R.id.contestant_age));
        assertTrue(left.findViewById(R.id.thumbnail).getX() < left.findViewById(R.id.contestant_name).getX());
        View right = Host.row(list, 1);
        assertTrue(right.findViewById(R.id.thumbnail).getX() > right.findViewById(R.id.contestant_name).getX());
        assertEquals(View.VISIBLE, left.findViewById(R.id.vote_btn).getVisibility());
        assertEquals(View.VISIBLE, left.findViewById(R.id.more_btn).getVisibility());

        View evicted = Host.row(list, 3);
        assertEquals("Fatima Abdulai", Host.text(evicted, R.id.contestant_name));
        // Row 3's buttons are INVISIBLE rather than GONE, so the row keeps its layout but offers
        // no vote or details.
        assertEquals(View.INVISIBLE, evicted.findViewById(R.id.vote_btn).getVisibility());
        assertEquals(View.INVISIBLE, evicted.findViewById(R.id.more_btn).getVisibility());
    }

    @Test
    public void emptyErrorAndFailedAnswersKeepTheReloadButtonUntilAListLoads() throws Exception {
        // Each step sets a new answer and taps reload. "empty" and "error" each toast and keep
        // reload visible, a failed request shows no toast, and only a loaded list hides reload.
        Host.answer("contestants", "empty");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View shimmer = main.findViewById(R.id.shimmer_view_container);
        View reload = main.findViewById(R.id.btn_reload);
        Host.waitFor(() -> "No Listings Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, shimmer.getVisibility());
        assertEquals(View.VISIBLE, reload.getVisibility());

        Host.answer("contestants", "error");
        reload.performClick();
        Host.waitFor(() -> "Oops!! something happened, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, reload.getVisibility());

        Host.answer("contestants", "fail");
        // Cleared so the null check below proves the failed request showed no toast, not merely
        // that the error toast is still the latest.
        ShadowToast.reset();
        reload.performClick();
        // Right after the tap the shimmer is visible again, until the answer hides it.
        assertEquals(View.VISIBLE, shimmer.getVisibility());
        Host.waitFor(() -> shimmer.getVisibility() == View.GONE);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, reload.getVisibility());

        Host.reset();
        reload.performClick();
        final RecyclerView list = main.findViewById(R.id.contestants_recyclerview);
        Host.waitFor(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void aReloadWhileTheFirstAnswersAreOutShowsEachContestantAndBannerOnce() throws Exception {
        // Both first answers arrive late and reload is tapped meanwhile, so each list gets two
        // answers. The counts of 5 and 3 show each contestant and banner only once.
        Host.answer("contestants", "data-late");
        Host.answer("banners", "data-late");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_reload).performClick();
        final RecyclerView list = main.findViewById(R.id.contestants_recyclerview);
        Host.waitFor(() -> list.getChildCount() > 0 && bannerPages(main) > 0);
        Thread.sleep(2500); // the app's tasks run one at a time: the reload's answers come two seconds later
        Host.waitFor(() -> true);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(3, bannerPages(main));
    }

    @Test
    public void leavingAListBeforeItsAnswerArrivesIsHarmless() throws Exception {
        // Both answers are late "empty" ones, and the menus have moved on to media and then
        // statistics before they arrive. No toast afterwards means answers for lists already left
        // show nothing.
        Host.answer("contestants", "empty-late");
        Host.answer("events", "empty-late");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu3).performClick();
        Host.waitFor(() -> shown(main) instanceof MediaFrag);
        main.findViewById(R.id.menu4).performClick();
        Host.waitFor(() -> shown(main) instanceof StatisticsFrag);
        Thread.sleep(2500); // one task at a time: the media answer comes a second after the contestants
        Host.waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannersPageOnHomeOnlyAndAreFetchedAgainOnAMenuTapUntilLoaded() throws Exception {
        // Banners fail at first, so the carousel has no pages. After the reset, a menu tap fetches
        // them again while the carousel is hidden, and tapping home twice still leaves three
        // pages.
        Host.answer("banners", "fail");
        final MainActivity main = Host.home();
        assertEquals(0, bannerPages(main));

        Host.reset();
        main.findViewById(R.id.menu3).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.carousel_container).getVisibility());
        Host.waitFor(() -> bannerPages(main) == 3);

        main.findViewById(R.id.menu1).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.carousel_container).getVisibility());
        main.findViewById(R.id.menu1).performClick();
        Host.waitFor(() -> true);
        assertEquals(3, bannerPages(main));
    }

    @Test
    public void eachMenuShowsItsViewAndMarksOnlyItsIcon() throws Exception {
        MainActivity main = Host.home();
        int[] menus = {R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu5};
        int[] icons = {R.id.icon_home, R.id.icon_whats_new, R.id.icon_media, R.id.icon_vote, R.id.icon_crown};
        int[] active = {R.drawable.home_active, R.drawable.whats_new_active, R.drawable.media_active,
                R.drawable.vote_active, R.drawable.crown_active};
        int[] inactive = {R.drawable.home_inactive, R.drawable.whats_new_inactive, R.drawable.media_inactive,
                R.drawable.vote_inactive, R.drawable.crown_inactive};
        // The arrays line up by index: menu i shows views[i] and switches icons[i] between
        // active[i] and inactive[i].
        Class<?>[] views = {ContestantsFrag.class, WebFragment.class, MediaFrag.class, StatisticsFrag.class,
                PastQueenFrag.class};

        // Taps from the last menu back to home, so each tap leaves the view shown before. After
        // every tap only the tapped menu's icon is active.
        for (int tapped : new int[]{4, 3, 2, 1, 0}) {
            main.findViewById(menus[tapped]).performClick();
            Host.waitFor(() -> true);
            assertEquals(views[tapped], shown(main).getClass());
            for (int i = 0; i < icons.length; i++) {
                assertEquals(i == tapped ? active[i] : inactive[i], icon(main, icons[i]));
            }
        }
    }

    @Test
    public void liveMenuLoadsTheLiveFeedPage() throws Exception {
        MainActivity main = Host.home();
        main.findViewById(R.id.menu2).performClick();
        Host.waitFor(() -> true);
        assertEquals("MISS GHANA LIVE", Host.text(main.getWindow().getDecorView(), R.id.toolbar_title));
        WebView page = main.findViewById(R.id.web_view);
        // The live menu sets the toolbar title and loads the live feed page in the WebView.
        assertEquals("http://api-host.example/pageant/facebook-live-feed.php", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void drawerIconOpensTheDrawerAndNewsOpensTheSitePage() throws Exception {
        MainActivity main = Host.home();
        final DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        final View left = main.findViewById(R.id.whatYouWantInLeftDrawer);
        // The icon starts the opening animation, and the wait ends once the drawer reports itself
        // open.
        main.findViewById(R.id.drawer_icon).performClick();
        Host.waitFor(() -> {
            drawer.computeScroll(); // a frame's drawing moves the drawer on
            return drawer.isDrawerOpen(left);
        });

        RecyclerView rows = main.findViewById(R.id.drawer_list);
        String[] titles = {"News", "Bookmarks", "My Votes History"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], Host.text(Host.row(rows, i), R.id.title));
        }
        // Tapping News closes the drawer and stores the item in Common.currentItem. The chosen
        // title turns white (0xFFFFFFFF) and the others black (0xFF000000), and the site page
        // loads with the carousel hidden.
        Host.tap(rows, 0);
        Host.waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerVisible(left);
        });
        assertEquals("News", Common.currentItem.getTitle());
        assertEquals(0xFFFFFFFF, ((TextView) Host.row(rows, 0).findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(0xFF000000, ((TextView) Host.row(rows, 1).findViewById(R.id.title)).getCurrentTextColor());
        assertEquals("MISS GHANA WEB", Host.text(main.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("https://pageant-site.example/", shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.carousel_container).getVisibility());
    }

    @Test
    public void groupVoteListsTheGroupsVotesForOneAndSingleVoteReturnsHome() throws Exception {
        final MainActivity main = Host.home();
        final FloatingActionButton group = main.findViewById(R.id.group_vote);
        final FloatingActionButton single = main.findViewById(R.id.single_vote);
        // The group button swaps in GroupContestantsFrag and trades visibility with the
        // single-vote button. A group vote names the group as nominee, and the single button
        // restores the contestant list, the carousel and the active home icon.
        assertEquals(View.GONE, single.getVisibility());

        group.performClick();
        Host.waitFor(() -> shown(main) instanceof GroupContestantsFrag && single.getVisibility() == View.VISIBLE
                && group.getVisibility() != View.VISIBLE);
        assertEquals("Group Vote", Host.text(main.getWindow().getDecorView(), R.id.app_icon));
        assertEquals(View.GONE, main.findViewById(R.id.carousel_container).getVisibility());
        final RecyclerView list = main.findViewById(R.id.contestants_recyclerview);
        Host.waitFor(() -> list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Group A", Host.text(Host.row(list, 0), R.id.contestant_name));

        Host.row(list, 0).findViewById(R.id.vote_btn).performClick();
        // Taken as the latest dialog Robolectric recorded after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Host.voteByVodafone(dialog);
        JSONObject vote = Host.onlyVote();
        // A vote from the group list is expected at this host. The details screen's vote is
        // expected at a different host with the same path.
        assertEquals("www.vote-gateway.example", vote.getString("host"));
        assertEquals("/gmb_api/execute_pay.php", vote.getString("path"));
        assertEquals("1234", vote.getJSONObject("fields").getString("token"));
        assertEquals("Group A", vote.getJSONObject("fields").getString("nominee_name"));

        single.performClick();
        Host.waitFor(() -> shown(main) instanceof ContestantsFrag && group.getVisibility() == View.VISIBLE
                && single.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.carousel_container).getVisibility());
        assertEquals(R.drawable.home_active, icon(main, R.id.icon_home));
    }
}
