/*
 * Shows a product in five colour variants as a strip of 24 images loaded into
 * ProductShowCaseWebView as generated HTML. onCreate loads the red set when a connection is
 * reported. Tapping one of five image views rebuilds the HTML for the matching colour. Without a
 * connection a toast appears and the web view keeps what it had.
 */
package com.quavinex.xl100;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Tvs_360 extends AppCompatActivity  implements View.OnClickListener{


	String imagesTag360="";
	ConnectionCheck cd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tvs_360);
		
		// Together with onOptionsItemSelected, this shows the Up arrow in the action bar, which
		// navigates to the parent activity.
		getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
		

		// register images on click listener
		ImageView imageView2, imageView3,imageView4,imageView5, imageView6 ;

		imageView2 = (ImageView)findViewById(R.id.imageView2);
		imageView3 = (ImageView)findViewById(R.id.imageView3);
		imageView4 = (ImageView)findViewById(R.id.imageView4);
		imageView5 = (ImageView)findViewById(R.id.imageView5);
		imageView6 = (ImageView)findViewById(R.id.imageView6);

		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);
		imageView5.setOnClickListener(this);
		imageView6.setOnClickListener(this);
		
		ProductShowCaseWebView wv = (ProductShowCaseWebView)findViewById(R.id.web_view);
		cd = new ConnectionCheck(getApplicationContext()) ;
		
		if(cd.isConnectingToInternet()) {
			
		imagesTag360 = "";

		// i runs from 1 to 24, so the page holds 24 images, bike_red_image1_1.png through
		// bike_red_image1_24.png, placed one after another in a single string.
		for (int i = 1; i<25; i++)
			imagesTag360 = imagesTag360 + "<img src=\"https://www.app-backend.example/mobile-app/images/bike_red_image1_" + i + ".png\"/>";

		// The base URL is empty, but each src is an absolute address, so the images still load
		// from the server.
		wv.loadDataWithBaseURL("", imagesTag360, "text/html", "UTF-8", null);
		
		}else{

			Toast.makeText(Tvs_360.this, getString(R.string.nointernet), Toast.LENGTH_LONG).show();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    if (item.getItemId() == android.R.id.home) {
	        NavUtils.navigateUpFromSameTask(this);
	    }
	    
	    // Up is handled and then also passed to the superclass; any other item goes only to the
	    // superclass.
	    return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		ProductShowCaseWebView wv = (ProductShowCaseWebView)findViewById(R.id.web_view);
		// Reset so each tap builds a fresh set instead of appending to the previous colour's
		// images.
		imagesTag360 = "";
		TextView view = (TextView)findViewById(R.id.Colours360Text);
		cd = new ConnectionCheck(getApplicationContext());

		if(cd.isConnectingToInternet()) {
			for (int i = 1; i < 25; i++) {
				// The switch runs inside the loop, so each pass appends one image of the clicked
				// colour, and imageView6 reloads the red set shown at start. An id outside the
				// five leaves the string empty, and an empty page is loaded.
				switch (v.getId()) {
					case R.id.imageView2:
						imagesTag360 = imagesTag360 + "<img src=\"https://www.app-backend.example/mobile-app/images/bike_black_image1_" + i + ".png\"/>";
						break;
					case R.id.imageView3:
						imagesTag360 = imagesTag360 + "<img src=\"https://www.app-backend.example/mobile-app/images/bike_blue_image1_" + i + ".png\"/>";
						break;
					case R.id.imageView4:
						imagesTag360 = imagesTag360 + "<img src=\"https://www.app-backend.example/mobile-app/images/bike_grey_image1_" + i + ".png\"/>";
                        break;
					case R.id.imageView5:
						imagesTag360 = imagesTag360 + "<img src=\"https://www.app-backend.example/mobile-app/images/bike_green_image1_" + i + ".png\"/>";
                        break;
					case R.id.imageView6:
						imagesTag360 = imagesTag360 + "<img src=\"https://www.app-backend.example/mobile-app/images/bike_red_image1_" + i + ".png\"/>";
                        break;
                    default:
                        break;
				}

			}
		  wv.loadDataWithBaseURL("", imagesTag360, "text/html", "UTF-8", null);
			
		}else{

			Toast.makeText(Tvs_360.this, getString(R.string.nointernet), Toast.LENGTH_LONG).show();
		}

	}
	
}
