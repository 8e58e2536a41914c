/*
 * Shows a dialog that displays one contestant gallery photo at a time, sized full width, centred
 * and with a transparent window background. The starting index and the photo list come from the
 * fragment arguments "position_clicked" and "GALLERY_LIST". Both must be set before the view is
 * created, or getArguments() fails. The next and prev listeners share currPosition, step it within
 * the list bounds and reload the image, showing a toast at either end. Cancel dismisses the
 * dialog.
 */
package com.ixronix.missghana.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixronix.missghana.R;
import com.ixronix.missghana.models.ContestantGalleryItems;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CPopup extends DialogFragment {
    View view;
    ImageView popup_image , cancel,next,prev;
    /**
     * Index into the gallery list, shared by both arrow listeners and seeded from the arguments.
     */
    int currPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and returning early
        // avoids a null window below.
        if (dialog == null)
            return;
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Set in onStart because the dialog window exists by then, and this overrides the default
        // dialog width so the dialog spans the screen.
        getDialog().getWindow().setLayout(width, height);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        // A transparent background removes the default dialog frame, so only the layout's own
        // drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }



    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.pop_image_layout, container, false);
        popup_image = (ImageView) view.findViewById(R.id.popup_image);
        cancel = (ImageView) view.findViewById(R.id.cancel);
        next = (ImageView) view.findViewById(R.id.next);
        prev = (ImageView) view.findViewById(R.id.prev);

        currPosition = getArguments().getInt("position_clicked");

        // Unchecked cast, so the serializable under this key must really be an ArrayList of
        // ContestantGalleryItems.
        final ArrayList<ContestantGalleryItems> listViewItems =
                (ArrayList<ContestantGalleryItems>) getArguments().getSerializable("GALLERY_LIST");

        // The starting index is not bounds-checked: a position outside the list throws
        // IndexOutOfBoundsException here.
        Picasso.with(getContext()).load(listViewItems.get(currPosition).getContestant_photo_url()).into(popup_image);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the last index only a toast is shown. Otherwise the position advances and the
                // image there is loaded, as prev does backwards.
                if(currPosition >= listViewItems.size() - 1){
                    Toast.makeText(getActivity(), "No more images", Toast.LENGTH_LONG).show();
                }else{
                    currPosition = currPosition + 1;
                    Picasso.with(getContext()).load(listViewItems.get(currPosition).getContestant_photo_url()).into(popup_image);
                }
            }
        });


        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first photo has no predecessor, so the index stays at 0.
                if(currPosition == 0){
                    Toast.makeText(getActivity(), "No more images", Toast.LENGTH_LONG).show();
                }else{
                    currPosition = currPosition - 1;
                    Picasso.with(getContext()).load(listViewItems.get(currPosition).getContestant_photo_url()).into(popup_image);
                }
            }
        });



        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CPopup.this.dismiss();
            }
        });

        return  view;
    }
}
