/*
 * Stand-in for com.imagezoom.ImageAttacher, which no package registry serves. It has only the
 * members that Tvs_Colour calls and hands the zoom work on to PhotoView's PhotoViewAttacher.
 */
package com.imagezoom;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageAttacher {

    /** The zoom bounds of every ImageAttacher; they may change after one is made. */
    public static float MAX_ZOOM = 3.0f;
    public static float MIN_ZOOM = 1.0f;

    private final PhotoViewAttacher attacher;

    public ImageAttacher(ImageView imageView) {
        attacher = new PhotoViewAttacher(imageView) {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // each gesture starts with the bounds in force at that moment
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    setScaleLevels(MIN_ZOOM, (MIN_ZOOM + MAX_ZOOM) / 2, MAX_ZOOM);
                }
                return super.onTouch(v, ev);
            }
        };
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        attacher.setOnMatrixChangeListener(listener);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public interface OnMatrixChangedListener extends PhotoViewAttacher.OnMatrixChangedListener {
    }

    public interface OnPhotoTapListener extends PhotoViewAttacher.OnPhotoTapListener {
    }
}
