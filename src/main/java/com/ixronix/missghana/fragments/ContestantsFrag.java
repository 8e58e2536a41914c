/*
 * Fetches the contestant list from the contestants endpoint on a background task and shows it in a
 * RecyclerView, with a shimmer placeholder while the request is out and a reload button for
 * retrying. contestantsList is created once per fragment in onCreate and outlives the view, so
 * onCreateView either starts GetContestantsAsync when the list is empty or rebinds what an earlier
 * fetch stored. The task's onPostExecute fills the list, hides the shimmer, installs a fresh
 * ContestantsAdapter and hides the reload button once a record is in. onResume restarts the
 * shimmer animation each time the fragment comes back to the front.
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
import com.ixronix.missghana.Adapters.ContestantsAdapter;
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

public class ContestantsFrag extends Fragment {

    /**
     * Filled only by GetContestantsAsync.onPostExecute on the main thread; both adapter bindings
     * and the reload button's choice between fetching and rebinding read it.
     */
    public List<Contestants> contestantsList;
    /**
     * Replaced by a new ContestantsAdapter on each bind rather than notified of changes, so every
     * bind shows the list as it stands at that moment.
     */
    private ContestantsAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Found in onCreateView; every outcome in onPostExecute stops its animation and hides it
     * before showing the list.
     */
    public ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Stays visible until a fetch leaves at least one contestant in the list.
     */
    Button btn_reload;

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Made here rather than in onCreateView so that a view rebuilt when the back stack returns
        // to this fragment finds the earlier results and skips the network call.
        contestantsList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate( R.layout.contestants, container, false );
        recyclerView = view.findViewById( R.id.contestants_recyclerview );
        btn_reload = view.findViewById( R.id.btn_reload );

        // fetch again when nothing was loaded, otherwise just rebind the list
        btn_reload.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                if (contestantsList.isEmpty()) {
                    // Brings the placeholder back while the new request runs; onPostExecute hides
                    // it again whatever the answer. The cast that follows needs the host to be
                    // MainActivity, and it starts that activity's PostGetBanners task alongside
                    // the contestant fetch.
                    mShimmerViewContainer.setVisibility( View.VISIBLE );
                    ( (MainActivity) getActivity() ).new PostGetBanners().execute();
                    prepareNominees();
                } else {
                    // Reached when onCreateView rebound a cached list, since that path does not
                    // hide the button; a tap then only builds a new adapter over the same data.
                    adapter = new ContestantsAdapter( getActivity(), contestantsList );
                    recyclerView.setAdapter( adapter );
                }
            }
        } );

        // Looked up after the listener is set, which works because the listener reads the field
        // only when tapped, after this method has returned.
        mShimmerViewContainer = view.findViewById( R.id.shimmer_view_container );

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager( getActivity() );
        recyclerView.setLayoutManager( mLayoutManager );
        recyclerView.setItemAnimator( new DefaultItemAnimator() );
        // On first creation, or after an earlier fetch added nothing, start a request and leave
        // the shimmer showing until its answer arrives; otherwise show the stored list at once.
        if (contestantsList.isEmpty()) {
            prepareNominees();
        } else {
            // The same three steps that end a successful fetch: hide the placeholder, show the
            // list, bind an adapter.
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility( View.GONE );
            recyclerView.setVisibility( View.VISIBLE );
            adapter = new ContestantsAdapter( getActivity(), contestantsList );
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
        // Runs on every resume, including right after onCreateView and when coming back from
        // another screen.
        mShimmerViewContainer.startShimmerAnimation();
    }

    /**
     * Each call starts a new task whose answer replaces contestantsList. Callers only invoke it
     * while the list is empty.
     */
    private void prepareNominees() {
        // The auth token is the task's single argument and is read as args[0] in doInBackground.
        new GetContestantsAsync().execute( "YOUR_AUTH_TOKEN" );
    }

    /**
     * Runs the HTTP request off the main thread and applies the result on it; each instance serves
     * one execute call, as AsyncTask requires.
     */
    class GetContestantsAsync extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();
        String err = "";
        /**
         * Shared by every GetContestantsAsync, so each fetch and each reload hits this same
         * address.
         */
        private static final String CONTESTANTS_URL = "https://api.example/miss_ghana_api/route_missgh_api.php/contestants";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground( String... args ) {
            try {
                HashMap<String, String> local_params = new HashMap<>();
                // A fresh random UUID per request, so each fetch, reloads included, sends a
                // different request_token.
                local_params.put( "request_token", UUID.randomUUID().toString() );
                local_params.put( "auth_token", args[0] );
                Log.d( "request", "starting" );
                // JSONParser does the network I/O here on the worker thread; any exception it
                // throws is caught below and turns into a null result.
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
            // Reached both when the parser returned null and after an exception, so onPostExecute
            // sees the same null for either failure.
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
                    // "contestants" carries either a status word or the data array;
                    // get().toString() turns an array into its JSON text, which starts with "["
                    // and so matches neither word. For example {"contestants":"empty"} takes the
                    // first branch, while {"contestants":[{...},{...}]} takes the last and yields
                    // two records. A missing key throws and lands in the outer catch.
                    String status = json.get( "contestants" ).toString();
                    if (status.contentEquals( "empty" )) {
                        Toast.makeText( getActivity(), "No Listings Found", Toast.LENGTH_LONG ).show();
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility( View.GONE );
                        recyclerView.setVisibility( View.VISIBLE );

                    } else if (status.contentEquals( "error" )) {
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility( View.GONE );
                        recyclerView.setVisibility( View.VISIBLE );
                        Toast.makeText( getActivity(), "Oops!! something happened, please try again", Toast.LENGTH_LONG ).show();
                    } else {
                        //initialize listings
                        try {
                            // getJSONArray throws if the value is some other non-array, such as an
                            // unknown status word; that happens before the clear, so the inner
                            // catch leaves the list as it was.
                            JSONArray arr = json.getJSONArray( "contestants" );
                            // A reload tapped while the first fetch was out answers here too.
                            contestantsList.clear();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject c = arr.getJSONObject( i );
                                Contestants contestant = new Contestants();
                                // Each get throws on a missing key and ends the loop; records
                                // already added stay and are shown, so a bad third record still
                                // leaves two on screen.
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
                            // Execution continues past this catch to the binding below, so
                            // whatever was parsed before the failure is displayed.
                            e.printStackTrace();
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility( View.GONE );
                            recyclerView.setVisibility( View.VISIBLE );
                        }
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility( View.GONE );
                        recyclerView.setVisibility( View.VISIBLE );
                        // Built after the loop over the same list object, so the adapter sees
                        // every added record.
                        adapter = new ContestantsAdapter( getActivity(), contestantsList );
                        recyclerView.setAdapter( adapter );
                        // The reload button is hidden only once a list has loaded. After "empty",
                        // "error", a first record that fails to parse or no response, it stays
                        // visible so the user can retry.
                        if (!contestantsList.isEmpty()) {
                            btn_reload.setVisibility( View.GONE );
                        }
                    }

                } catch (JSONException e) {
                    // A missing "contestants" key ends here, leaving the list and the reload
                    // button as they were and showing no message.
                    e.printStackTrace();
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility( View.GONE );
                    recyclerView.setVisibility( View.VISIBLE );
                }
            } else {
                // No JSON at all, from a failed request or a thrown exception; only the
                // placeholder is cleared.
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility( View.GONE );
                recyclerView.setVisibility( View.VISIBLE );
            }
        }
    }
}
