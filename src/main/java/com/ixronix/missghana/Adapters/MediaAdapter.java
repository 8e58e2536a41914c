/*
 * Binds Media items into cards that show the brief as the title, a marker icon for videos and an
 * image loaded with Picasso, using an asset font on the title and date views.
 */
package com.ixronix.missghana.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.missghana.R;
import com.ixronix.missghana.models.Media;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MyViewHolder>  {
    private Context mContext;
    private List<Media> mediaList;

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView article_title,article_date;
        public ImageView article_type,article_image;

        public MyViewHolder(View view) {
            super(view);

            article_type = (ImageView) view.findViewById(R.id.article_type);
            article_image = (ImageView) view.findViewById(R.id.article_image);
            article_title = (TextView) view.findViewById(R.id.article_title);
            article_date = (TextView) view.findViewById(R.id.article_date);
            // The font is loaded per holder and applied to the title and date. Selecting the title
            // allows marquee scrolling if the layout enables it.
            Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "MONTSERRAT-MEDIUM.TTF");
            article_title.setTypeface(custom_font);
            article_date.setTypeface(custom_font);
            article_title.setSelected(true);
        }

    }


    public MediaAdapter(Context mContext, List<Media> mediaList) {
        this.mContext = mContext;
        this.mediaList = mediaList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_item, parent, false);

        return new MyViewHolder(item_view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Media media = mediaList.get(position);
        holder.article_title.setText(media.getNewsBrief());

        // Only video items get the marker icon. The else branch clears it, because a recycled
        // holder may still show the icon from a video row.
        if (media.getMedia_type().contentEquals("video"))
        {
            holder.article_type.setImageResource(R.drawable.contestant_vid);
        }
        else
        {
            holder.article_type.setImageDrawable(null);
        }

        // Picasso fetches the image URL asynchronously into the card.
        Picasso.with(mContext).load(media.getNewsImage()).into(holder.article_image);

    }


    @Override
    public int getItemCount() {
        return mediaList.size();
    }
}
