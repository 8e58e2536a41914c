/*
 * Shows one past queen per page of a ViewPager. Each page inflates past_queen_item and fills in
 * the name, a Picasso image with a placeholder, age, region and year from the matching PastQueen.
 * The inflated root view is itself the page key that the pager passes back to isViewFromObject and
 * destroyItem. Both of those cast it to LinearLayout, so the layout's root must be a LinearLayout.
 */
package com.ixronix.missghana.Adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.missghana.R;
import com.ixronix.missghana.models.PastQueen;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    public TextView vote_count, vote, nomineeName;
    ArrayList<PastQueen> pastQueenList;
    int vote_amnt;
    String selected_code, chann = "";
    String selected_name, selected_vote_type;


    FragmentManager fm;
    public ViewPagerAdapter(FragmentManager fm , Context context, ArrayList<PastQueen> pastQueenList) {
        this.context = context;
        this.pastQueenList = pastQueenList;
        this.fm = fm;
    }

    @Override
    public int getCount() {
        // Page count tracks the list size, so the list must not change without notifying the
        // pager.
        return pastQueenList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison, because instantiateItem returns the page view itself as its key
        // object.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for every page and stored in the field.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.past_queen_item, container, false);

        TextView past_queen_year = (TextView) itemView.findViewById(R.id.past_queen_year);
        // This local shadows the public field of the same name, so this method never assigns that
        // field.
        TextView nomineeName = (TextView) itemView.findViewById(R.id.past_queen_name);
        TextView past_queen_age = (TextView) itemView.findViewById(R.id.past_queen_age);
        TextView past_queen_region = (TextView) itemView.findViewById(R.id.past_queen_region);
        ImageView past_queen_image = (ImageView) itemView.findViewById(R.id.past_queen_image);

        nomineeName.setText(pastQueenList.get(position).getPast_queen_name());
        // The placeholder shows until the download finishes, and remains if it fails.
        Picasso.with(context).load(pastQueenList.get(position).getPast_queen_image())
                .placeholder(R.drawable.profile_holder).into(past_queen_image);

        past_queen_age.setText(pastQueenList.get(position).getPast_queen_age());
        past_queen_region.setText(pastQueenList.get(position).getPast_queen_region());

        past_queen_year.setText(pastQueenList.get(position).getPast_queen_year());

        // The pager leaves attaching the page to the adapter, and the returned view is the key
        // object for that position.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the same view that instantiateItem added for this position.
        container.removeView((LinearLayout) object);

    }
}
