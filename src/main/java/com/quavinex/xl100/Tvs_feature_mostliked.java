/*
 * Shows four pictures, each with a share button, and shares the tapped picture together with its
 * card's headline. A click records the chosen image view and headline in fields and then checks
 * write-storage permission. If the permission is granted, downloadImg runs at once; otherwise a
 * request is made and onRequestPermissionsResult calls downloadImg later with the same fields.
 * downloadImg gets a file URI from getLocalBitmapUri, which writes the bitmap to a JPEG file, and
 * then opens a share chooser.
 */
package com.quavinex.xl100;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tvs_feature_mostliked extends Fragment implements View.OnClickListener {

    private Intent shareIntent;
    View view;
    /**
     * Sent with the permission request and matched in onRequestPermissionsResult to pick out this
     * request's answer.
     */
    private final int STORAGE_PERMISSION_CODE = 23;
    /**
     * Set by onClick and read by downloadImg, which may run only after the permission dialog
     * returns. They hold the last selection between those calls.
     */
    ImageView ivImage = null;
    TextView shareMsg = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.tvs_feature_mostliked, container, false);

        ImageView image1 = (ImageView) view.findViewById(R.id.img_mostliked_1);
        ImageView image2 = (ImageView) view.findViewById(R.id.img_mostliked_2);
        ImageView image3 = (ImageView) view.findViewById(R.id.img_mostliked_3);
        ImageView image4 = (ImageView) view.findViewById(R.id.img_mostliked_4);



        ImageButton share_btn1 = (ImageButton) view.findViewById(R.id.mostliked_sharebtn1);
        ImageButton share_btn2 = (ImageButton) view.findViewById(R.id.mostliked_sharebtn2);
        ImageButton share_btn3 = (ImageButton) view.findViewById(R.id.mostliked_sharebtn3);
        ImageButton share_btn4 = (ImageButton) view.findViewById(R.id.mostliked_sharebtn4);



        share_btn1.setOnClickListener(this);
        share_btn2.setOnClickListener(this);
        share_btn3.setOnClickListener(this);
        share_btn4.setOnClickListener(this);



        Picasso.with(getContext()).load("https://www.media-host.example/app/images/performance1.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image1);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/performance2.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image2);
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/performance3.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image3);
        // The fourth card reuses a picture from the safety set.
        Picasso.with(getContext()).load("https://www.media-host.example/app/images/safety3.jpg").placeholder(R.drawable.placeholder).error(R.drawable.error).into(image4);


        return view;
    }

    @Override
    public void onClick(View v) {
        // Each share button maps to the image and headline of its own card. An unknown id leaves
        // the previous selection in place.
        switch (v.getId()) {
            case R.id.mostliked_sharebtn1:
                ivImage = (ImageView) view.findViewById(R.id.img_mostliked_1);
                shareMsg = (TextView) view.findViewById(R.id.head1);
                break;
            case R.id.mostliked_sharebtn2:
                ivImage = (ImageView) view.findViewById(R.id.img_mostliked_2);
                shareMsg = (TextView) view.findViewById(R.id.head2);
                break;
            case R.id.mostliked_sharebtn3:
                ivImage = (ImageView) view.findViewById(R.id.img_mostliked_3);
                shareMsg = (TextView) view.findViewById(R.id.head3);
                break;
            case R.id.mostliked_sharebtn4:
                ivImage = (ImageView) view.findViewById(R.id.img_mostliked_4);
                shareMsg = (TextView) view.findViewById(R.id.head4);
                break;
            default:
                break;
        }
        // Sharing writes a file first, so permission is checked on every click. Any result other
        // than PERMISSION_GRANTED leads to a request.
        boolean result = checkStoragePermission(v);
        if (result) {
            downloadImg();
        } else {
            requestStoragePermission();
        }
    }

    private boolean checkStoragePermission(View v) {
        int result = ContextCompat.checkSelfPermission(v.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

        }
        // The fragment's own requestPermissions is used so that the answer arrives in this
        // fragment's onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case STORAGE_PERMISSION_CODE:
                // An empty grantResults array means the dialog was dismissed and is treated as a
                // denial. Only the first entry is read because a single permission was requested.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    downloadImg();
                }else{
                    Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }
    public void downloadImg() {
        // A null URI covers both a drawable that is not a bitmap and a failed write, and both end
        // in the Sharing Error toast.
        Uri bmpUri = getLocalBitmapUri(ivImage);
        if(bmpUri!=null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg.getText().toString());
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "Share Image via"));
        }else{
            Toast.makeText(getContext(), "Sharing Error", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Copies the bitmap shown in the given view into a JPEG file and returns a file URI for it.
     * Returns null when the drawable is not a BitmapDrawable or the write throws.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        Boolean mExternalStorageAvailable = false;
        Boolean mExternalStorageWriteable = false;
        Uri bmpUri = null;

        if (drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

            // Mounted means readable and writable, and mounted read-only means readable only. Any
            // other state means neither, and only the first case uses the public folder.
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mExternalStorageAvailable = mExternalStorageWriteable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                mExternalStorageAvailable = true;
                mExternalStorageWriteable = false;
            } else {
                mExternalStorageAvailable = mExternalStorageWriteable = false;
            }

            try {
                if(mExternalStorageAvailable && mExternalStorageWriteable)
                {
                    // The public Downloads folder is used, with a subfolder created on first use.
                    // The millisecond timestamp in the name gives each share its own file.
                    File filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    File dir = new File(filepath.getAbsolutePath() + "/TVSxl100App");
                    if(!dir.exists())
                        dir.mkdirs();
                    File file = new File(dir, "tvsimage"+System.currentTimeMillis()+".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    // Quality 100 means the least JPEG compression. The stream is flushed and
                    // closed before the URI is built, so the receiving app reads a complete file.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    bmpUri = Uri.fromFile(file);
                }else{
                    // No writable external storage: fall back to app-private storage
                    FileOutputStream fos = getContext().openFileOutput("tvsimage.jpg", Context.MODE_PRIVATE) ;
                    // Uses one fixed name, so each share in this mode overwrites the previous
                    // file.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos) ;
                    fos.close();

                    File imgFile = new File(getContext().getFilesDir(), "tvsimage.jpg");
                    bmpUri = Uri.fromFile(imgFile);
                }

            } catch (IOException e) {
                // The error is only logged and bmpUri stays null, so the caller shows its error
                // toast.
                e.printStackTrace();
            }
        }
        return bmpUri;
    }

}
