/*
 * Builds one contestant's screen from the extras of the launching intent. The toolbar shows
 * "contestant_name", three fragments fill the detail, video and gallery containers, and the vote
 * button opens VoteDiagFrag. Every step reads the extras without a null check, so the intent must
 * carry them.
 */
package com.ixronix.missghana;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixronix.missghana.fragments.ContestantGalleryFrag;
import com.ixronix.missghana.fragments.Contestant_Detail_Frag;
import com.ixronix.missghana.fragments.Contestant_Video_Frag;
import com.ixronix.missghana.fragments.VoteDiagFrag;

/**
 * One contestant, from the extras a contestant row sends: profile, video and gallery, and a vote
 * button that opens the payment dialog.
 */
public class ContDetail extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cont_detail);
        final Bundle extras = getIntent().getExtras();

        ((TextView) findViewById(R.id.toolbar_title)).setText(extras.getString("contestant_name"));

        // Runs only on a fresh start. After recreation the fragment manager restores the three
        // fragments itself, and adding them again would stack a second copy in each container.
        if (savedInstanceState == null) {
            Fragment detail = new Contestant_Detail_Frag();
            detail.setArguments(extras);

            // The video fragment gets only two keys, with "contestant_thumbnail" renamed to
            // "contestant_vid_thumb"; the detail fragment gets the whole extras bundle.
            Bundle videoArgs = new Bundle();
            videoArgs.putString("contestant_vid_thumb", extras.getString("contestant_thumbnail"));
            videoArgs.putString("contestant_video", extras.getString("contestant_video"));
            Fragment video = new Contestant_Video_Frag();
            video.setArguments(videoArgs);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.detail_container, detail)
                    .add(R.id.video_container, video)
                    .add(R.id.gallery_container, ContestantGalleryFrag.newInstance(extras.getInt("contestant_id")))
                    .commit();
        }

        // Set on every onCreate, unlike the fragments, because the button is a new view after each
        // recreation.
        Button vote = (Button) findViewById(R.id.vote);
        vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives only the name, read from the captured extras at tap time.
                Bundle args = new Bundle();
                args.putString("contestant_name", extras.getString("contestant_name"));
                VoteDiagFrag dialog = new VoteDiagFrag();
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), "VoteDiagFrag");
            }
        });
    }
}
