package com.quavinex.xl100;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the 360-degree screen that shows the strip of frames of one colour.
 */
public class ProductShowCaseWebView extends WebView {

    public ProductShowCaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
