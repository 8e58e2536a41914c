/*
 * Shows a video thumbnail loaded by Picasso from the "contestant_vid_thumb" argument. Tapping play
 * starts ExoActivity with the "contestant_video" argument passed as the "VID_URL" extra.
 */
package com.ixronix.missghana.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.missghana.ExoActivity;
import com.ixronix.missghana.R;
import com.squareup.picasso.Picasso;

public class Contestant_Video_Frag extends Fragment {

    ImageView play_btn,contestant_vid_thumb;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.contestant_video_frag, container, false);

        play_btn = (ImageView) view.findViewById(R.id.play_button);
        contestant_vid_thumb = (ImageView) view.findViewById(R.id.contestant_vid_thumb);

        // Picasso loads asynchronously, so the view can appear before the thumbnail does.
        Picasso.with(getContext())
                .load(getArguments().getString("contestant_vid_thumb"))
                .into(contestant_vid_thumb);

        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), ExoActivity.class);
                // The video URL is read from the arguments at each tap rather than once at view
                // creation.
                intent.putExtra("VID_URL", getArguments().getString("contestant_video"));
                startActivity(intent);
            }
        });

        return  view;
    }
}
