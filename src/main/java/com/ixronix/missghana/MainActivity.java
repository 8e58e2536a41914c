/*
 * Runs the app's main screen: a left drawer list, a bottom row of five menu buttons, two floating
 * buttons, a banner carousel and one container that holds a single fragment at a time. onCreate
 * looks up the views, fills the drawer, starts a background banner fetch, shows the contestants
 * fragment and wires every click. Each bottom-menu handler and the single-vote button swap the
 * container's fragment through one of the show methods, set exactly one bottom icon to its active
 * image, and show or hide the carousel. The sliders list is shared state: PostGetBanners fills it
 * on the main thread, and the carousel's image listener reads URLs from it by page position.
 */
package com.ixronix.missghana;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.missghana.Adapters.DrawerAdapter;
import com.ixronix.missghana.fragments.ContestantsFrag;
import com.ixronix.missghana.fragments.GroupContestantsFrag;
import com.ixronix.missghana.fragments.MediaFrag;
import com.ixronix.missghana.fragments.PastQueenFrag;
import com.ixronix.missghana.fragments.StatisticsFrag;
import com.ixronix.missghana.models.DrawerItems;
import com.ixronix.missghana.network.JSONParser;
import com.ixronix.missghana.utils.RecyclerItemClickListener;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are looked up once in onCreate and kept in fields so the click handlers and PostGetBanners
 * can change them later.
 */
public class MainActivity extends AppCompatActivity {
    public FloatingActionButton fab,fab2;
    DrawerLayout drawerLayout;
    public ImageView drawer_icon,share_icon;
    RelativeLayout leftRL,rightRL;
    TextView app_icon_text,settings,about;
    /**
     * Order matters: the index of an item here is the position the drawer click switch receives.
     */
    public List<DrawerItems> drawerList;
    private RecyclerView recyclerView;
    private DrawerAdapter adapter;
    LinearLayout carousel_container;

    /**
     * Each menuN layout is paired with the icon below it, and its handler turns only that icon to
     * the active image.
     */
    LinearLayout menu1,menu2,menu3,menu4,menu5;
    ImageView icon_home,icon_whats_new,icon_media,icon_vote,icon_crown;

    CarouselView carouselView;
    ImageListener imageListener;
    /**
     * Banner image URLs; it stays empty until a fetch returns an array, and its emptiness is what
     * makes a menu tap fetch again.
     */
    ArrayList<String> sliders = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main2);
        // The title shows the current year read from the device clock, so it changes without any
        // code change.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);

        fab = (FloatingActionButton) findViewById(R.id.group_vote);
        fab2 = (FloatingActionButton) findViewById(R.id.single_vote);
        settings = (TextView) findViewById(R.id.settings);
        about = (TextView) findViewById(R.id.about);
        recyclerView = (RecyclerView) findViewById(R.id.drawer_list);
        drawer_icon = (ImageView) findViewById(R.id.drawer_icon);

        carousel_container = (LinearLayout) findViewById(R.id.carousel_container);

        app_icon_text = (TextView) findViewById(R.id.app_icon);
        app_icon_text.setText("MISS GHANA "+year);

        // Add Drawer Items
        drawerList = new ArrayList<DrawerItems>();
        //Layout Managers:
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // LinearLayoutManager lays the drawer entries out as a vertical list by default.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //load fonts
        Typeface type = Typeface.createFromAsset(getAssets(),"MONTSERRAT-MEDIUM.TTF");
        settings.setTypeface(type);
        about.setTypeface(type);

        // News is added first, so it sits at position 0, the only position the click switch below
        // handles.
        DrawerItems drawerItems = new DrawerItems();
        drawerItems.setTitle("News");
        drawerList.add(drawerItems);

        drawerItems = new DrawerItems();
        drawerItems.setTitle("Bookmarks");
        drawerList.add(drawerItems);


        drawerItems = new DrawerItems();
        drawerItems.setTitle("My Votes History");
        drawerList.add(drawerItems);

        //now populate the RecyclerView with the data.
        adapter = new DrawerAdapter(getApplicationContext(),drawerList);

        // The adapter gets the same list object, so the order built above is the order on screen.
        recyclerView.setAdapter(adapter);


        // Drawer Icons Declarations
        leftRL = (RelativeLayout) findViewById(R.id.whatYouWantInLeftDrawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        menu1 = (LinearLayout) findViewById(R.id.menu1);
        icon_home = (ImageView) findViewById(R.id.icon_home);

        menu2 = (LinearLayout) findViewById(R.id.menu2);
        icon_whats_new = (ImageView) findViewById(R.id.icon_whats_new);

        menu3 = (LinearLayout) findViewById(R.id.menu3);
        icon_media = (ImageView) findViewById(R.id.icon_media);

        menu4 = (LinearLayout) findViewById(R.id.menu4);
        icon_vote = (ImageView) findViewById(R.id.icon_vote);

        menu5 = (LinearLayout) findViewById(R.id.menu5);
        icon_crown = (ImageView) findViewById(R.id.icon_crown);


        carouselView = (CarouselView) findViewById(R.id.carouselView);


        // Register Drawer Items click event
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Only position 0 has a case; taps on Bookmarks or My Votes History match
                        // nothing and change nothing.
                        switch (position){
                            case 0 :
                                // The drawer closes first so the news page swapped into the
                                // container is not hidden behind it.
                                drawerLayout.closeDrawer(leftRL);
                                showLiveStream("MISS GHANA WEB","https://pageant-site.example/");
                                carousel_container.setVisibility(View.GONE);
                                break;

                        }
                    }
                })
        );

        //slider/Banners
       imageListener = new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                // The position is below the page count set from sliders.size() in onPostExecute,
                // and the listener is attached only there, so get stays in range for the list it
                // was counted from.
                Picasso.with(MainActivity.this.getApplicationContext()).load(sliders.get(position)).into(imageView);
            }
        };


        // First fetch; the answer arrives on the main thread in onPostExecute, after
        // showContestants below has already run.
        new PostGetBanners().execute();

        // Contestants are the default content, matching the home icon set active at the end of
        // onCreate.
        showContestants();

        // Group vote changes the title and content but leaves the bottom icons and both floating
        // buttons as they were.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carousel_container.setVisibility(View.GONE);
                app_icon_text.setText("Group Vote");
                showGroupContestants();
            }
        });



        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swapping which floating button is visible makes this button a way back from
                // other views to the home state.
                fab2.hide();
                fab.show();

                // A new fetch starts only while no banner URL is stored, so an earlier failed,
                // empty or error answer is retried on the next tap.
                if (sliders.isEmpty()){
                    new PostGetBanners().execute();
                }

                //houskeeping
                icon_home.setImageResource(R.drawable.home_active);
                icon_whats_new.setImageResource(R.drawable.whats_new_inactive);
                icon_media.setImageResource(R.drawable.media_inactive);
                icon_vote.setImageResource(R.drawable.vote_inactive);
                icon_crown.setImageResource(R.drawable.crown_inactive);

                // show slider
                carousel_container.setVisibility(View.VISIBLE);

                showContestants();
            }
        });



        // on menu1 click
        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same retry rule as the single-vote button: every bottom-menu tap tries to load
                // banners while none are stored.
                if (sliders.isEmpty()){
                    new PostGetBanners().execute();
                }


                // Same icon state as setHomeButtonActive: home active, the other four inactive.
                icon_home.setImageResource(R.drawable.home_active);
                icon_whats_new.setImageResource(R.drawable.whats_new_inactive);
                icon_media.setImageResource(R.drawable.media_inactive);
                icon_vote.setImageResource(R.drawable.vote_inactive);
                icon_crown.setImageResource(R.drawable.crown_inactive);

                // show slider
                carousel_container.setVisibility(View.VISIBLE);

                showContestants();
            }
        });


        // on menu2 click
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sliders.isEmpty()){
                    new PostGetBanners().execute();
                }

                icon_home.setImageResource(R.drawable.home_inactive);
                icon_whats_new.setImageResource(R.drawable.whats_new_active);
                icon_media.setImageResource(R.drawable.media_inactive);
                icon_vote.setImageResource(R.drawable.vote_inactive);
                icon_crown.setImageResource(R.drawable.crown_inactive);

                // hide slider
                carousel_container.setVisibility(View.GONE);

                // The live page is shown inside the container through a WebFragment, with its
                // title and address passed as arguments.
                showLiveStream("MISS GHANA LIVE","http://api-host.example/pageant/facebook-live-feed.php");
            }
        });

        // on menu3 click
        menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sliders.isEmpty()){
                    new PostGetBanners().execute();
                }

                icon_home.setImageResource(R.drawable.home_inactive);
                icon_whats_new.setImageResource(R.drawable.whats_new_inactive);
                icon_media.setImageResource(R.drawable.media_active);
                icon_vote.setImageResource(R.drawable.vote_inactive);
                icon_crown.setImageResource(R.drawable.crown_inactive);

                // hide slider
                carousel_container.setVisibility(View.GONE);

                // Media, statistics and past queens all hide the carousel, so only the home view
                // and the single-vote button show it.
                showMedia();
            }
        });


        // on menu4 click
        menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sliders.isEmpty()){
                    new PostGetBanners().execute();
                }

                icon_home.setImageResource(R.drawable.home_inactive);
                icon_whats_new.setImageResource(R.drawable.whats_new_inactive);
                icon_media.setImageResource(R.drawable.media_inactive);
                icon_vote.setImageResource(R.drawable.vote_active);
                icon_crown.setImageResource(R.drawable.crown_inactive);

                // hide slider
                carousel_container.setVisibility(View.GONE);

                showStatistics();
            }
        });


        // on menu5 click
        menu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sliders.isEmpty()){
                    new PostGetBanners().execute();
                }

                icon_home.setImageResource(R.drawable.home_inactive);
                icon_whats_new.setImageResource(R.drawable.whats_new_inactive);
                icon_media.setImageResource(R.drawable.media_inactive);
                icon_vote.setImageResource(R.drawable.vote_inactive);
                icon_crown.setImageResource(R.drawable.crown_active);

                // hide slider
                carousel_container.setVisibility(View.GONE);

                showPastQueen();
            }
        });



        // default menu1
        setHomeButtonActive();




    }


    // Drawer onClick Click

    public void onLeft(View v)
    {
        // Opens the left panel leftRL, the same view the drawer click handler closes.
        drawerLayout.openDrawer(leftRL);
    }


    public void showGroupContestants(){
        // replace removes whatever fragment the container held; the transaction is not added to
        // the back stack, so the back key does not step back through earlier views.
        FragmentTransaction trxn = getSupportFragmentManager().beginTransaction();
        // A new fragment is built on every call, so tapping the same button again rebuilds that
        // view from scratch.
        Fragment frag  = new GroupContestantsFrag();
        trxn.replace(R.id.container,frag,"GroupContestantsFragment");
        trxn.commit();
    }


    public void showContestants(){
        FragmentTransaction trxn = getSupportFragmentManager().beginTransaction();
        Fragment frag  = new ContestantsFrag();
        trxn.replace(R.id.container,frag,"ContestantsFragment");
        trxn.commit();
    }



    public void showLiveStream(String title, String url){
        FragmentTransaction trxn = getSupportFragmentManager().beginTransaction();
        // WebFragment is handed its title and URL under the keys TITLE and URL, the same names
        // WebActivity reads from its intent extras.
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("URL", url);
        Fragment frag = new WebFragment();
        frag.setArguments(args);
        trxn.replace(R.id.container,frag,"WebFragment");
        trxn.commit();

    }


    public void showMedia(){
        FragmentTransaction trxn = getSupportFragmentManager().beginTransaction();
        Fragment frag  = new MediaFrag();
        trxn.replace(R.id.container,frag,"MediaFragment");
        trxn.commit();
    }


    public void showStatistics(){
        FragmentTransaction trxn = getSupportFragmentManager().beginTransaction();
        Fragment frag  = new StatisticsFrag();
        trxn.replace(R.id.container,frag,"StatisticsFragment");
        trxn.commit();
    }


    public void showPastQueen(){
        FragmentTransaction trxn = getSupportFragmentManager().beginTransaction();
        Fragment frag  = new PastQueenFrag();
        trxn.replace(R.id.container,frag,"PastQueenFragment");
        trxn.commit();
    }


    //SET ACTIVE BUTTON ALWAYS
    public void setHomeButtonActive(){
        // Sets the bottom row to its home state: the home icon active and the other four inactive.
        icon_home.setImageResource(R.drawable.home_active);
        icon_whats_new.setImageResource(R.drawable.whats_new_inactive);
        icon_media.setImageResource(R.drawable.media_inactive);
        icon_vote.setImageResource(R.drawable.vote_inactive);
        icon_crown.setImageResource(R.drawable.crown_inactive);
    }




    //LOAD banners / Slider
    public class PostGetBanners extends AsyncTask<String, String, JSONObject> {
        /**
         * An AsyncTask runs at most once, so each fetch above creates a new PostGetBanners with
         * its own parser.
         */
        JSONParser jsonParser = new JSONParser();

        private static final String BANNERS_URL = "http://api-host.example/pageant_api/route_api.php/banners";

        private ProgressDialog pDialog;



        @Override
        protected void onPreExecute() {



        }

        @Override
        protected JSONObject doInBackground(String... args) {



            try {
                // Building Parameters
                HashMap<String, String> map = new HashMap<String, String>();
                // A fresh random UUID is made for each request and sent as the request_token
                // parameter.
                String request_token = UUID.randomUUID().toString();

                map.put("request_token", request_token);


                Log.d("request", "starting");
                // The parameter map goes with a GET request; the result is the parsed JSON body,
                // or null when makeHttpRequest gives nothing back.
                JSONObject json = jsonParser.makeHttpRequest(
                        BANNERS_URL, "GET", map);

                if(json!=null) {
                    // full json response
                    Log.d("JSON result", json.toString());

                    return json;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            // Null is returned both after an exception and after a null response, and
            // onPostExecute then does nothing.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(final JSONObject json) {
            // dismiss the dialog once done
            if(pDialog!=null) {
                if(pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            // A null result shows no message and leaves sliders and the carousel as they were.
            if (json != null) {

                Log.d("event sync", ""+json);

                try
                {

                    // The banners field holds either a status word or an array of banner objects;
                    // an array's text never equals "empty" or "error", so it falls through to the
                    // else branch. If the key is missing, get throws and the outer catch ends the
                    // update with no message.
                    if(json.get("banners").toString().contentEquals("empty")) {

                        Toast.makeText(getApplicationContext(), "No Listings Found", Toast.LENGTH_LONG).show();

                    }else if(json.get("banners").toString().contentEquals("error")) {


                        Toast.makeText(getApplicationContext(), "Oops!! something happened, please try again", Toast.LENGTH_LONG).show();



                    }
                    else
                    {


                        JSONArray banners = null;
                        try {
                            // If banners is some other string, getJSONArray throws and the inner
                            // catch runs before the clear, so URLs from an earlier answer are
                            // kept.
                            banners = json.getJSONArray("banners");

                            // Fetches started by taps before the first answer all answer here.
                            sliders.clear();

                            for (int i  = 0; i < banners.length(); i++) {

                                JSONObject b = banners.getJSONObject(i);
                                // Each banner object must carry gallery_image; a missing one
                                // throws part way through the loop, and the page count below is
                                // then not updated.
                                sliders.add(b.getString("gallery_image"));
                                Log.d("this is banners",b.getString("gallery_image"));

                            }


                            // Each answer replaces the URLs of any earlier one, so the page count
                            // is this answer's.
                            carouselView.setImageListener(imageListener);
                            // For example, three banner objects give three pages, and the listener
                            // is asked for positions 0, 1 and 2.
                            carouselView.setPageCount(sliders.size());



                            Log.d("this is banners amount",""+sliders.size());


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }





                    }//banners status || non empty




                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }// end - onPostExecute

    }
    //END LOAD banners / Slider





}
