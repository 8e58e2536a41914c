/*
 * Loads the past queens on a background task and pages through them in a ViewPager, with a shimmer
 * until the answer arrives. onCreateView sets up the views and an empty list, then starts
 * GetPastQueensAsync with the auth token string. onPostExecute hides the shimmer, then either
 * toasts an "empty" or "error" status or builds one PastQueen per array item and hands the list to
 * a ViewPagerAdapter.
 */
package com.ixronix.missghana.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixronix.missghana.Adapters.ViewPagerAdapter;
import com.ixronix.missghana.R;
import com.ixronix.missghana.models.PastQueen;
import com.ixronix.missghana.network.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through the past queens of the past_queens route.
 */
public class PastQueenFrag extends Fragment {

    ArrayList<PastQueen> pastQueenList;
    ViewPager viewPager;
    public ShimmerFrameLayout mShimmerViewContainer;

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.past_queen, container, false );
        viewPager = view.findViewById( R.id.past_queen_pager );
        mShimmerViewContainer = view.findViewById( R.id.shimmer_view_container );
        pastQueenList = new ArrayList<>();
        // The token travels as the task's only argument and becomes the auth_token query
        // parameter.
        new GetPastQueensAsync().execute( "YOUR_AUTH_TOKEN" );
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();
    }

    class GetPastQueensAsync extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();
        private static final String PAST_QUEENS_URL = "https://api.example/miss_ghana_api/route_missgh_api.php/past_queens";

        @Override
        protected JSONObject doInBackground( String... args ) {
            HashMap<String, String> local_params = new HashMap<>();
            // Each request gets a fresh random UUID next to the auth token. makeHttpRequest folds
            // every failure into a null result, so no try block is needed here.
            local_params.put( "request_token", UUID.randomUUID().toString() );
            local_params.put( "auth_token", args[0] );
            return jsonParser.makeHttpRequest( PAST_QUEENS_URL, "GET", local_params );
        }

        protected void onPostExecute( JSONObject json ) {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility( View.GONE );
            // Everything stops here, with the shimmer already hidden, when the request failed or
            // the fragment is no longer attached.
            if (json == null || getActivity() == null) {
                return;
            }
            try {
                // Holds either a status string or the array's text. The array's text never equals
                // "empty" or "error", so real data reaches the last branch.
                String status = json.get( "past_queens" ).toString();
                if (status.contentEquals( "empty" )) {
                    Toast.makeText( getActivity(), "No Listings Found", Toast.LENGTH_LONG ).show();
                } else if (status.contentEquals( "error" )) {
                    Toast.makeText( getActivity(), "Oops!! something happened, please try again", Toast.LENGTH_LONG ).show();
                } else {
                    JSONArray arr = json.getJSONArray( "past_queens" );
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject c = arr.getJSONObject( i );
                        // Only the id is parsed as an int; year, age, region and image stay
                        // strings as sent. A missing key throws JSONException, and then the pager
                        // gets no adapter.
                        PastQueen queen = new PastQueen();
                        queen.setId( c.getInt( "past_queen_id" ) );
                        queen.setPast_queen_name( c.getString( "past_queen_name" ) );
                        queen.setPast_queen_year( c.getString( "past_queen_year" ) );
                        queen.setPast_queen_age( c.getString( "past_queen_age" ) );
                        queen.setPast_queen_region( c.getString( "past_queen_region" ) );
                        queen.setPast_queen_image( c.getString( "past_queen_image" ) );
                        pastQueenList.add( queen );
                    }
                    // The pager gets the full list in server order, through the fragment manager
                    // this fragment is attached to.
                    viewPager.setAdapter( new ViewPagerAdapter( getFragmentManager(), getActivity(), pastQueenList ) );
                }
            } catch (JSONException e) {
                Log.e( "past queens", "bad answer", e );
            }
        }
    }
}
