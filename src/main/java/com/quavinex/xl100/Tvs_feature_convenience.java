/*
 * Builds a screen of eight pictures. It inflates a fixed layout, looks up its eight image views
 * and hands each one to Picasso with a remote picture address. A placeholder drawable shows while
 * the download runs, and an error drawable shows if it fails. The fragment keeps no state, and all
 * its work happens each time its view is created.
 */
package com.quavinex.xl100;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class Tvs_feature_convenience extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        View view = inflater.inflate(R.layout.tvs_feature_convenience, container, false);

        // findViewById returns null for an id that is not in this layout, so these ids and the
        // layout must stay in step.
        ImageView image1 = (ImageView) view.findViewById(R.id.img_convenience_1);
        ImageView image2 = (ImageView) view.findViewById(R.id.img_convenience_2);
        ImageView image3 = (ImageView) view.findViewById(R.id.img_convenience_3);
        ImageView image4 = (ImageView) view.findViewById(R.id.img_convenience_4);
        ImageView image5 = (ImageView) view.findViewById(R.id.img_convenience_5);
        ImageView image6 = (ImageView) view.findViewById(R.id.img_convenience_6);
        ImageView image7 = (ImageView) view.findViewById(R.id.img_convenience_7);
        ImageView image8 = (ImageView) view.findViewById(R.id.img_convenience_8);

        // Picasso loads asynchronously, so each call returns at once and the placeholder shows
        // first. The n-th address goes to the n-th view, so adding a picture means adding a view
        // id, a lookup and a load line together.
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/convenience1.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image1);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/convenience2.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image2);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/convenience3.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image3);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/convenience4.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image4);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/convenience5.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image5);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/convenience6.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image6);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/convenience7.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image7);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/convenience8.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image8);

        return view;
    }

}
