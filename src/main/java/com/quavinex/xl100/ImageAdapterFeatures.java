package com.quavinex.xl100;

import android.content.Context;

/**
 * Thumbnails of the feature video grid, one per cell, in the order of the video ids in
 * Tvs_Feature_Video.
 */
public class ImageAdapterFeatures extends ImageAdapter {

    private static final Integer[] FEATURE_THUMBS = {
            R.drawable.thumb_feature_1, R.drawable.thumb_feature_2, R.drawable.thumb_feature_3,
            R.drawable.thumb_feature_4, R.drawable.thumb_feature_5, R.drawable.thumb_feature_6,
            R.drawable.thumb_feature_7, R.drawable.thumb_feature_8, R.drawable.thumb_feature_9,
            R.drawable.thumb_feature_10, R.drawable.thumb_feature_11
    };

    public ImageAdapterFeatures(Context c) {
        super(c, FEATURE_THUMBS);
    }
}
