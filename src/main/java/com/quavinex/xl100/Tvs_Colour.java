/*
 * Shows a picture in one of five colours (black, blue, grey, green, red) with a matching caption,
 * and lets the user pinch-zoom it. onCreate takes the starting colour from the "ImageClr" intent
 * extra or, after recreation, from the saved bundle. It then draws that colour and attaches zoom
 * handling. Thumbnail taps and the previous and next handlers switch colour by updating three
 * things together: the imgColor key, the large image, and the caption's text and background.
 * onSaveInstanceState writes imgColor back under the same key, so the choice survives recreation.
 */
package com.quavinex.xl100;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.imagezoom.ImageAttacher;

public class Tvs_Colour extends ActionBarActivity implements View.OnClickListener{

	private TextView ColourTextView;
    /**
     * Key of the colour now shown, one of tvs_black, tvs_blue, tvs_grey, tvs_green or tvs_red. It
     * is the only state saved; the previous and next handlers read the caption text instead.
     */
    private String imgColor;
    private ScaleGestureDetector SGD;
    private ImageView iv;
    private Matrix matrix = new Matrix();
    private float scale = 1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tvs_colour);
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The five thumbnails all use this activity as their click listener, and onClick tells
		// them apart by view id.
		ImageView BlackImageView = (ImageView) findViewById(R.id.imageView2);
		ImageView BlueImageView = (ImageView) findViewById(R.id.imageView3);
		ImageView GreyImageView = (ImageView) findViewById(R.id.imageView4);
		ImageView GreenImageView = (ImageView) findViewById(R.id.imageView5);
		ImageView RedImageView = (ImageView) findViewById(R.id.imageView6);
		BlackImageView.setOnClickListener(this);
		BlueImageView.setOnClickListener(this);
		GreyImageView.setOnClickListener(this);
		GreenImageView.setOnClickListener(this);
		RedImageView.setOnClickListener(this);

        iv = (ImageView) findViewById(R.id.imageView1);
        // Check whether we're recreating a previously destroyed instance
        if (savedInstanceState == null) {
		// retrieve data from intent
			Bundle extras = getIntent().getExtras();

			// With no extras at all, the screen opens in black.
			if (extras == null) {
				imgColor= "tvs_black";
			} else {
				imgColor = extras.getString("ImageClr");
			}
		} else {
			// This reads the value onSaveInstanceState stored with putString.
			imgColor= savedInstanceState.getString("ImageClr");
		}

        // bitmap stays null if imgColor matches no case, and setImageBitmap(null) then shows no
        // image.
        Bitmap bitmap = null;
        ColourTextView = (TextView) findViewById(R.id.ColourText);
		// Each case keeps the drawable, caption text and caption background in step. The caption
		// text must read exactly Black, Blue, Grey, Green or Red, because onPrevClick and
		// onNextClick switch on it.
		switch (imgColor) {
		case "tvs_black" :
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tvs_black);
			ColourTextView.setText("Black");
			ColourTextView.setBackgroundColor(Color.parseColor("#000000"));
			break;
			
		case "tvs_blue" :
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tvs_blue);
			ColourTextView.setText("Blue");
			ColourTextView.setBackgroundColor(Color.parseColor("#1A237E"));
			break;
		
        case "tvs_grey" :
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tvs_grey);
			ColourTextView.setText("Grey");
			ColourTextView.setBackgroundColor(Color.parseColor("#9E9E9E"));
			break;

		case "tvs_green" :
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tvs_green);
			ColourTextView.setText("Green");
			ColourTextView.setBackgroundColor(Color.parseColor("#1B5E20"));
			break;
	
		case "tvs_red" :
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tvs_red);
			ColourTextView.setText("Red");
			ColourTextView.setBackgroundColor(Color.parseColor("#B71C1C"));
			break;
				
		}
        iv.setImageBitmap(bitmap);
        usingSimpleImage(iv);

	}

    public void usingSimpleImage(ImageView imageView) {
 // MAX_ZOOM and MIN_ZOOM are written through the class name, so they are static. They bound
 // zooming between 1x and 3x for every ImageAttacher, not only this one.
 ImageAttacher mAttacher = new ImageAttacher(imageView);
 ImageAttacher.MAX_ZOOM = 3.0f;
 ImageAttacher.MIN_ZOOM = 1.0f;
 // Both listeners have empty bodies, so matrix changes and photo taps are received and ignored.
 mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
 mAttacher.setOnPhotoTapListener(new PhotoTapListener());
 }

    private class PhotoTapListener implements ImageAttacher.OnPhotoTapListener {

 @Override
 public void onPhotoTap(View view, float x, float y) {
 }

    }

    private class MatrixChangeListener implements ImageAttacher.OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
        }

    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// After navigating up, control still falls through to super, whose result is returned
			// for every item.
			NavUtils.navigateUpFromSameTask(this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
        // imgColor is cleared first and is only set again when the view id matches one of the five
        // thumbnails.
        imgColor = "";
		switch (v.getId()) {
		case R.id.imageView2:
			imgColor = "tvs_black";
			iv.setImageResource(R.drawable.tvs_black);
			ColourTextView.setText("Black");
			ColourTextView.setBackgroundColor(Color.parseColor("#000000"));
			break;
			
		case R.id.imageView3:
			imgColor = "tvs_blue";
			iv.setImageResource(R.drawable.tvs_blue);
			ColourTextView.setText("Blue");
			ColourTextView.setBackgroundColor(Color.parseColor("#1A237E"));
			break;

        case R.id.imageView4:
            imgColor = "tvs_grey";
            iv.setImageResource(R.drawable.tvs_grey);
            ColourTextView.setText("Grey");
            ColourTextView.setBackgroundColor(Color.parseColor("#9E9E9E"));
            break;

        case R.id.imageView5:
            imgColor = "tvs_green";
            iv.setImageResource(R.drawable.tvs_green);
            ColourTextView.setText("Green");
            ColourTextView.setBackgroundColor(Color.parseColor("#1B5E20"));
            break;
	
		case R.id.imageView6:
			imgColor = "tvs_red";
			iv.setImageResource(R.drawable.tvs_red);
            ColourTextView.setText("Red");
			ColourTextView.setBackgroundColor(Color.parseColor("#B71C1C"));
			break;
				
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// This is the same key onCreate reads. After recreation, the screen reopens on the colour
		// last chosen by a thumbnail or by the previous and next handlers.
		outState.putString("ImageClr", imgColor);

	}

    public void onPrevClick(View v) {
        // step back to the previous colour, wrapping from Black to Red

        String curr = ColourTextView.getText().toString();
        // The cycle order is Black, Blue, Grey, Green, Red. For example, from Blue this picks
        // tvs_black, and from Black it wraps to tvs_red. A caption outside the five names matches
        // no case, and nothing changes.
        switch (curr) {

            case "Black" :
                imgColor = "tvs_red";
                iv.setImageResource(R.drawable.tvs_red);
                ColourTextView.setText("Red");
                ColourTextView.setBackgroundColor(Color.parseColor("#B71C1C"));
                break;

            case "Blue" :
                imgColor = "tvs_black";
                iv.setImageResource(R.drawable.tvs_black);
                ColourTextView.setText("Black");
                ColourTextView.setBackgroundColor(Color.parseColor("#000000"));
                break;

            case "Grey" :
                imgColor = "tvs_blue";
                iv.setImageResource(R.drawable.tvs_blue);
                ColourTextView.setText("Blue");
                ColourTextView.setBackgroundColor(Color.parseColor("#1A237E"));
                break;

            case "Green" :
                imgColor = "tvs_grey";
                iv.setImageResource(R.drawable.tvs_grey);
                ColourTextView.setText("Grey");
                ColourTextView.setBackgroundColor(Color.parseColor("#9E9E9E"));
                break;

            case "Red" :
                imgColor = "tvs_green";
                iv.setImageResource(R.drawable.tvs_green);
                ColourTextView.setText("Green");
                ColourTextView.setBackgroundColor(Color.parseColor("#1B5E20"));
                break;

        }

    }

    public void onNextClick(View v) {
        // advance to the next colour, wrapping from Red to Black

        String curr = ColourTextView.getText().toString();
        // Same order as onPrevClick, run forwards. From Grey this picks tvs_green, and from Red it
        // wraps back to tvs_black.
        switch (curr) {

            case "Black" :
                imgColor = "tvs_blue";
                iv.setImageResource(R.drawable.tvs_blue);
                ColourTextView.setText("Blue");
                ColourTextView.setBackgroundColor(Color.parseColor("#1A237E"));
                break;

            case "Blue" :
                imgColor = "tvs_grey";
                iv.setImageResource(R.drawable.tvs_grey);
                ColourTextView.setText("Grey");
                ColourTextView.setBackgroundColor(Color.parseColor("#9E9E9E"));
                break;

            case "Grey" :
                imgColor = "tvs_green";
                iv.setImageResource(R.drawable.tvs_green);
                ColourTextView.setText("Green");
                ColourTextView.setBackgroundColor(Color.parseColor("#1B5E20"));
                break;

            case "Green" :
                imgColor = "tvs_red";
                iv.setImageResource(R.drawable.tvs_red);
                ColourTextView.setText("Red");
                ColourTextView.setBackgroundColor(Color.parseColor("#B71C1C"));
                break;

            case "Red" :
                imgColor = "tvs_black";
                iv.setImageResource(R.drawable.tvs_black);
                ColourTextView.setText("Black");
                ColourTextView.setBackgroundColor(Color.parseColor("#000000"));
                break;

        }

    }


}
