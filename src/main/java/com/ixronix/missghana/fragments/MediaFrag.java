/*
 * Loads event media items from the events endpoint on a background task and lists them in a
 * RecyclerView, with a shimmer placeholder until the answer arrives. mediaList is created once in
 * onCreate and outlives the view, so onCreateView fetches only when it is empty and otherwise
 * rebinds it. Tapping an item opens MediaGalleryFrag through showMediaGalleryFrag, passing that
 * item's news brief as the "category" argument and adding the change to the back stack. There is
 * no reload button, so an empty answer stays empty until the view is rebuilt.
 */
package com.ixronix.missghana.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixronix.missghana.Adapters.MediaAdapter;
import com.ixronix.missghana.R;
import com.ixronix.missghana.models.Media;
import com.ixronix.missghana.network.JSONParser;
import com.ixronix.missghana.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaFrag extends Fragment {

    /**
     * Only GetMediaAsync.onPostExecute adds to it, and the click handler indexes it by adapter
     * position.
     */
    public List<Media> mediaList;
    /**
     * Replaced by a new MediaAdapter on each bind.
     */
    private MediaAdapter adapter;
    private RecyclerView recyclerView;
    public ShimmerFrameLayout mShimmerViewContainer;

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Kept on the fragment instance, so coming back from the gallery on the back stack rebinds
        // the stored items without a new request.
        mediaList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.media_list, container, false );
        recyclerView = view.findViewById( R.id.media_recyclerview );
        mShimmerViewContainer = view.findViewById( R.id.shimmer_view_container );
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager( getActivity() );
        recyclerView.setLayoutManager( mLayoutManager );
        recyclerView.setItemAnimator( new DefaultItemAnimator() );
        // On first creation, or after a fetch that added nothing, request again; otherwise bind
        // the stored items directly.
        if (mediaList.isEmpty()) {
            prepareMedia();
        } else {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility( View.GONE );
            recyclerView.setVisibility( View.VISIBLE );
            adapter = new MediaAdapter( getActivity(), mediaList );
            recyclerView.setAdapter( adapter );
        }

        recyclerView.setNestedScrollingEnabled( false );
        recyclerView.addOnItemTouchListener( new RecyclerItemClickListener( getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick( View view, int position ) {
                // position counts rows of the adapter built from mediaList, so it indexes the same
                // item; for example, the third row opens the gallery with the third item's news
                // brief.
                showMediaGalleryFrag( mediaList.get( position ).getNewsBrief() );
                Toast.makeText( getContext(), "" + mediaList.get( position ).getNewsBrief(), Toast.LENGTH_LONG ).show();
            }
        } ) );

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the placeholder animation on each resume, visible or not.
        mShimmerViewContainer.startShimmerAnimation();
    }

    private void prepareMedia() {
        // The token is the single argument, read as args[0].
        new GetMediaAsync().execute( "YOUR_AUTH_TOKEN" );
    }

    class GetMediaAsync extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();
        String err = "";
        /**
         * Ends in /events/0; the response lists its items under "messages".
         */
        private static final String EVENTS_URL = "https://api.example/miss_ghana_api/route_missgh_api.php/events/0";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground( String... args ) {
            try {
                HashMap<String, String> local_params = new HashMap<>();
                // Random per request, so each fetch sends its own request_token.
                local_params.put( "request_token", UUID.randomUUID().toString() );
                local_params.put( "auth_token", args[0] );
                Log.d( "request", "starting" );
                // Runs on the worker thread; any exception lands in the catch below, and the task
                // returns null.
                JSONObject json = jsonParser.makeHttpRequest( EVENTS_URL, "GET", local_params );
                if (json != null) {
                    Log.d( "JSON result", json.toString() );
                    return json;
                } else {
                    err = "error";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for both a null parser result and an exception.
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
                    // Holds a status word or the item array; an array's JSON text starts with "["
                    // and matches neither word. A missing "messages" key throws to the outer
                    // catch.
                    String status = json.get( "messages" ).toString();
                    if (status.contentEquals( "empty" )) {
                        Toast.makeText( getActivity(), "No Listings Found", Toast.LENGTH_LONG ).show();
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility( View.GONE );
                        recyclerView.setVisibility( View.VISIBLE );
                    } else if (status.contentEquals( "error" )) {
                        Toast.makeText( getActivity(), "Oops!! something happened, please try again", Toast.LENGTH_LONG ).show();
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility( View.GONE );
                        recyclerView.setVisibility( View.VISIBLE );
                    } else {
                        //initialize listings
                        try {
                            JSONArray arr = json.getJSONArray( "messages" );
                            // Items are appended without clearing, so the list grows by
                            // arr.length() per successful parse; for example, three items turn an
                            // empty list into three rows.
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject c = arr.getJSONObject( i );
                                // Each get below throws on a missing or mistyped field and ends
                                // the loop; items added before it are kept and shown.
                                Media media = new Media();
                                //Get & set event id
                                media.setEvent_id( c.getInt( "event_id" ) );
                                //get & set news brief
                                media.setNewsBrief( c.getString( "news_brief" ) );
                                //get & set news_image
                                media.setNewsImage( c.getString( "news_image" ) );
                                //get & set news date & time
                                media.setDate( c.getString( "news_date" ) );
                                media.setMedia_type( c.getString( "news_mediatype" ) );
                                media.setNews_detail( c.getString( "news_detail" ) );
                                mediaList.add( media );

                            }
                        } catch (JSONException e) {
                            // Execution continues to the binding below, so a partly read array is
                            // displayed.
                            e.printStackTrace();
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility( View.GONE );
                            recyclerView.setVisibility( View.VISIBLE );
                        }
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility( View.GONE );
                        recyclerView.setVisibility( View.VISIBLE );
                        // A new adapter built after the loop, so it covers every item added.
                        adapter = new MediaAdapter( getActivity(), mediaList );
                        recyclerView.setAdapter( adapter );
                    }

                } catch (JSONException e) {
                    // A missing "messages" key lands here with the list unchanged and no message
                    // shown.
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

    /**
     * Replaces whatever is in R.id.container with a new MediaGalleryFrag whose arguments hold
     * category under "category"; the tag "MediaGalleryFrag" lets the fragment manager find it by
     * name.
     */
    public void showMediaGalleryFrag( String category ) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString( "category", category );
        Fragment galleryFragment = new MediaGalleryFrag();
        galleryFragment.setArguments( bundle );

        // replace removes this fragment's view, but addToBackStack keeps the transaction
        // reversible, so Back restores this list with mediaList intact.
        fragmentTransaction.replace( R.id.container, galleryFragment, "MediaGalleryFrag" );
        fragmentTransaction.addToBackStack( null ).commit();
    }
}
