/*
 * Binds a list of contestant gallery items to RecyclerView rows, each row a single image that
 * Picasso loads from the item's photo URL. The adapter keeps the list and the FragmentManager it
 * was built with. A tap or long press on any image opens a CPopup dialog fragment through that
 * manager. The popup is given the tapped position and the whole list, so it can start at the
 * chosen photo and reach the rest.
 */
package com.ixronix.missghana.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.missghana.R;
import com.ixronix.missghana.fragments.CPopup;
import com.ixronix.missghana.models.ContestantGalleryItems;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ContestantGalleryAdapter extends RecyclerView.Adapter<ContestantGalleryAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<ContestantGalleryItems> contestant_galleryList ;
    /**
     * holder, contestant_galleryItems and popup are overwritten on every bind or click, so they
     * only hold whatever was handled last. The listeners below rely on their captured position and
     * on the list field instead.
     */
    MyViewHolder holder;
    ContestantGalleryItems contestant_galleryItems;
    CPopup popup ;
    FragmentManager fm;

    /**
     * Only thumbnail is looked up in the inflated gallery_item view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, overflow;

        public MyViewHolder(View view) {
            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.gallery_pic);

        }
    }


    /**
     * The list is stored as given, so getItemCount and every popup read its current contents.
     */
    public ContestantGalleryAdapter(FragmentManager fm , Context mContext, ArrayList<ContestantGalleryItems> contestant_galleryList) {
        this.mContext = mContext;
        this.contestant_galleryList = contestant_galleryList;
        this.fm = fm;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        contestant_galleryItems = contestant_galleryList.get(position);
        this.holder = holder;

        // loading photo using Picasso library
        Picasso.with(mContext).load(contestant_galleryItems.getContestant_photo_url()).into(holder.thumbnail);

        // Returning true consumes the long press, so the click listener does not also fire and
        // only one popup is opened.
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popup = new CPopup();
                Bundle args = new Bundle();
                // The index goes under position_clicked and the full list under GALLERY_LIST; the
                // click handler below builds the same two arguments.
                args.putInt("position_clicked", position);
                args.putSerializable("GALLERY_LIST", contestant_galleryList);
                popup.setArguments(args);
                popup.show(fm, "Pop UP");
                return true;
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup = new CPopup();
                Bundle args = new Bundle();
                args.putInt("position_clicked", position);
                args.putSerializable("GALLERY_LIST", contestant_galleryList);
                popup.setArguments(args);
                popup.show(fm, "Pop UP");
            }
        });
    }

    @Override
    public int getItemCount() {
        return contestant_galleryList.size();
    }

}
