/*
 * Shows a contestant's photos in a three-column grid. A shimmer placeholder runs until the data
 * arrives. On view creation with an empty list, PostGetGalleryAsync fetches the gallery JSON for
 * the "contestant_id" argument. Its onPostExecute on the UI thread appends items to listViewItems,
 * attaches a ContestantGalleryAdapter and swaps the shimmer for the grid. listViewItems is created
 * in onCreate, so it outlives the view. Recreating the view, for example on return from the back
 * stack, reuses the loaded list without fetching again. newInstance is the way to supply the id,
 * which both the execute call and the task's URL read from the arguments.
 */
package com.ixronix.missghana.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixronix.missghana.Adapters.ContestantGalleryAdapter;
import com.ixronix.missghana.R;
import com.ixronix.missghana.models.ContestantGalleryItems;
import com.ixronix.missghana.network.JSONParser;
import com.ixronix.missghana.utils.RecyclerItemClickListener;
import com.ixronix.missghana.utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContestantGalleryFrag extends Fragment {

    public ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Filled only by onPostExecute and kept across view recreation, so it decides whether a fetch
     * is needed.
     */
    ArrayList<ContestantGalleryItems> listViewItems;
    RecyclerView recyclerView;
    TextView tv_loading;
    Button btn_loading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listViewItems = new ArrayList<ContestantGalleryItems>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gallery, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_gallery);
        mShimmerViewContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        recyclerView.setHasFixedSize(true);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));


        // A fetch that found no items leaves the list empty, so each later view creation fetches
        // again.
        if(listViewItems.isEmpty()){
            // The id is sent as a string and becomes args[0] in doInBackground.
            new PostGetGalleryAsync().execute(getArguments().getInt("contestant_id")+"");
        }else{
            // No fetch will run to hide the placeholder, so it is hidden here.
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            FragmentManager fm = getFragmentManager();
            ContestantGalleryAdapter adapter = new ContestantGalleryAdapter(fm,getActivity(), listViewItems);
            recyclerView.setAdapter(adapter);
        }

        SpacesItemDecoration decoration = new SpacesItemDecoration(1);
        // Added to the freshly inflated RecyclerView on every onCreateView, so decorations do not
        // pile up across recreations.
        recyclerView.addItemDecoration(decoration);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // no action on item click
                    }
                })
        );

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer runs until onPostExecute stops and hides it, which every result path there
        // does; with the list already fetched it is hidden in onCreateView.
        mShimmerViewContainer.startShimmerAnimation();
    }

    /**
     * Arguments set here are kept by the framework when the fragment is recreated, unlike
     * constructor parameters.
     */
    public static ContestantGalleryFrag newInstance(int contestant_id){
        Bundle arg = new Bundle();
        arg.putInt("contestant_id", contestant_id);
        ContestantGalleryFrag fragment = new ContestantGalleryFrag();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Inner class, so it can read the fragment's arguments and write straight into listViewItems
     * and the views.
     */
    class PostGetGalleryAsync extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;

        JSONParser jsonParser = new JSONParser();
        /**
         * Built when the task object is constructed on the main thread, with the contestant id
         * appended as the last path segment.
         */
        private final String GALLERY_URL = "http://votes.example/miss_ghana_api/route_missgh_api.php/contestant_gallery/"+getArguments().getInt("contestant_id");

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {


                HashMap<String, String> params = new HashMap<>();
                // A fresh random token is generated for each request and sent with the id as
                // request parameters.
                params.put("request_token", UUID.randomUUID().toString());


                params.put("contestant_id",  args[0]);

                Log.d("request", "starting");

                JSONObject json = jsonParser.makeHttpRequest(GALLERY_URL, "GET", params);

                // check log cat for response
                if (json != null){
                    Log.d("JSON result", json.toString());
                    return json;
                }else{
                    return null;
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

            if(json != null){
                Log.d("event sync", json+"");

                JSONArray jsonResponse;
                try{
                    // The server reports no photos as the string "empty" in place of an array. A
                    // missing key throws JSONException, which the outer catch handles by hiding
                    // the shimmer.
                    if((json.get("contestant_gallery")).toString().contentEquals("empty")){
                        try {
                            // getActivity() can be null once the fragment is detached, and the
                            // empty catch keeps a failed toast from skipping the cleanup below.
                            Toast.makeText(getActivity(), "No Listings Found", Toast.LENGTH_LONG).show();
                        }catch (Exception e){}

                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else{
                        try {

                            // gallery items from the response
                            jsonResponse = json.getJSONArray("contestant_gallery");

                            // Each element needs an int contestant_id and a string
                            // contestant_photo_url. A bad element ends the loop and keeps the
                            // items parsed before it.
                            for (int i = 0; i < jsonResponse.length(); i++) {

                                JSONObject jsonObject = jsonResponse.getJSONObject(i);
                                listViewItems.add(new ContestantGalleryItems(
                                        jsonObject.getInt("contestant_id"),
                                        jsonObject.getString("contestant_photo_url")
                                ));
                            }

                        } catch (JSONException e) {
                            // After this catch, execution falls through to the code below, so the
                            // items parsed before the failure are still shown.
                            e.printStackTrace();

                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }


                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        //Finally we have to set our Adapter to our Recyclerview
                        FragmentManager fm = getFragmentManager();
                        // A new adapter over the same list is attached on each successful
                        // response.
                        ContestantGalleryAdapter adapter = new ContestantGalleryAdapter(fm,getActivity(), listViewItems);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);

                    }
                }catch (JSONException e) {
                    e.printStackTrace();

                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }else{
                // With no response the empty grid is shown, and the still-empty list makes the
                // next view creation retry.
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
