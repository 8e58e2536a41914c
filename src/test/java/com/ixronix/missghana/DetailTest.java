/*
 * Robolectric tests for the contestant detail screen. Each test opens ContDetail from a home row's
 * more button, using the intent that tap started. They check the profile texts, the photo grid,
 * playback in ExoActivity, the toast for an empty gallery, and the vote a dialog sends.
 * openDetails and gallery are public static helpers. Host supplies the home screen, row lookup,
 * waiting and the recorded vote.
 */
package com.ixronix.missghana;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: a contestant's details, opened from the more button of her row. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void resetStandIn() throws Exception {
        // Undoes any Host.answer settings so every route gives its default data again.
        Host.reset();
    }

    /** Taps the more button of a home row and opens the screen it asks for. */
    public static ContDetail openDetails(int row) throws Exception {
        MainActivity main = Host.home();
        RecyclerView list = main.findViewById(R.id.contestants_recyclerview);
        Host.row(list, row).findViewById(R.id.more_btn).performClick();
        // The tap only starts an activity. The test takes that intent from the application's
        // shadow and builds ContDetail itself, and setup() runs create, start and resume.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ContDetail.class, intent).setup().get();
    }

    public static RecyclerView gallery(ContDetail detail) throws Exception {
        final RecyclerView grid = detail.findViewById(R.id.recyclerview_gallery);
        // The gallery fills only after its background request returns, so this waits for an
        // adapter and at least one laid-out child.
        Host.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return grid;
    }

    @Test
    public void detailsShowTheProfileVideoAndGalleryOfTheRow() throws Exception {
        ContDetail detail = openDetails(0);
        assertEquals("Abena Mensah", ((TextView) detail.findViewById(R.id.contestant_name)).getText().toString());
        // Expected in the form "region, age".
        assertEquals("Greater Accra, 23", ((TextView) detail.findViewById(R.id.contestant_age)).getText().toString());
        assertEquals("Abena is a nursing student from Accra who wants to improve maternal health care.",
                ((TextView) detail.findViewById(R.id.contestant_bio)).getText().toString());

        RecyclerView grid = gallery(detail);
        // Three photos for row 0, laid out in three columns.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        detail.findViewById(R.id.play_button).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Play starts ExoActivity with the video URL in "VID_URL". The shadow then reports that
        // URI and the START state, which shows that onCreate called start().
        assertEquals("http://api-host.example/videos/1.mp4", play.getStringExtra("VID_URL"));
        ExoActivity exo = Robolectric.buildActivity(ExoActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) exo.findViewById(R.id.video_view));
        assertEquals("http://api-host.example/videos/1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void aContestantWithoutPhotosGetsNoListings() throws Exception {
        // This row's gallery answer is the "empty" status, so only the toast appears and no
        // adapter is ever set.
        ContDetail detail = openDetails(2);
        assertEquals("Selasi Agbenyega", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        Host.waitFor(() -> "No Listings Found".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView grid = detail.findViewById(R.id.recyclerview_gallery);
        assertEquals(null, grid.getAdapter());
    }

    @Test
    public void voteFromDetailsSendsTheTypedVodafonePin() throws Exception {
        ContDetail detail = openDetails(0);
        detail.findViewById(R.id.vote).performClick();
        Host.waitFor(() -> true);
        // Found by the "VoteDiagFrag" tag that ContDetail passes to show().
        Dialog dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("VoteDiagFrag")).getDialog();
        // Taps subtract, subtract, add, and after each tap checks both the count and the cash
        // line, which always reads "GHC " followed by the count.
        int[] buttons = {R.id.subtract, R.id.subtract, R.id.add};
        String[] shown = {"500", "200", "500"};
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            assertEquals(shown[i], VoteTest.text(dialog, R.id.vote_count));
            assertEquals("GHC " + shown[i], VoteTest.text(dialog, R.id.cash_amount));
        }

        Host.voteByVodafone(dialog);

        // Host.onlyVote gives the recorded vote request as JSON: host, path and form fields. These
        // are compared exactly, including the leading space in " 500".
        JSONObject vote = Host.onlyVote();
        assertEquals("vote-service.example", vote.getString("host"));
        assertEquals("/gmb_api/execute_pay.php", vote.getString("path"));
        JSONObject fields = vote.getJSONObject("fields");
        assertEquals("vodafone-gh", fields.getString("channel"));
        assertEquals("0241234567", fields.getString("number"));
        assertEquals("1234", fields.getString("token"));
        assertEquals(" 500", fields.getString("amount"));
        assertEquals("Abena Mensah", fields.getString("nominee_name"));
    }
}
