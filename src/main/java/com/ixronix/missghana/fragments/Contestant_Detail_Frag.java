/*
 * Shows a contestant's name, a "region, age" line and a bio, all read as strings from the fragment
 * arguments. Those arguments must be set before the view is created.
 */
package com.ixronix.missghana.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.missghana.R;

public class Contestant_Detail_Frag extends Fragment {

    TextView cont_name,cont_age,cont_bio;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.contestant_detail_frag, container, false);

        cont_name = (TextView) view.findViewById(R.id.contestant_name);
        cont_age = (TextView) view.findViewById(R.id.contestant_age);
        cont_bio = (TextView) view.findViewById(R.id.contestant_bio);

        cont_name.setText(getArguments().getString("contestant_name"));
        // Region "Volta" and age "21" give "Volta, 21". A missing key concatenates as "null".
        cont_age.setText(getArguments().getString("contestant_region") + ", " + getArguments().getString("contestant_age"));
        cont_bio.setText(getArguments().getString("contestant_bio"));

        return  view;
    }
}
