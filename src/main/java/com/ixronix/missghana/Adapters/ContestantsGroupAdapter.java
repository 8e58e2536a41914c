/*
 * Binds a list of Contestants into alternating left and right card layouts, and turns each row's
 * vote button into a payment dialog that sends a paid vote to a remote endpoint. onBindViewHolder
 * fills the row, hides both buttons for evicted contestants, and wires the more button to open
 * ContDetail with the contestant's fields as extras. openDialog lets the user pick a payment
 * channel and step through vote batches. The choice is held in the adapter fields chann, tracker,
 * selected_name, number and token, which every dialog shares. The vote button then starts
 * VFCashAsync, CardVoteAsync or BatchVoteAsync, chosen by channel; each posts a parameter map
 * through JSONParser behind a ProgressDialog, and only the card task acts on the reply, by opening
 * WebActivity.
 */
package com.ixronix.missghana.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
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

public class ContestantsGroupAdapter extends RecyclerView.Adapter<ContestantsGroupAdapter.MyViewHolder> {
    private Context mContext;
    private View itemView;
    private List<Contestants> contestantsList;

    private int count = 0;
    private int img_determiner = 1;
    String selected_code;
    /**
     * Set from the name passed to openDialog and read later by the vote button's handler when it
     * builds the request; each new dialog overwrites it.
     */
    String selected_name;
    /**
     * Read from the dialog's number field when the vote button is tapped; token is filled and sent
     * only on the VFCashAsync path.
     */
    String number;
    String token;
    /**
     * Vote batch sizes and their price labels are paired by index, so batches[i] goes with
     * prices[i]. Every MyViewHolder constructor rebuilds both arrays, so they exist once any row
     * has been created.
     */
    String[] batches;
    String[] prices;
    public TextView vote_count;
    public TextView vote;
    /**
     * Payment channel code chosen in the dialog; the vote handler branches on it to pick which
     * AsyncTask to start.
     */
    String chann = "";
    /**
     * Index of the next batch the add button will show, kept in 0..batches.length-1. It lives on
     * the adapter and openDialog does not reset it, so a new dialog continues from where the last
     * one stopped.
     */
    int tracker = 1;

    public ContestantsGroupAdapter(Context mContext, List<Contestants> contestantsList) {
        this.mContext = mContext;
        this.contestantsList = contestantsList;
    }



    /**
     * Holds the views of one contestant card. The same ids are looked up in both the left and the
     * right layout, so each layout needs all of them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail,more_btn;
        public ImageView vote_btn;
        public TextView contestant_name;
        public TextView contestant_region;
        public TextView contestant_age;

        public MyViewHolder(View view) {
            super(view);
            contestant_name = (TextView) view.findViewById(R.id.contestant_name);
            contestant_region = (TextView) view.findViewById(R.id.contestant_region);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            contestant_age = (TextView) view.findViewById(R.id.contestant_age);
            vote_btn = (ImageView) view.findViewById(R.id.vote_btn);
            more_btn = (ImageView) view.findViewById(R.id.more_btn);
            // Fills batches and prices for the whole adapter. openDialog indexes both arrays, and
            // it can only be reached from a bound row, so they are set by then.
            setupmomoBatch();
            setupPrices();

        }
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 inflates the left-aligned card and 1 the
        // right-aligned one.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.contestant_group_item_left, parent, false);
                return new MyViewHolder(itemView);
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.contestant_group_item_right, parent, false);
                return new MyViewHolder(itemView);
        }
        // Any other view type falls back to the left layout.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contestant_group_item_left, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final, so the click listeners below capture the contestant of this bind.
        final Contestants contestants = contestantsList.get(position);

        holder.contestant_name.setText(contestants.getName());
        holder.contestant_region.setText(contestants.getRegion());
        holder.contestant_age.setText(contestants.getAge());
        // Selecting the text views lets marquee ellipsizing, where the layout sets it, scroll long
        // names, regions and ages.
        holder.contestant_name.setSelected(true);
        holder.contestant_region.setSelected(true);
        holder.contestant_age.setSelected(true);
        holder.vote_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(contestants.getName());
            }
        });

        // Evicted contestants get no vote or more button. The else branch restores visibility
        // because a recycled holder may still have the buttons hidden from an evicted row.
        if (contestants.getStatus().contentEquals("evicted"))
        {
            holder.vote_btn.setVisibility(View.INVISIBLE);
            holder.more_btn.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.vote_btn.setVisibility(View.VISIBLE);
            holder.more_btn.setVisibility(View.VISIBLE);
        }




        // Picasso loads the thumbnail URL asynchronously into the card image.
        Picasso.with(mContext).load(contestants.getThumbnail()).into(holder.thumbnail);
        holder.more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Copies each field the detail screen uses into extras, keyed by name.
                    Intent intent = new Intent(mContext, ContDetail.class);
                    intent.putExtra("contestant_id", contestants.getContestant_id());
                    intent.putExtra("contestant_thumbnail", contestants.getThumbnail());
                    intent.putExtra("contestant_name", contestants.getName());
                    intent.putExtra("contestant_region", contestants.getRegion());
                    intent.putExtra("contestant_age", contestants.getAge());
                    intent.putExtra("contestant_bio", contestants.getBio());
                    intent.putExtra("contestant_video", contestants.getVid_url());
                    mContext.startActivity(intent);

            }
        });


    }


    @Override
    public int getItemCount() {
        return contestantsList.size();
    }



    @Override
    public int getItemViewType(int position) {
        // Even positions get type 0 and odd positions type 1, so cards alternate: positions 0, 2
        // and 4 use the left layout, and 1, 3 and 5 the right.
        if (position % 2 == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Builds and shows the payment dialog for one contestant. The listeners set chann and tracker
     * on the adapter, and the vote button reads chann together with the amount text currently
     * shown in the dialog.
     */
    public void openDialog(String contestant_name) {
        AlertDialog alertDialog;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View promptView = layoutInflater.inflate(R.layout.payment_dialogue, null);
        selected_name = contestant_name;
        final RadioButton radio_mtn = (RadioButton) promptView.findViewById(R.id.radio_mtn);
        final RadioButton radio_airtel_tigo = (RadioButton) promptView.findViewById(R.id.radio_airtel_tigo);
        final RadioButton radio_vodafone = (RadioButton) promptView.findViewById(R.id.radio_vodafone);
        final RadioButton radio_visa = (RadioButton) promptView.findViewById(R.id.radio_visa);
        final EditText momo_number = (EditText) promptView.findViewById(R.id.momo_number);
        final EditText momo_pin = (EditText) promptView.findViewById(R.id.momo_pin);
        ImageView add = (ImageView) promptView.findViewById(R.id.add);
        ImageView subtract = (ImageView) promptView.findViewById(R.id.subtract);
        final TextView vote_count = (TextView) promptView.findViewById(R.id.vote_count);
        final TextView vote_amount = (TextView) promptView.findViewById(R.id.cash_amount);


        // The dialog opens with the first radio checked, chann set to its code and the pin field
        // hidden, so a vote can be sent without touching the options.
        radio_mtn.setChecked(true);
        chann = "mtn-gh";
        momo_pin.setVisibility(View.GONE);

        // Both buttons cycle through the vote batches and wrap around at the end
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the batch at tracker, then advances tracker; after showing the last batch
                // it wraps to 0. With six batches, tracker 5 shows 500 and GHC 500, then becomes
                // 0, so the next tap shows 1.
                if (tracker == batches.length - 1)
                {
                    vote_count.setText(batches[tracker]);
                    vote_amount.setText(prices[tracker]);
                    tracker = 0;
                }
                else
                {
                    vote_count.setText(batches[tracker]);
                    vote_amount.setText(prices[tracker]);
                    tracker = tracker + 1;
                }

            }
        });

        // Worked example: after add showed batches[1] = 25, tracker is 2. Subtract computes (2 + 6
        // - 2) % 6 = 0, shows 1 and sets tracker to 1. From tracker 1 it computes 5, shows 500 and
        // wraps tracker to 0. Adding batches.length before the modulo keeps the index
        // non-negative.
        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tracker is one past the batch shown: go back to the one before it, then show
                // it as add does
                tracker = (tracker + batches.length - 2) % batches.length;
                if (tracker == batches.length - 1)
                {
                    vote_count.setText(batches[tracker]);
                    vote_amount.setText(prices[tracker]);
                    tracker = 0;
                }
                else
                {
                    vote_count.setText(batches[tracker]);
                    vote_amount.setText(prices[tracker]);
                    tracker = tracker + 1;
                }
            }
        });

        Button neutral = (Button) promptView.findViewById(R.id.cancel);
        Button positive = (Button) promptView.findViewById(R.id.vote);
        // Each of the four radio listeners unchecks the other three so only one option stays
        // checked. It also sets chann to that option's code and shows or hides the number and pin
        // fields, with a matching hint.
        radio_mtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                radio_mtn.setChecked(false);
                radio_vodafone.setChecked(false);
                radio_visa.setChecked(false);
                chann = "airtel-gh";
                momo_number.setVisibility(View.VISIBLE);
                // This option and radio_vodafone show the pin field; the other two hide it.
                momo_pin.setVisibility(View.VISIBLE);
                momo_number.setHint("Enter airtel-tigo cash  number");
            }
        });
        radio_vodafone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                radio_mtn.setChecked(false);
                radio_vodafone.setChecked(false);
                radio_airtel_tigo.setChecked(false);
                chann = "visa";
                momo_number.setVisibility(View.VISIBLE);
                momo_number.setHint("Enter mobile number");
                momo_pin.setVisibility(View.GONE);
            }
        });
        // The dialog uses the inflated view's own cancel and vote buttons rather than builder
        // buttons, so those clicks are handled only by the listeners set here.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setView(promptView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(true);
        alertDialogBuilder.setCancelable(true);
        neutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; nothing has been sent.
                alertDialog.dismiss();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses the request by channel: radio_vodafone's code goes to VFCashAsync with
                // the pin as token, the card option goes to CardVoteAsync, and every other code
                // goes to BatchVoteAsync.
                if (chann.contentEquals("vodafone-gh")) {
                    number = momo_number.getText().toString();
                    token = momo_pin.getText().toString();


                    // A number longer than ten characters is rejected first, then an empty one.
                    // Each failure shows a Toast and leaves the dialog open.
                    if (number.length() > 10) {
                        Toast.makeText(mContext, "Wrong Phone number", Toast.LENGTH_LONG).show();
                    } else {
                        if (number.contentEquals("")) {
                            Toast.makeText(mContext, "Please enter mobile money number", Toast.LENGTH_LONG).show();
                        } else {

                            if (chann.contentEquals("")) {
                                Toast.makeText(mContext, "Please select a payment option", Toast.LENGTH_LONG).show();
                            } else {
                                // The amount is the price label with GHC removed. For example, GHC
                                // 25 becomes " 25" with its leading space kept, and that string is
                                // sent as is.
                                String price = vote_amount.getText().toString();
                                price = price.replace("GHC", "");
                                // VFCashAsync.doInBackground reads these by position: key,
                                // channel, number, amount, name, token.
                                new VFCashAsync().execute("YOUR_API_KEY", chann, "" + number, price, selected_name, token);
                                // The dialog closes as soon as the task starts; the task shows its
                                // own ProgressDialog.
                                alertDialog.dismiss();

                            }

                        }

                    }
                }
                else
                {
                   // The card path sends the number without the length and empty checks used on
                   // the other paths.
                   if (chann.contentEquals("visa"))
                    {
                        number = momo_number.getText().toString();
                        String price = vote_amount.getText().toString();
                        price = price.replace("GHC", "");
                        // The order must match CardVoteAsync: key, price, name, voter number,
                        // device.
                        new CardVoteAsync().execute("YOUR_API_KEY", "" + price , ""+selected_name, "" + number, "android");
                        alertDialog.dismiss();
                    }
                 else {
                        number = momo_number.getText().toString();

                        if (number.length() > 10) {
                            Toast.makeText(mContext, "Wrong Phone number", Toast.LENGTH_LONG).show();
                        } else {
                            if (number.contentEquals("")) {
                                Toast.makeText(mContext, "Please enter mobile money number", Toast.LENGTH_LONG).show();
                            } else {

                                if (chann.contentEquals("")) {
                                    Toast.makeText(mContext, "Please select a payment option", Toast.LENGTH_LONG).show();
                                } else {
                                    String price = vote_amount.getText().toString();
                                    price = price.replace("GHC", "");
                                    // Double.parseDouble trims the leading space left after
                                    // removing GHC, so GHC 25 is sent as 25.0. A label that is not
                                    // numeric after removal throws here.
                                    new BatchVoteAsync().execute("YOUR_API_KEY", chann, "" + number, "" + Double.parseDouble(price), selected_name);
                                    alertDialog.dismiss();
                                }
                            }

                        }
                    }
                    }

            }
        });
        alertDialog.show();
        // The rounded background drawable replaces the default window background.
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.curved_sides);
        // The window is resized after show() to 90% of screen width and 80% of height. On a 1080
        // by 1920 screen that is 972 by 1536 pixels.
        Double alert_width = mContext.getResources().getDisplayMetrics().widthPixels * 0.9;
        Double alert_height = mContext.getResources().getDisplayMetrics().heightPixels * 0.8;
        alertDialog.getWindow().setLayout(alert_width.intValue(), alert_height.intValue());

    }
    /**
     * Six batch sizes. prices must keep the same length and order, because both arrays are indexed
     * by tracker.
     */
    public void setupmomoBatch() {
        //Vote batches
        batches = new String[]{"1", "25", "50", "100", "200", "500"};

    }
    /**
     * Price labels paired by index with batches; the vote handler strips GHC from the label shown
     * to get the amount.
     */
    public void setupPrices() {
        //Vote prices
        prices = new String[]{"GHC 1", "GHC 25", "GHC 50", "GHC 100", "GHC 200", "GHC 500"};
    }

    /**
     * Background Async Task to  cast vote using card payment
     */
    class CardVoteAsync extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();

        // Progress Dialog
        private ProgressDialog pDialog;

        private static final String VOTE_URL = "https://www.vote-gateway.example/miss_ghana_api/card_pay/process_order.php";


        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            // Shows a cancelable progress dialog on the UI thread while the request runs;
            // onPostExecute dismisses it if it is still showing.
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Casting Vote...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Send Vote
         */
        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                // Building Parameters
                HashMap<String, String> params = new HashMap<>();
                // Positions follow the execute call in openDialog: 0 key, 1 price, 2 contestant
                // name, 3 voter number, 4 device.
                params.put("api_key", args[0]);
                params.put("price", args[1]);
                params.put("contestant_name", args[2]);
                params.put("voter", args[3]);
                params.put("device", args[4]);


                Log.d("card req", "momo request initiated");
                // Posts the map through JSONParser on the background thread.
                JSONObject json = jsonParser.makeHttpRequest(VOTE_URL, "POST", params);

                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null is returned both when an exception occurs and when no JSON came back, so
            // onPostExecute then only closes the progress dialog.
            return null;
        }

        /**
         * After completing background task
         */
        protected void onPostExecute(JSONObject json) {
            // dismiss the progress dialog
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (json != null) {
                try {
                    // The reply's action_url is opened in WebActivity. If the key is absent,
                    // getString throws and the catch leaves the screen unchanged.
                    String url = json.getString("action_url");
                    Log.d("URL", url);

                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("URL", url);
                    mContext.startActivity(intent);

                } catch (Exception ex) {
                }
            }
        }

    }

    /**
     * Background Async Task to cast vote
     */
    class VFCashAsync extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();

        // Progress Dialog
        private ProgressDialog pDialog;

        private static final String VOTE_URL = "https://www.vote-gateway.example/gmb_api/execute_pay.php";


        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Casting Vote...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Send Vote
         */
        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                // Building Parameters
                HashMap<String, String> params = new HashMap<>();
                // Same request shape as BatchVoteAsync, plus the token at position 5, posted to
                // its own endpoint.
                params.put("api_key", args[0]);
                params.put("channel", args[1]);
                params.put("number", args[2]);
                params.put("amount", args[3]);
                params.put("nominee_name", args[4]);
                params.put("token", args[5]);

                Log.d("voda request", "vodafone request");
                JSONObject json = jsonParser.makeHttpRequest(VOTE_URL, "POST", params);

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
         * After completing background task
         */
        protected void onPostExecute(JSONObject json) {
            // dismiss the progress dialog
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }


        }

    }

    /**
     * Background Async Task to cast vote
     */
    class BatchVoteAsync extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();

        // Progress Dialog
        private ProgressDialog pDialog;

        private static final String VOTE_URL = "https://www.vote-gateway.example/miss_ghana_api/execute_pay.php";


        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Casting Vote...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Send Vote
         */
        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                // Building Parameters
                HashMap<String, String> params = new HashMap<>();
                // Positions match the openDialog call for the remaining channels: 0 key, 1
                // channel, 2 number, 3 amount, 4 nominee name.
                params.put("api_key", args[0]);
                params.put("channel", args[1]);
                params.put("number", args[2]);
                params.put("amount", args[3]);
                params.put("nominee_name", args[4]);


                Log.d("momo req", "momo request initiated");
                JSONObject json = jsonParser.makeHttpRequest(VOTE_URL, "POST", params);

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
         * After completing background task
         */
        protected void onPostExecute(JSONObject json) {
            // dismiss the progress dialog
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }


        }

    }


}
