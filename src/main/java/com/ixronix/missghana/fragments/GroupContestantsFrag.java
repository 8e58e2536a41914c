/*
 * Runs the same fetch-and-show flow as the contestants list, but against the groups endpoint, and
 * binds the result through ContestantsGroupAdapter. While its view is created it also shows the
 * host activity's fab2 and hides fab, which casts the host to MainActivity. contestantsList, made
 * once in onCreate, survives view rebuilds, so onCreateView fetches only when it is empty.
 * GetContestantsAsync.onPostExecute fills it from the "contestants" array, clears the shimmer
 * placeholder and hides the reload button once a record is in. A reload here does not start the
 * activity's banner task.
 */
package com.ixronix.missghana.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixronix.missghana.Adapters.ContestantsGroupAdapter;
import com.ixronix.missghana.MainActivity;
import com.ixronix.missghana.R;
import com.ixronix.missghana.models.Contestants;
import com.ixronix.missghana.network.JSONParser;
import com.ixronix.missghana.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupContestantsFrag extends Fragment {

    /**
     * Written only in onPostExecute on the main thread, and read by both binding paths and by the
     * reload button.
     */
    public List<Contestants> contestantsList;
    /**
     * Each bind builds a new ContestantsGroupAdapter over this list instead of notifying an
     * existing one.
     */
    private ContestantsGroupAdapter adapter;
    private RecyclerView recyclerView;
    public ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Hidden only after a fetch leaves at least one record.
     */
    Button btn_reload;

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Lives with the fragment instance, not the view, so returning to this screen rebinds
        // earlier results without another request.
        contestantsList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        // Inflates the same layout as the contestants screen; the casts that follow throw if the
        // host activity is not MainActivity.
        View view = inflater.inflate( R.layout.contestants, container, false );

        ( (MainActivity) getActivity() ).fab2.show();
        ( (MainActivity) getActivity() ).fab.hide();
        recyclerView = view.findViewById( R.id.contestants_recyclerview );
        btn_reload = view.findViewById( R.id.btn_reload );

        // fetch again when nothing was loaded, otherwise just rebind the list
        btn_reload.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                if (contestantsList.isEmpty()) {
                    // Shows the placeholder again for the new request; every branch of
                    // onPostExecute hides it.
                    mShimmerViewContainer.setVisibility( View.VISIBLE );
                    prepareNominees();
                } else {
                    // Reached after a cached list was rebound in onCreateView, which does not hide
                    // the button; the tap then only rebuilds the adapter.
                    adapter = new ContestantsGroupAdapter( getActivity(), contestantsList );
                    recyclerView.setAdapter( adapter );
                }
            }
        } );

        // Set after the listener is installed; the listener reads it only on a tap, after this
        // method has returned.
        mShimmerViewContainer = view.findViewById( R.id.shimmer_view_container );

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager( getActivity() );
        recyclerView.setLayoutManager( mLayoutManager );
        recyclerView.setItemAnimator( new DefaultItemAnimator() );
        // Fetch on first creation or after an earlier fetch left nothing; otherwise show the
        // stored list straight away.
        if (contestantsList.isEmpty()) {
            prepareNominees();
        } else {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility( View.GONE );
            recyclerView.setVisibility( View.VISIBLE );
            adapter = new ContestantsGroupAdapter( getActivity(), contestantsList );
            recyclerView.setAdapter( adapter );
        }

        recyclerView.setNestedScrollingEnabled( false );
        recyclerView.addOnItemTouchListener( new RecyclerItemClickListener( getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick( View view, int position ) {

            }
        } ) );
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the placeholder animation on every resume, whether or not the placeholder is
        // visible.
        mShimmerViewContainer.startShimmerAnimation();
    }

    private void prepareNominees() {
        // The task's answer replaces contestantsList; this is only reached while the list is
        // empty.
        new GetContestantsAsync().execute( "YOUR_AUTH_TOKEN" );
    }

    class GetContestantsAsync extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();
        String err = "";
        /**
         * The groups endpoint; its response is still read under the "contestants" key below.
         */
        private static final String CONTESTANTS_URL = "https://api.example/miss_ghana_api/route_missgh_api.php/groups";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground( String... args ) {
            try {
                HashMap<String, String> local_params = new HashMap<>();
                // A new random request_token per call, so a reload sends a different one from the
                // first fetch.
                local_params.put( "request_token", UUID.randomUUID().toString() );
                // args[0] is the token passed by prepareNominees, whose execute call passes
                // exactly one argument.
                local_params.put( "auth_token", args[0] );
                Log.d( "request", "starting" );
                // Network I/O on the worker thread; an exception here is caught below and reported
                // as a null result.
                JSONObject json = jsonParser.makeHttpRequest( CONTESTANTS_URL, "GET", local_params );
                if (json != null) {
                    Log.d( "JSON result", json.toString() );
                    return json;
                } else {
                    err = "error";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both a null from the parser and a caught exception end here, so onPostExecute cannot
            // tell them apart.
            return null;
        }

        protected void onPostExecute( JSONObject json ) {
            // A list the user has already left has no activity to show its answer in.
            if (getActivity() == null) {
                return;
            }
            if (json != null) {
                Log.d( "event sync", "" + json );
                try {
                    // Holds a status word or the array itself; an array's toString is its JSON
                    // text, such as "[{...}]", which equals neither "empty" nor "error" and so
                    // reaches the parsing branch. A missing key throws to the outer catch.
                    String status = json.get( "contestants" ).toString();
                    if (status.contentEquals( "empty" )) {
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility( View.GONE );
                        recyclerView.setVisibility( View.VISIBLE );
                        Toast.makeText( getActivity(), "No Listings Found", Toast.LENGTH_LONG ).show();


                    } else if (status.contentEquals( "error" )) {
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility( View.GONE );
                        recyclerView.setVisibility( View.VISIBLE );
                        Toast.makeText( getActivity(), "Oops!! something happened, please try again", Toast.LENGTH_LONG ).show();
                    } else {
                        //initialize listings
                        try {
                            // Throws before the clear when the value is not an array, such as an
                            // unexpected status word, leaving the list untouched.
                            JSONArray arr = json.getJSONArray( "contestants" );
                            // A reload tapped while the first fetch was out answers here too.
                            contestantsList.clear();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject c = arr.getJSONObject( i );
                                Contestants contestant = new Contestants();
                                // Any missing or mistyped field throws and stops the loop; records
                                // added before it are kept and bound below.
                                contestant.setContestant_id( c.getInt( "contestant_id" ) );
                                contestant.setName( c.getString( "name" ) );
                                contestant.setNumOfVotes( c.getInt( "num_of_votes" ) );
                                contestant.setThumbnail( c.getString( "thumbnail" ) );
                                contestant.setProfile( c.getString( "profile" ) );

                                contestant.setHeight( c.getString( "height" ) );
                                contestant.setComplexion( c.getString( "complexion" ) );
                                contestant.setContestantNum( c.getString( "contestant_num" ) );
                                contestant.setRegion( c.getString( "contestant_region" ) );
                                contestant.setAge( c.getString( "age" ) );
                                contestant.setVid_url( c.getString( "video_url" ) );
                                contestant.setStatus( c.getString( "status" ) );
                                contestant.setBio( c.getString( "contestant_bio" ) );
                                contestantsList.add( contestant );
                            }
                        } catch (JSONException e) {
                            // Execution continues below, so a partly read array is still shown.
                            e.printStackTrace();
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility( View.GONE );
                            recyclerView.setVisibility( View.VISIBLE );
                        }
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility( View.GONE );
                        recyclerView.setVisibility( View.VISIBLE );
                        // Built after parsing, so the adapter sees every record added.
                        adapter = new ContestantsGroupAdapter( getActivity(), contestantsList );
                        recyclerView.setAdapter( adapter );
                        // Only a parsed array with a record hides the reload button. Every other
                        // outcome leaves it visible for another try.
                        if (!contestantsList.isEmpty()) {
                            btn_reload.setVisibility( View.GONE );
                        }
                    }

                } catch (JSONException e) {
                    // Reached when the "contestants" key is absent; no message is shown and the
                    // list is unchanged.
                    e.printStackTrace();
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility( View.GONE );
                    recyclerView.setVisibility( View.VISIBLE );
                }
            } else {
                // The request failed or threw; only the placeholder is cleared.
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility( View.GONE );
                recyclerView.setVisibility( View.VISIBLE );
            }
        }
    }
}
