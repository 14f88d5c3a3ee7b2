/*
 * Feeds a grid with image cells taken from an array of drawable resource ids. The public
 * constructor uses the ten video thumbnails, and subclasses pass their own array through the
 * protected constructor. The count, item and id all come from the array position, so cell n shows
 * element n.
 */
package com.quavinex.xl100;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Thumbnails of the video grid, one per cell, in the order of the video ids in Tvs_Video.
 */
public class ImageAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The array is held by reference, so the grid shows whatever the array holds at the time each
     * cell is drawn.
     */
    private Integer[] mThumbIds;

    /**
     * The order matters: grid position n shows element n, and the ten entries give ten cells.
     */
    private static final Integer[] VIDEO_THUMBS = {
            R.drawable.thumb_video_1, R.drawable.thumb_video_2, R.drawable.thumb_video_3,
            R.drawable.thumb_video_4, R.drawable.thumb_video_5, R.drawable.thumb_video_6,
            R.drawable.thumb_video_7, R.drawable.thumb_video_8, R.drawable.thumb_video_9,
            R.drawable.thumb_video_10
    };

    public ImageAdapter(Context c) {
        this(c, VIDEO_THUMBS);
    }

    protected ImageAdapter(Context c, Integer[] thumbIds) {
        mContext = c;
        mThumbIds = thumbIds;
    }

    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        return mThumbIds[position];
    }

    /**
     * The id is the position itself, so ids stay stable only while the array keeps its order.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled cell is reused as it is. Only a new cell gets layout params (full column
        // width, 240 pixels high) and center-crop scaling.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        // The image is set on every call, for new and recycled cells alike, so a reused view never
        // keeps the picture from its previous position.
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}
