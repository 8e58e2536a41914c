/*
 * Shows a ranked list of Statistics rows in a RecyclerView. Each row gets its 1-based rank with an
 * English ordinal suffix, the vote count as text, the contestant name, a progress bar scaled from
 * the vote count, and a thumbnail that Picasso loads. The holder is an inner class, so it can read
 * the adapter's mContext to load the rank font. The list is kept by reference, so later changes to
 * it show after a notify call.
 */
package com.ixronix.missghana.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixronix.missghana.R;
import com.ixronix.missghana.models.Statistics;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.MyViewHolder> {

    private Context mContext;
    private List<Statistics> statisticsList;
    /**
     * Reassigned on every onCreateViewHolder call, so it only ever refers to the most recently
     * inflated row.
     */
    private View itemView;

    /**
     * Not static, because its constructor needs the enclosing adapter's mContext to reach the font
     * asset.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView position, number_of_votes,contestant_name;
        public ImageView thumbnail;
        private ProgressBar progressBar4;

        public MyViewHolder(View view) {
            super(view);
            position = (TextView) view.findViewById(R.id.position);
            number_of_votes = (TextView) view.findViewById(R.id.num_of_votes);
            contestant_name = (TextView) view.findViewById(R.id.contestant_name);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            progressBar4 = (ProgressBar) view.findViewById(R.id.progressBar4);

            // The typeface is loaded from assets once for each holder, not once for each bind, and
            // only the rank text uses it.
            Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "MONTSERRAT-MEDIUM.TTF");
            position.setTypeface(custom_font);
        }
    }


    public StatisticsAdapter(Context mContext, List<Statistics> statisticsList) {
        this.mContext = mContext;
        this.statisticsList = statisticsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate the layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        itemView = inflater.inflate(R.layout.statistics_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //set data
        Statistics statistics = statisticsList.get(position);

        statistics.getId();

        String suffix;
        // Ranks ending in 1 to 3 get st, nd and rd (21st, 22nd, 23rd), except 11th to 13th. Every
        // other rank gets th.
        int p = position + 1;

        // Worked cases: p=22 gives 22%10=2 and 22%100/10=2, so "nd"; p=112 gives 112%100/10=1, so
        // "th"; p=101 gives "st".
        if (p % 10 > 3 || p % 10 == 0 || p % 100 / 10 == 1) {
            suffix = "th";
        } else if (p % 10 == 3) {
            suffix = "rd";
        } else if (p % 10 == 2) {
            suffix = "nd";
        } else if (p % 10 == 1) {
            suffix = "st";
        } else {
            suffix = "";
        }

        holder.position.setText(p + suffix);
        // getNum_of_votes is a String here, since parseInt below takes it, so a null value throws
        // at toString.
        holder.number_of_votes.setText(statistics.getNum_of_votes().toString() + " votes");
        holder.contestant_name.setText(statistics.getContestant_name().toString());
        // Bar value is the vote count divided by 100: 250 votes gives 2.5, which Math.round makes
        // 3. A count that is not an integer string throws NumberFormatException.
        float value = Integer.parseInt(statistics.getNum_of_votes()) / 100.0F;
        holder.progressBar4.setProgress(Math.round(value));
        Log.d("Votes", value + "");
        //load contestant image with picasso
        Picasso.with(mContext).load(statistics.getContestant_image()).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        // The item count follows the live size of the list passed to the constructor.
        return statisticsList.size();
    }
}
