/*
 * Shows a grid of feature entries and, when one is tapped, opens the video player activity with
 * the id string tied to that grid position. ImageAdapterFeatures supplies the grid's cells. The
 * click listener turns the tapped position into an id through a chain of comparisons, then starts
 * tvs_videoplayer with that id as an extra.
 */
package com.quavinex.xl100;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class Tvs_Feature_Video extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvs_features_video);

        // Turns on the up arrow in the action bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridView videogrid = (GridView) findViewById(R.id.grid_view);
        videogrid.setAdapter(new ImageAdapterFeatures(this));


        // The position is the only link between a tapped cell and its id. Reordering either the
        // adapter's items or this chain changes which id a tap sends.
        videogrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Stays empty for any position past 10, and the player is still started with that
                // empty id.
                String videoid = "";

                if(position == 0)
                {
                    videoid = "dirXbu8Bp64";
                }
                else if(position == 1)
                {
                    videoid = "gJf7dcfSpFU";
                }
                else if(position == 2)
                {
                    videoid = "vyPljNunTU4";
                }
                else if(position == 3)
                {
                    videoid = "rFXw08EAz4A";
                }
                else if(position == 4)
                {
                    videoid = "N6cKElyJeZo";
                }
                else if(position == 5)
                {
                    videoid = "fzO5exe9kg0";
                }
                else if(position == 6)
                {
                    videoid = "0zb-gce5UG4";
                }
                else if(position == 7)
                {
                    videoid = "GqKYCAAzKA0";
                }
                else if(position == 8)
                {
                    videoid = "jDWr6bjFwvo";
                }
                else if(position == 9)
                {
                    videoid = "JOk5zaRdaj0";
                }
                else if(position == 10)
                {
                    videoid = "PcgX7-HYows";
                }

                Intent i = new Intent(Tvs_Feature_Video.this, tvs_videoplayer.class);

                // The id travels under the key "videoid", so the player must read it back with
                // this same key.
                i.putExtra("videoid", videoid);

                startActivity(i);
            }
        });
    }

}
