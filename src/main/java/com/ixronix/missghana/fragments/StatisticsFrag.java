/*
 * Loads vote statistics on a background task and lists them vertically, with a shimmer until the
 * answer arrives. onCreateView sets up the views and an empty list, then starts GetStatisticsAsync
 * with the auth token string. onPostExecute hides the shimmer, shows the list, and then either
 * toasts an "empty" or "error" status or builds one Statistics per array item for a
 * StatisticsAdapter. The rows keep the order the server sends.
 */
package com.ixronix.missghana.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixronix.missghana.Adapters.StatisticsAdapter;
import com.ixronix.missghana.R;
import com.ixronix.missghana.models.Statistics;
import com.ixronix.missghana.network.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contestants ranked by votes, as the statistics route orders them.
 */
public class StatisticsFrag extends Fragment {

    public List<Statistics> statisticsList;
    private RecyclerView recyclerView;
    public ShimmerFrameLayout mShimmerViewContainer;

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.statistics, container, false );
        recyclerView = view.findViewById( R.id.statistics_recyclerview );
        mShimmerViewContainer = view.findViewById( R.id.shimmer_view_container );
        recyclerView.setLayoutManager( new LinearLayoutManager( getActivity() ) );
        statisticsList = new ArrayList<>();
        // The token becomes the auth_token query parameter of the request.
        new GetStatisticsAsync().execute( "YOUR_AUTH_TOKEN" );
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();
    }

    class GetStatisticsAsync extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();
        private static final String STATISTICS_URL = "https://api.example/miss_ghana_api/route_missgh_api.php/statistics";

        @Override
        protected JSONObject doInBackground( String... args ) {
            HashMap<String, String> local_params = new HashMap<>();
            // A fresh random UUID per request. A failed request arrives as null from
            // makeHttpRequest rather than as an exception.
            local_params.put( "request_token", UUID.randomUUID().toString() );
            local_params.put( "auth_token", args[0] );
            return jsonParser.makeHttpRequest( STATISTICS_URL, "GET", local_params );
        }

        protected void onPostExecute( JSONObject json ) {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility( View.GONE );
            // Made visible before the checks below. A failed or detached answer therefore still
            // shows the list, which stays empty with no adapter.
            recyclerView.setVisibility( View.VISIBLE );
            if (json == null || getActivity() == null) {
                return;
            }
            try {
                // Holds either a status string or the array's text. Only the literal "empty" and
                // "error" strings pick the toasts.
                String status = json.get( "statistics" ).toString();
                if (status.contentEquals( "empty" )) {
                    Toast.makeText( getActivity(), "No Listings Found", Toast.LENGTH_LONG ).show();
                } else if (status.contentEquals( "error" )) {
                    Toast.makeText( getActivity(), "Oops!! something happened, please try again", Toast.LENGTH_LONG ).show();
                } else {
                    JSONArray arr = json.getJSONArray( "statistics" );
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject c = arr.getJSONObject( i );
                        Statistics statistics = new Statistics();
                        // The JSON keys differ from the setter names: "name" fills contestant_name
                        // and "thumbnail" fills the image. The vote count stays a string, and
                        // nothing here sorts the rows.
                        statistics.setId( c.getInt( "contestant_id" ) );
                        statistics.setContestant_name( c.getString( "name" ) );
                        statistics.setNum_of_votes( c.getString( "num_of_votes" ) );
                        statistics.setContestant_image( c.getString( "thumbnail" ) );
                        statistics.setRegion( c.getString( "contestant_region" ) );
                        statisticsList.add( statistics );
                    }
                    // Set once, after every item is read. A JSONException on any item leaves the
                    // list without an adapter.
                    recyclerView.setAdapter( new StatisticsAdapter( getActivity(), statisticsList ) );
                }
            } catch (JSONException e) {
                Log.e( "statistics", "bad answer", e );
            }
        }
    }
}
