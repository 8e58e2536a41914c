/*
 * Lists contestants in a RecyclerView, alternating a left and a right row layout, and runs the
 * vote payment flow from each row. A row's vote button calls openDialog, which builds a payment
 * dialog. There, add and subtract step through parallel vote-batch and price arrays, and radio
 * buttons choose a payment channel. The vote button then starts one of three AsyncTasks, chosen by
 * that channel, which POST the vote to a server through JSONParser. The more button opens
 * ContDetail with the contestant's fields as extras. The adapter's fields chann, tracker, number,
 * token and selected_name carry dialog state between these listeners and persist across dialogs.
 */
package com.ixronix.missghana.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.missghana.ContDetail;
import com.ixronix.missghana.R;
import com.ixronix.missghana.WebActivity;
import com.ixronix.missghana.models.Contestants;
import com.ixronix.missghana.network.JSONParser;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ContestantsAdapter extends RecyclerView.Adapter<ContestantsAdapter.MyViewHolder> {

    private Context mContext;
    private List<Contestants> contestantsList;
    private int count = 0;
    private View itemView;
    private int img_determiner = 1;


    /*set up popup */
    String chann = "", selected_name, selected_code, number, token;
    /**
     * Index of the next batch that add will show, shared by every dialog this adapter opens. A new
     * dialog therefore continues from where the last one stopped.
     */
    int tracker = 1;
    /**
     * Parallel arrays: batches[i] is a vote count and prices[i] is its displayed price, so the
     * same index is always used for both.
     */
    String[] batches, prices	;
    public TextView vote_count, vote;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView contestant_name, contestant_age, contestant_region;
        public ImageView thumbnail, more_btn, vote_btn;

        public MyViewHolder(View view) {
            super(view);
            contestant_name = (TextView) view.findViewById(R.id.contestant_name);
            contestant_region = (TextView) view.findViewById(R.id.contestant_region);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            contestant_age = (TextView) view.findViewById(R.id.contestant_age);
            vote_btn = (ImageView) view.findViewById(R.id.vote_btn);
            more_btn = (ImageView) view.findViewById(R.id.more_btn);
            // Every holder re-creates both arrays, so they exist before any vote button can be
            // clicked and openDialog can index them.
            setupmomoBatch();
            setupPrices();
        }
    }


    public ContestantsAdapter(Context mContext, List<Contestants> contestantsList) {
        this.mContext = mContext;
        this.contestantsList = contestantsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Values come from getItemViewType: 0 gives the left-hand layout and 1 the right-hand one.
        // Any other value falls back to the left layout.
        switch (viewType){
            case 0:
                //inflate the MyViewHolder here
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contestant_item_left, parent, false );
                return new MyViewHolder(itemView);

            case 1:
                //inflate the MyViewHolder here
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contestant_item_right, parent, false );
                return new MyViewHolder(itemView);

            default:
                //inflate the MyViewHolder here
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contestant_item_left, parent, false );
                return new MyViewHolder(itemView);
        }


    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // contestants is final so the click listeners created below can capture this row's item.
        final Contestants contestants = contestantsList.get(position);
        holder.contestant_name.setText(contestants.getName());
        holder.contestant_region.setText(contestants.getRegion());
        holder.contestant_age.setText(contestants.getAge());
        // Selecting the text views lets them run marquee scrolling for long text, if the layouts
        // enable it.
        holder.contestant_name.setSelected(true);
        holder.contestant_region.setSelected(true);
        holder.contestant_age.setSelected(true);

        holder.vote_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(contestants.getName());
            }
        });

        // Both branches set visibility because holders are recycled. A row that once showed an
        // evicted contestant would otherwise keep its buttons hidden.
        if (contestants.getStatus().contentEquals("evicted")) {
            holder.vote_btn.setVisibility(View.INVISIBLE);
            holder.more_btn.setVisibility(View.INVISIBLE);
        } else {
            holder.vote_btn.setVisibility(View.VISIBLE);
            holder.more_btn.setVisibility(View.VISIBLE);

        }

        // loading thumbnail using Picasso library
        Picasso.with(mContext).load(contestants.getThumbnail()).into(holder.thumbnail);

        holder.more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, ContDetail.class);

                i.putExtra("contestant_id", contestants.getContestant_id());
                i.putExtra("contestant_thumbnail", contestants.getThumbnail());
                i.putExtra("contestant_name", contestants.getName());
                i.putExtra("contestant_region", contestants.getRegion());
                i.putExtra("contestant_age", contestants.getAge());
                i.putExtra("contestant_bio" , contestants.getBio());
                i.putExtra("contestant_video", contestants.getVid_url());
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contestantsList.size();
    }

    /**
     * Even positions get type 0 and odd positions get type 1. For example, rows 0, 2 and 4 use the
     * left layout and rows 1 and 3 use the right one.
     */
    @Override
    public int getItemViewType(int position) {
        if (position % 2 == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void openDialog(final String selected_name) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.payment_dialogue, null);
        // Stored in the field so the vote button handler and the request arguments use the
        // contestant this dialog was opened for.
        this.selected_name = selected_name;

        final RadioButton radio_mtn = (RadioButton) view.findViewById(R.id.radio_mtn);
        final RadioButton radio_airtel_tigo = (RadioButton) view.findViewById(R.id.radio_airtel_tigo);
        final RadioButton radio_vodafone = (RadioButton) view.findViewById(R.id.radio_vodafone);
        final RadioButton radio_visa = (RadioButton) view.findViewById(R.id.radio_visa);

        final EditText momo_number = (EditText) view.findViewById(R.id.momo_number);
        final EditText momo_pin = (EditText) view.findViewById(R.id.momo_pin);

        final ImageView addButton = (ImageView) view.findViewById(R.id.add);
        final ImageView subtractButton = (ImageView) view.findViewById(R.id.subtract);

        final TextView vote_count = (TextView) view.findViewById(R.id.vote_count);
        final TextView vote_amount = (TextView) view.findViewById(R.id.cash_amount);

        // The dialog always opens with MTN selected and chann set to match, so chann is never
        // empty when the vote button is pressed.
        radio_mtn.setChecked(true);
        chann = "mtn-gh";

        momo_pin.setVisibility(View.GONE);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows batches[tracker] and then advances tracker, wrapping to 0 after the last
                // entry. With six entries and tracker at 1, a press shows 25 votes for GHC 25 and
                // leaves tracker at 2. At tracker 5 it shows 500 and resets to 0.
                if (tracker == batches.length - 1) {
                    vote_count.setText(batches[tracker]);
                    vote_amount.setText(prices[tracker]);
                    tracker = 0;
                } else {
                    vote_count.setText(batches[tracker]);
                    vote_amount.setText(prices[tracker]);
                    tracker++;
                }
            }
        });

        subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tracker is one past the batch shown: go back to the one before it, then show
                // it as add does
                tracker = (tracker + batches.length - 2) % batches.length;
                if (tracker == batches.length - 1) {
                    vote_count.setText(batches[tracker]);
                    vote_amount.setText(prices[tracker]);
                    tracker = 0;
                } else {
                    vote_count.setText(batches[tracker]);
                    vote_amount.setText(prices[tracker]);
                    tracker++;
                }
            }
        });

        final Button cancelButton = (Button) view.findViewById(R.id.cancel);
        final Button voteButton = (Button) view.findViewById(R.id.vote);

        // Each radio handler unchecks the other three, so only one stays checked, and sets chann.
        // It also shows or hides the PIN field: only the airtel-tigo and vodafone channels show
        // it.
        radio_mtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_airtel_tigo.setChecked(false);
                radio_vodafone.setChecked(false);
                radio_visa.setChecked(false);
                chann = "mtn-gh";

                momo_number.setVisibility(View.VISIBLE);
                momo_pin.setVisibility(View.GONE);
                momo_number.setHint("Enter mtn mobile money number");
            }
        });

        radio_airtel_tigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_mtn.setChecked(false);
                radio_vodafone.setChecked(false);
                radio_visa.setChecked(false);
                chann = "airtel-gh";

                momo_number.setVisibility(View.VISIBLE);
                momo_pin.setVisibility(View.VISIBLE);
                momo_number.setHint("Enter airtel-tigo cash  number");
            }
        });

        radio_vodafone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_mtn.setChecked(false);
                radio_airtel_tigo.setChecked(false);
                radio_visa.setChecked(false);

                chann = "vodafone-gh";

                momo_number.setVisibility(View.VISIBLE);
                momo_pin.setVisibility(View.VISIBLE);
                momo_number.setHint("Enter vodafone cash number");
            }
        });

        radio_visa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_mtn.setChecked(false);
                radio_vodafone.setChecked(false);
                radio_airtel_tigo.setChecked(false);

                chann = "visa";

                momo_number.setVisibility(View.VISIBLE);
                momo_number.setHint("Enter mobile number");
                momo_pin.setVisibility(View.GONE);

            }
        });

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setView(view);
        final AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(true);
        // This call changes only the builder after create(); dialog's own setCancelable on the
        // line above is the one that affects the shown dialog.
        alertDialog.setCancelable(true);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch on chann: vodafone sends number and PIN through VFCashAsync, and visa
                // sends through CardVoteAsync. Every other channel goes through BatchVoteAsync.
                // The dialog closes only when a request is actually started.
                if (chann.contentEquals("vodafone-gh")) {
                    number = momo_number.getText().toString();
                    token = momo_pin.getText().toString();

                    // Numbers longer than 10 characters are rejected first, then an empty number,
                    // each with a toast that leaves the dialog open for correction.
                    if (number.length() > 10) {
                        Toast.makeText(mContext, "Wrong Phone number", Toast.LENGTH_LONG).show();
                    } else if (number.contentEquals("")) {
                        Toast.makeText(mContext, "Please enter mobile money number", Toast.LENGTH_LONG).show();
                    } else if (chann.contentEquals("")) {
                        Toast.makeText(mContext, "Please select a payment option", Toast.LENGTH_LONG).show();
                    } else {
                        // Stripping GHC from a price like "GHC 25" leaves " 25" with its leading
                        // space, which is sent as is on this path.
                        String amount = vote_amount.getText().toString().replace("GHC", "");

                        VFCashAsync vf_c = new VFCashAsync();
                        // Argument order must match the indexes VFCashAsync.doInBackground reads:
                        // key, channel, number, amount, name, then PIN token.
                        vf_c.execute("YOUR_API_KEY", chann, number, "" + amount, selected_name, token);
                        dialog.dismiss();
                    }
                } else if (chann.contentEquals("visa")) {
                    // The card path sends the number and amount without the length and empty
                    // checks used by the other two paths.
                    number = momo_number.getText().toString();
                    String amount = vote_amount.getText().toString().replace("GHC", "");

                    CardVoteAsync cv = new CardVoteAsync();
                    cv.execute("YOUR_API_KEY", "" + amount, "" + selected_name, "" + number, "android");
                    dialog.dismiss();
                } else {
                    number = momo_number.getText().toString();

                    if (number.length() > 10) {
                        Toast.makeText(mContext, "Wrong Phone number", Toast.LENGTH_LONG).show();
                    } else if (number.contentEquals("")) {
                        Toast.makeText(mContext, "Please enter mobile money number", Toast.LENGTH_LONG).show();
                    } else if (chann.contentEquals("")) {
                        Toast.makeText(mContext, "Please select a payment option", Toast.LENGTH_LONG).show();
                    } else {
                        String amount = vote_amount.getText().toString().replace("GHC", "");

                        BatchVoteAsync bv = new BatchVoteAsync();
                        // Double.parseDouble trims the leading space, so " 25" becomes "25.0" in
                        // the request. A price with no number would throw NumberFormatException
                        // here.
                        bv.execute("YOUR_API_KEY", chann, number, "" + Double.parseDouble(amount) , selected_name);
                        dialog.dismiss();
                    }
                }

            }
        });

        // The background and size are set after show(), because the dialog's window layout is
        // applied when it is shown and would replace earlier values. On a 1080 by 1920 pixel
        // screen the dialog becomes 972 by 1536.
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.curved_sides);
        double width = mContext.getResources().getDisplayMetrics().widthPixels * 0.90;
        double height = mContext.getResources().getDisplayMetrics().heightPixels * 0.80;
        dialog.getWindow().setLayout((int) width, (int) height);
    }


    public void setupmomoBatch() {
        batches = new String[]{"1", "25", "50", "100", "200", "500"};
    }

    public void setupPrices() {
        prices = new String[]{"GHC 1", "GHC 25", "GHC 50", "GHC 100", "GHC 200", "GHC 500"};
    }

    /**
     * Posts a card vote and, if the response has an action_url, opens that page in WebActivity.
     * doInBackground reads its arguments by position: key, price, contestant name, voter number,
     * device.
     */
    class CardVoteAsync extends AsyncTask<String, String, JSONObject> {

        private static final String VOTE_URL = "https://www.vote-service.example/miss_ghana_api/card_pay/process_order.php";
        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();

        public CardVoteAsync() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before the request, so the progress dialog
            // appears while doInBackground runs off it.
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Casting Vote...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("api_key", args[0]);
                params.put("price", args[1]);
                params.put("contestant_name", args[2]);
                params.put("voter", args[3]);
                params.put("device", args[4]);

                Log.d("card req", "momo request initiated");

                JSONObject json = jsonParser.makeHttpRequest(
                        VOTE_URL, "POST", params);

                // Any exception or a null response makes the task return null. onPostExecute then
                // only dismisses the progress dialog.
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(JSONObject json) {

            String url;

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (json != null) {
                try {

                    // If action_url is missing, getString throws into the empty catch, so no page
                    // is opened and the user sees only the progress dialog close.
                    url = json.getString("action_url");

                    Log.d("URL", url);
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("URL", url);
                    mContext.startActivity(intent);

                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Posts a vodafone-gh vote that includes the PIN as token. Its arguments are read by position
     * in the order openDialog passes them.
     */
    class VFCashAsync extends AsyncTask<String, String, JSONObject> {

        private static final String VOTE_URL = "https://www.vote-service.example/gmb_api/execute_pay.php";
        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();

        public VFCashAsync() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Casting Vote...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("api_key", args[0]);
                params.put("channel", args[1]);
                params.put("number", args[2]);
                params.put("amount", args[3]);
                params.put("nominee_name", args[4]);
                params.put("token", args[5]);

                Log.d("voda request", "vodafone request");

                JSONObject json = jsonParser.makeHttpRequest(
                        VOTE_URL, "POST", params);

                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        /**
         * Only closes the progress dialog; the response is not read, so the user gets no success
         * or failure message from this task.
         */
        @Override
        protected void onPostExecute(JSONObject json) {

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

        }
    }

    /**
     * Posts a mobile-money vote for channels other than vodafone and visa, with five positional
     * arguments and no token. Like VFCashAsync, its result only closes the progress dialog.
     */
    class BatchVoteAsync extends AsyncTask<String, String, JSONObject> {

        private static final String VOTE_URL = "https://www.vote-service.example/miss_ghana_api/execute_pay.php";
        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();

        public BatchVoteAsync() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Casting Vote...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("api_key", args[0]);
                params.put("channel", args[1]);
                params.put("number", args[2]);
                params.put("amount", args[3]);
                params.put("nominee_name", args[4]);

                Log.d("momo req", "momo request initiated");

                JSONObject json = jsonParser.makeHttpRequest(
                        VOTE_URL, "POST", params);

                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(JSONObject json) {

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

        }
    }

}
