/*
 * Fills a screen of six pictures. The layout is inflated without attaching it to the container,
 * and its six image views are looked up. Each view is passed to Picasso with a remote address, a
 * placeholder drawable shown during the download and an error drawable shown on failure. No state
 * is kept between view creations.
 */
package com.quavinex.xl100;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class Tvs_feature_performance extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tvs_feature_performance, container, false);

        // Each id must exist in the inflated layout, or findViewById returns null for it.
        ImageView image1 = (ImageView) view.findViewById(R.id.img_performance_1);
        ImageView image2 = (ImageView) view.findViewById(R.id.img_performance_2);
        ImageView image3 = (ImageView) view.findViewById(R.id.img_performance_3);
        ImageView image4 = (ImageView) view.findViewById(R.id.img_performance_4);
        ImageView image5 = (ImageView) view.findViewById(R.id.img_performance_5);
        ImageView image6 = (ImageView) view.findViewById(R.id.img_performance_6);

        // The first three addresses are also loaded by the most-liked screen, so Picasso's shared
        // memory cache can serve them there once fetched.
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/performance1.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image1);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/performance2.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image2);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/performance3.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image3);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/performance4.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image4);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/performance5.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image5);
        // Each request is bound to its image view, so a later load into the same view replaces a
        // pending one.
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/performance6.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image6);

        return view;
    }

}
