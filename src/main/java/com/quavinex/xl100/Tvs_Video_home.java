/*
 * A menu screen whose two click handlers open Tvs_Feature_Video and Tvs_Video.
 */
package com.quavinex.xl100;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

public class Tvs_Video_home extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvs_videohome);
    }

    /**
     * Each handler takes a View, as a layout onClick handler must.
     */
    public void onAvClick(View v)
    {
        Intent i = new Intent(this, Tvs_Feature_Video.class);
        startActivity(i);
    }

    public void onCommClick(View v)
    {
        Intent i = new Intent(this, Tvs_Video.class);
        startActivity(i);
    }
}
