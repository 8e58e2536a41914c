/*
 * Opens the payment dialog from the vote button of the first contestant row and checks the vote
 * counter and the phone number checks. It also checks what the app sends for the default
 * mobile-money choice, the PIN choice and card payment. Each request is read back from the test
 * server through Host.onlyVote or Host.votes, and the server is reset before every test so that
 * votes recorded and answers forced by earlier tests do not count.
 */
package com.ixronix.missghana;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the payment dialog of a contestant row on the home list. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Before
    public void resetStandIn() throws Exception {
        Host.reset();
    }

    /**
     * The dialog is taken as the latest one shown, which is the one the vote button just opened.
     */
    private Dialog openDialogOfFirstRow() throws Exception {
        MainActivity main = Host.home();
        RecyclerView list = main.findViewById(R.id.contestants_recyclerview);
        list.getChildAt(0).findViewById(R.id.vote_btn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A Dialog is not a View, so Host.text cannot be used here.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void mobileMoneyVoteStepsThroughTheBatchesAndPostsTheChosenAmount() throws Exception {
        Dialog dialog = openDialogOfFirstRow();
        assertEquals("1", text(dialog, R.id.vote_count));
        assertEquals("GHC 1", text(dialog, R.id.cash_amount));

        // Each add steps the counter through fixed batches, 1, 25, 50, 100, 200 and 500, then
        // wraps from 500 back to 1; at each step the cash amount equals the vote count.
        String[] shown = {"25", "50", "100", "200", "500", "1", "25"};
        for (String votes : shown) {
            dialog.findViewById(R.id.add).performClick();
            assertEquals(votes, text(dialog, R.id.vote_count));
            assertEquals("GHC " + votes, text(dialog, R.id.cash_amount));
        }
        // Going down from 25 reaches 1, and one more subtract wraps round to 500.
        for (String votes : new String[]{"1", "500"}) {
            dialog.findViewById(R.id.subtract).performClick();
            assertEquals(votes, text(dialog, R.id.vote_count));
            assertEquals("GHC " + votes, text(dialog, R.id.cash_amount));
        }

        ((EditText) dialog.findViewById(R.id.momo_number)).setText("0241234567");
        // No wallet option is clicked, so the request below shows the default channel.
        dialog.findViewById(R.id.vote).performClick();

        JSONObject vote = Host.onlyVote();
        assertEquals("https", vote.getString("scheme"));
        assertEquals("www.vote-service.example", vote.getString("host"));
        assertEquals("/miss_ghana_api/execute_pay.php", vote.getString("path"));
        JSONObject fields = vote.getJSONObject("fields");
        assertEquals("mtn-gh", fields.getString("channel"));
        assertEquals("0241234567", fields.getString("number"));
        // The amount is posted as a decimal number, 500.0 for 500 votes.
        assertEquals("500.0", fields.getString("amount"));
        assertEquals("Abena Mensah", fields.getString("nominee_name"));
    }

    @Test
    public void aWrongOrMissingNumberIsRefusedWithoutARequest() throws Exception {
        Dialog dialog = openDialogOfFirstRow();
        EditText number = dialog.findViewById(R.id.momo_number);

        // Eleven digits are rejected, while the ten-digit number used in the other tests is
        // accepted.
        number.setText("02412345678");
        dialog.findViewById(R.id.vote).performClick();
        assertEquals("Wrong Phone number", ShadowToast.getTextOfLatestToast());

        number.setText("");
        dialog.findViewById(R.id.vote).performClick();
        assertEquals("Please enter mobile money number", ShadowToast.getTextOfLatestToast());

        // The pause gives any stray request time to reach the server before the recorded votes are
        // counted as zero.
        Thread.sleep(300);
        assertEquals(0, Host.votes().length());
    }

    @Test
    public void vodafoneVoteSendsItsPinToTheVodafoneRoute() throws Exception {
        Dialog dialog = openDialogOfFirstRow();
        // The PIN field stays hidden until the wallet option that takes a PIN is picked.
        assertEquals(View.GONE, dialog.findViewById(R.id.momo_pin).getVisibility());
        Host.voteByVodafone(dialog);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.momo_pin).getVisibility());

        JSONObject vote = Host.onlyVote();
        assertEquals("https", vote.getString("scheme"));
        // This choice posts to a different API path, and the PIN is sent as the token field.
        assertEquals("/gmb_api/execute_pay.php", vote.getString("path"));
        JSONObject fields = vote.getJSONObject("fields");
        assertEquals("vodafone-gh", fields.getString("channel"));
        assertEquals("0241234567", fields.getString("number"));
        assertEquals("1234", fields.getString("token"));
    }

    @Test
    public void cardVoteOpensTheCheckoutPageOfItsOrder() throws Exception {
        Dialog dialog = openDialogOfFirstRow();
        dialog.findViewById(R.id.radio_visa).performClick();
        ((EditText) dialog.findViewById(R.id.momo_number)).setText("0241234567");
        dialog.findViewById(R.id.vote).performClick();

        JSONObject vote = Host.onlyVote();
        assertEquals("/miss_ghana_api/card_pay/process_order.php", vote.getString("path"));
        assertEquals("Abena Mensah", vote.getJSONObject("fields").getString("contestant_name"));
        // For the one-vote default, the price is sent as the text " 1", leading space included.
        assertEquals(" 1", vote.getJSONObject("fields").getString("price"));

        // Card payment then opens WebActivity on the order's checkout page, and the final check
        // shows that no second activity was started.
        Intent page = Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.vote-service.example/checkout/1", page.getStringExtra("URL"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
