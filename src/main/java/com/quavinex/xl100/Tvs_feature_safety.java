/*
 * Fills a screen of six pictures. It inflates the layout, looks up six image views and starts one
 * Picasso load per view, with a placeholder shown while loading and an error drawable shown on
 * failure. The fragment holds no state.
 */
package com.quavinex.xl100;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class Tvs_feature_safety extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tvs_feature_safety, container, false);

        // The view ids must match the inflated layout; a missing id gives null here.
        ImageView image1 = (ImageView) view.findViewById(R.id.img_safety_1);
        ImageView image2 = (ImageView) view.findViewById(R.id.img_safety_2);
        ImageView image3 = (ImageView) view.findViewById(R.id.img_safety_3);
        ImageView image4 = (ImageView) view.findViewById(R.id.img_safety_4);
        ImageView image5 = (ImageView) view.findViewById(R.id.img_safety_5);
        ImageView image6 = (ImageView) view.findViewById(R.id.img_safety_6);

        Picasso.with(getContext()).load("https://www.media-host.example/app/images/safety1.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image1);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/safety2.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image2);
        // This third picture is also the fourth card on the most-liked screen.
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/safety3.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image3);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/safety4.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image4);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/safety5.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image5);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/safety6.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image6);

        // The view is returned while the downloads are still running, and Picasso fills each image
        // view when its picture arrives.
        return view;
    }

}
