/*
 * Shows drawer entries as a list of titles and tracks a single selected row. Each holder forwards
 * taps to an ItemClickListener set in onBindViewHolder. That listener records the tapped position
 * in row_index, stores the entry in Common.currentItem and redraws all rows, so only the selected
 * title is white and the rest are black.
 */
package com.ixronix.missghana.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.missghana.Common.Common;
import com.ixronix.missghana.Interface.ItemClickListener;
import com.ixronix.missghana.R;
import com.ixronix.missghana.models.DrawerItems;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.MyViewHolder>  {
    private Context mContext;
    private View itemView;
    private List<DrawerItems> drawerItemsList;
    /**
     * Position of the selected row; -1 means no row is highlighted until the first tap.
     */
    int row_index = -1;
    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        public TextView title;
        ItemClickListener itemClickListener;

        public void setItemClickListener(ItemClickListener itemClickListener)
        {
            this.itemClickListener = itemClickListener;

        }

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            // The asset font is loaded for every holder created. It reads mContext, which the
            // adapter constructor sets before any holder can exist.
            Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "MONTSERRAT-MEDIUM.TTF");
            title.setTypeface(custom_font);
            title.setSelected(true);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the row's current adapter position to the listener installed during the
            // latest bind.
            itemClickListener.onClick(view,getAdapterPosition());
        }
    }


    public DrawerAdapter(Context mContext, List<DrawerItems> drawerItemsList) {
        this.mContext = mContext;
        this.drawerItemsList = drawerItemsList;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drawer_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final DrawerItems drawerItems = drawerItemsList.get(position);
        holder.title.setText(drawerItems.getTitle());
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // This position parameter shadows the bound one and carries the adapter position
                // from the tap.
                row_index = position;
                Common.currentItem = drawerItems;
                // Rebinding every row is what moves the highlight: the old row turns black and the
                // new one white.
                notifyDataSetChanged();
            }
        });

        if (row_index == position)
        {
            holder.title.setTextColor(Color.parseColor("#FFFFFF"));
        }
        else
        {
            holder.title.setTextColor(Color.parseColor("#000000"));
        }


    }



    @Override
    public int getItemCount() {
        return drawerItemsList.size();
    }
}
