/*
 * Fetches the photos of one media category on a background task and shows them in a three-column
 * grid, with a shimmer until the answer comes. onCreateView builds the views, creates an empty
 * item list and starts GetMediaGalleryAsync with the "category" argument. The task's
 * onPostExecute, on the main thread, hides the shimmer and then either toasts the server's "empty"
 * or "error" status or fills the list and sets a ContestantGalleryAdapter. The task reads the
 * fragment's fields directly, so they must be assigned before execute is called.
 */
package com.ixronix.missghana.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixronix.missghana.Adapters.ContestantGalleryAdapter;
import com.ixronix.missghana.R;
import com.ixronix.missghana.models.ContestantGalleryItems;
import com.ixronix.missghana.network.JSONParser;
import com.ixronix.missghana.utils.SpacesItemDecoration;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three-column grid of the photos of one media category (the "category" argument), in the
 * gallery layout that ContestantGalleryFrag uses.
 */
public class MediaGalleryFrag extends Fragment {

    public ShimmerFrameLayout mShimmerViewContainer;
    ArrayList<ContestantGalleryItems> listViewItems;
    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.gallery, container, false );
        recyclerView = view.findViewById( R.id.recyclerview_gallery );
        mShimmerViewContainer = view.findViewById( R.id.shimmer_view_container );
        // Three columns. SpacesItemDecoration(1) leaves 1 px on every side of each cell, so
        // neighbouring photos sit 2 px apart.
        recyclerView.setLayoutManager( new GridLayoutManager( getContext(), 3 ) );
        recyclerView.addItemDecoration( new SpacesItemDecoration( 1 ) );
        listViewItems = new ArrayList<>();
        // Requires arguments holding "category"; with no arguments, getArguments() is null and
        // this line throws.
        new GetMediaGalleryAsync().execute( getArguments().getString( "category" ) );
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts on each resume. Once the answer has set the shimmer to GONE, restarting it
        // shows nothing.
        mShimmerViewContainer.startShimmerAnimation();
    }

    class GetMediaGalleryAsync extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();
        private static final String MEDIA_GALLERY_URL = "https://api.example/miss_ghana_api/route_missgh_api.php/media_gallery/";

        @Override
        protected JSONObject doInBackground( String... args ) {
            try {
                HashMap<String, String> local_params = new HashMap<>();
                local_params.put( "request_token", UUID.randomUUID().toString() );
                // The category is URL-encoded into the path, so "red carpet" becomes
                // ".../media_gallery/red+carpet". Any exception here is logged and turned into
                // null.
                return jsonParser.makeHttpRequest( MEDIA_GALLERY_URL + URLEncoder.encode( args[0], "UTF-8" ), "GET", local_params );
            } catch (Exception e) {
                Log.e( "media gallery", "request failed", e );
                return null;
            }
        }

        protected void onPostExecute( JSONObject json ) {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility( View.GONE );
            // Null means the request failed. A null activity means the fragment was detached
            // before the answer came, so the toasts and the adapter are skipped.
            if (json == null || getActivity() == null) {
                return;
            }
            try {
                // The "media_gallery" value is either a status string or the photo array. An
                // array's text starts with "[", so it never equals "empty" or "error" and reaches
                // the last branch.
                String status = json.get( "media_gallery" ).toString();
                if (status.contentEquals( "empty" )) {
                    Toast.makeText( getActivity(), "No Listings Found", Toast.LENGTH_LONG ).show();
                } else if (status.contentEquals( "error" )) {
                    Toast.makeText( getActivity(), "Oops!! something happened, please try again", Toast.LENGTH_LONG ).show();
                } else {
                    JSONArray arr = json.getJSONArray( "media_gallery" );
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject c = arr.getJSONObject( i );
                        listViewItems.add( new ContestantGalleryItems( c.getInt( "gallery_id" ), c.getString( "photo_url" ) ) );
                    }
                    // The adapter is set once, after the whole array is read. A JSONException from
                    // any item jumps to the catch, and no adapter is set.
                    recyclerView.setAdapter( new ContestantGalleryAdapter( getFragmentManager(), getActivity(), listViewItems ) );
                }
            } catch (JSONException e) {
                Log.e( "media gallery", "bad answer", e );
            }
        }
    }
}
