/*
 * A dialog fragment that lets the user pick a vote batch and a payment channel, then posts a
 * payment request to a remote vote service in the background. The add and subtract icons step
 * through the parallel batches and prices arrays, using tracker as a shared cursor. Each channel
 * radio button sets chann, and the vote button reads chann to choose the task. MTN and AirtelTigo
 * go to BatchVoteAsync, Vodafone goes to VFCashAsync with the PIN as a token, and visa goes to
 * CardVoteAsync, which opens the returned URL in WebActivity.
 */
package com.ixronix.missghana.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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

import com.ixronix.missghana.R;
import com.ixronix.missghana.WebActivity;
import com.ixronix.missghana.network.JSONParser;

import java.util.HashMap;

import org.json.JSONObject;

public class VoteDiagFrag extends DialogFragment {

    /**
     * Each channel listener below unchecks the other three buttons by hand, so only one of the
     * four stays checked.
     */
    RadioButton radio_mtn, radio_airtel_tigo, radio_vodafone,radio_visa;
    /**
     * Read from the "contestant_name" argument; it is sent as nominee_name on the mobile money
     * paths and as contestant_name on the card path.
     */
    String selected_name;
    /**
     * The PIN text is read only on the Vodafone path and sent as the "token" parameter.
     */
    String token;
    EditText momo_number, momo_pin;
    ImageView add, subtract;
    TextView vote_amount, vote_count;
    Button cancel, vote;
    /**
     * Parallel to prices: the same index gives a vote count and its price text.
     */
    String[] batches;
    String[] prices;
    int tracker = 1; // starts at one
    String chann = ""; // as a placeholder
    String number;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_dialogue, container, false);
        // Both arrays must be filled before the add and subtract listeners run, because those
        // listeners index into them.
        setupmomoBatch();
        setupPrices();

        // Requires arguments carrying "contestant_name"; without them getArguments() returns null
        // and this line throws.
        selected_name = getArguments().getString("contestant_name");

        // Replaces the window's default background with a transparent one, so only the inflated
        // layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        radio_mtn = (RadioButton) view.findViewById(R.id.radio_mtn);
        radio_airtel_tigo = (RadioButton) view.findViewById(R.id.radio_airtel_tigo);
        radio_vodafone = (RadioButton) view.findViewById(R.id.radio_vodafone);
        radio_visa=(RadioButton)view.findViewById(R.id.radio_visa);

        momo_number=(EditText)view.findViewById(R.id.momo_number);
        momo_pin=(EditText)view.findViewById(R.id.momo_pin);

        add=(ImageView)view.findViewById(R.id.add);
        subtract=(ImageView) view.findViewById(R.id.subtract);

        vote_count=(TextView)view.findViewById(R.id.vote_count);
        vote_amount=(TextView)view.findViewById(R.id.cash_amount);

        // MTN is the default channel, so chann and the hidden PIN field below are set to match it
        // before any click.
        radio_mtn.setChecked(true);

        chann = "mtn-gh";

        momo_pin.setVisibility(View.GONE);

        // Shows the current batch, then moves on, wrapping to the start after the last one
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Example with six batches: after one add click tracker is 2, so (2+6-2)%6 = 0 shows "1"
        // and leaves tracker at 1. From the initial tracker of 1, (1+4)%6 = 5 shows "500" and
        // wraps tracker to 0.
        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        cancel = (Button) view.findViewById(R.id.cancel);
        vote = (Button) view.findViewById(R.id.vote);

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


        // AirtelTigo and Vodafone show the PIN field, while MTN and visa hide it.
        radio_airtel_tigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radio_mtn.setChecked(false);
                radio_vodafone.setChecked(false);
                radio_visa.setChecked(false);

                chann = "airtel-gh";

                momo_number.setVisibility(View.VISIBLE);
                momo_pin.setVisibility(View.VISIBLE);
                momo_number.setHint("Enter airtel-tigo cash number");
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
                momo_pin.setVisibility(View.GONE);
                momo_number.setHint("Enter mobile number");
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });



        vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Vodafone path needs the PIN, so it uses its own task with the extra token
                // argument.
                if (chann.contentEquals("vodafone-gh")) {
                    number = momo_number.getText().toString();
                    token = momo_pin.getText().toString();

                    // Length is checked before emptiness, so an overlong number reports "Wrong
                    // Phone number" first.
                    if (number.length() > 10) {
                        Toast.makeText(getActivity(), "Wrong Phone number", Toast.LENGTH_LONG).show();
                    } else if (number.contentEquals("")) {
                        Toast.makeText(getActivity(), "Please enter mobile money number", Toast.LENGTH_LONG).show();
                    } else if (chann.contentEquals("")) {
                        Toast.makeText(getActivity(), "Please select a payment option", Toast.LENGTH_LONG).show();
                    } else {

                        // "GHC 25" becomes " 25" with a leading space, and it is sent unparsed on
                        // this path.
                        String amount = vote_amount.getText().toString().replace("GHC", "");
                        // execute runs onPreExecute on this thread before it returns, so the
                        // progress dialog is built from getActivity() before dismiss() detaches
                        // the fragment.
                        new VFCashAsync().execute("YOUR_API_KEY", chann, number, amount + "", selected_name, token);
                        dismiss();
                    }
                } else if (chann.contentEquals("visa")) {

                    // The card path does no number validation and does not dismiss the dialog.
                    // CardVoteAsync later uses this fragment's context to start WebActivity.
                    number = momo_number.getText().toString();

                    String amount = vote_amount.getText().toString().replace("GHC", "");
                    new CardVoteAsync().execute("YOUR_API_KEY", amount + "", selected_name + "", number + "", "android");

                } else {

                    number = momo_number.getText().toString();

                    if (number.length() > 10) {
                        Toast.makeText(getActivity(), "Wrong Phone number", Toast.LENGTH_LONG).show();
                    } else if (number.contentEquals("")) {
                        Toast.makeText(getActivity(), "Please enter mobile money number", Toast.LENGTH_LONG).show();
                    } else if (chann.contentEquals("")) {
                        Toast.makeText(getActivity(), "Please select a payment option", Toast.LENGTH_LONG).show();
                    } else {

                        String amount = vote_amount.getText().toString().replace("GHC", "");
                        // Double.parseDouble trims the space left by the "GHC" removal, so " 25"
                        // is sent as "25.0". A text that does not parse throws
                        // NumberFormatException here.
                        new BatchVoteAsync().execute("YOUR_API_KEY", chann, number, Double.parseDouble(amount)+"", selected_name);
                        dismiss();
                    }
                }

            }
        });

        return view;
    }


    /**
     * Vote counts offered by the add and subtract steppers; the length must match prices.
     */
    public void setupmomoBatch() {
        batches = new String[]{"1", "25", "50", "100", "200", "500"};
    }

    public void setupPrices() {
        prices = new String[]{"GHC 1", "GHC 25", "GHC 50", "GHC 100", "GHC 200", "GHC 500"};
    }


    @Override
    public void onResume() {
        super.onResume();

        // Sizes the dialog relative to the screen. For example, 1080x1920 pixels gives 972x1536.
        int width =(int) (getActivity().getResources().getDisplayMetrics().widthPixels*0.90);
        int height =(int) (getActivity().getResources().getDisplayMetrics().heightPixels*0.80);

        getDialog().getWindow().setLayout(width, height);
    }




    /**
     * Posts an MTN or AirtelTigo vote payment. The params order is api key, channel, number,
     * amount, nominee name.
     */
    class BatchVoteAsync extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();

        private static final String VOTE_URL = "https://vote-service.example/miss_ghana_api/execute_pay.php";

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Casting Vote...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {

                HashMap<String, String> map = new HashMap<>();
                map.put("api_key", params[0]);
                map.put("channel",params[1]);
                map.put("number",params[2]);
                map.put("amount",params[3]);
                map.put("nominee_name", params[4]);
                Log.d("momo req", "momo request initiated");

                // A null response or any exception gives a null result, which onPostExecute
                // tolerates because it only closes the progress dialog.
                JSONObject json = jsonParser.makeHttpRequest(VOTE_URL, "POST", map);

                if (json  != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        /**
         * The server's JSON is not inspected; the only effect is closing the progress dialog.
         */
        protected void onPostExecute(JSONObject json) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }



    }


    /**
     * Same flow as BatchVoteAsync but with a different endpoint and a sixth parameter, the PIN,
     * sent as "token".
     */
    class VFCashAsync extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();

        private static final String VOTE_URL = "https://vote-service.example/gmb_api/execute_pay.php";

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Casting Vote...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {

                HashMap<String, String> map = new HashMap<>();
                map.put("api_key", params[0]);
                map.put("channel",params[1]);
                map.put("number",params[2]);
                map.put("amount",params[3]);
                map.put("nominee_name",params[4]);
                map.put("token",params[5]);
                Log.d("voda request", "vodafone request");

                // A null response or a caught exception both end in a null result.
                JSONObject json = jsonParser.makeHttpRequest(VOTE_URL, "POST", map);

                if (json  != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        protected void onPostExecute(JSONObject json) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }



    }


    /**
     * Card payment flow: the params order is api key, price, contestant name, voter number, device
     * label. The server is expected to answer with an "action_url" to open.
     */
    class CardVoteAsync extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();

        private static final String VOTE_URL = "https://vote-service.example/miss_ghana_api/card_pay/process_order.php";

        @Override
        protected void onPreExecute() {
            // Uses getContext() because the fragment is not dismissed on the card path, so it is
            // still attached when this runs.
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("Casting Vote...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {

                HashMap<String, String> map = new HashMap<>();
                map.put("api_key", params[0]);
                map.put("price", params[1]);
                map.put("contestant_name",params[2]);
                map.put("voter", params[3]);
                map.put("device", params[4]);
                Log.d("card req", "momo request initiated");

                // On failure the task returns null, and onPostExecute then opens nothing.
                JSONObject json = jsonParser.makeHttpRequest(VOTE_URL, "POST", map);

                if (json  != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        /**
         * Closes the progress dialog, then opens WebActivity with the server's "action_url" under
         * the extra key "URL".
         */
        protected void onPostExecute(JSONObject json) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                if (json != null) {

                    // getString throws JSONException if the key is absent. The empty catch below
                    // swallows it, and no page is opened.
                    String url = json.getString("action_url");

                    Log.d("URL", url);

                    Intent intent= new Intent(getContext(), WebActivity.class);
                    intent.putExtra("URL", url);
                    // Starts the activity from the fragment's context, which requires the fragment
                    // to still be attached when the request finishes.
                    getContext().startActivity(intent);
                }
            } catch (Exception e) {

            }
        }



    }


}
