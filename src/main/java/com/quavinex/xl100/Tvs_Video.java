/*
 * Shows a grid filled by ImageAdapter and, on a tap, opens tvs_videoplayer with a video id chosen
 * by the tapped position.
 */
package com.quavinex.xl100;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class Tvs_Video extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvs_video);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridView gridview = (GridView) findViewById(R.id.grid_view);
        gridview.setAdapter(new ImageAdapter(this));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Positions 0 to 9 each map to a fixed id string; any other position leaves
                // videoid empty, and the player is still started with that empty value.
                String videoid = "";

                if (position == 0){
                    videoid = "Rjr9gUuIcxs";
                }
                else if (position == 1) {
                    videoid = "n08TjollrT4";
                }
                else if (position == 2) {
                    videoid = "qL4x0EkrD9g";
                }
                else if (position == 3) {

                    videoid = "0auXB7mIUWw";
                }
                else if (position == 4) {

                    videoid = "z4hlM5X-EdU";
                }
                else if (position == 5) {

                    videoid = "MiYyOCYUD60";
                }
                else if (position == 6) {

                    videoid = "7oUqH6_ZuAI";
                }
                else if (position == 7) {

                    videoid = "S5In4umBoII";
                }
                else if (position == 8) {

                    videoid = "D8MH7j9EaPQ";
                }
                else if(position == 9){

                    videoid = "5wZ9HLaB-BA";

                }

                Intent i = new Intent(Tvs_Video.this, tvs_videoplayer.class);
                // Sent under the key "videoid", so the player must read the same key.
                i.putExtra("videoid",videoid);
                startActivity(i);
            }
        });
    }


}
