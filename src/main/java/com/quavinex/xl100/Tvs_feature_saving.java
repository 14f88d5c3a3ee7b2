/*
 * Fills a screen of three pictures. It inflates the layout and hands each image view to Picasso
 * along with a remote address, a placeholder and an error drawable.
 */
package com.quavinex.xl100;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class Tvs_feature_saving extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tvs_feature_saving, container, false);

        ImageView image1 = (ImageView) view.findViewById(R.id.img_saving_1);
        ImageView image2 = (ImageView) view.findViewById(R.id.img_saving_2);
        ImageView image3 = (ImageView) view.findViewById(R.id.img_saving_3);

        // Addresses and views are paired by position, so the first address always goes to the
        // first view.
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/saving1.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image1);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/saving2.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image2);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/saving3.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image3);

        // The downloads finish after this return, so the placeholder shows first.
        return view;
    }

}
