package com.quavinex.xl100;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays the video whose id comes in the "videoid" extra, through its embed page in a web view.
 */
public class tvs_videoplayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvs_videoplayer);

        String videoid = getIntent().getStringExtra("videoid");
        WebView videoView = (WebView) findViewById(R.id.video_view);
        videoView.getSettings().setJavaScriptEnabled(true);
        videoView.setWebChromeClient(new WebChromeClient());
        videoView.loadUrl("https://www.youtube.com/embed/" + videoid + "?autoplay=1");
    }
}
