/*
 * Fills a screen of two pictures. It inflates the layout and passes each image view to Picasso
 * with a remote address, a placeholder and an error drawable.
 */
package com.quavinex.xl100;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class Tvs_feature_style extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tvs_feature_style, container, false);

        ImageView image1 = (ImageView) view.findViewById(R.id.img_style_1);
        ImageView image2 = (ImageView) view.findViewById(R.id.img_style_2);

        // Each load runs asynchronously and falls back to the error drawable if it fails.
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/style1.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image1);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/style2.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image2);

        return view;
    }

}
