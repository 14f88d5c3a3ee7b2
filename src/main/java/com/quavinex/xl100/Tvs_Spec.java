/*
 * Offers a technical-spec PDF download, gated on the WRITE_EXTERNAL_STORAGE permission. Both the
 * download button handler and the mnuDown menu item check the permission, then either call
 * downloadPDF or request it. onRequestPermissionsResult starts the download once a request made
 * with STORAGE_PERMISSION_CODE is granted. downloadPDF runs DownloadFile, which picks a folder,
 * creates the target file, calls FileDownloader.downloadFile and then launches a PDF viewer while
 * a progress dialog is shown.
 */
package com.quavinex.xl100;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class Tvs_Spec extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvs_spec);

    }

    /**
     * Request code that links requestPermissions to the matching case in
     * onRequestPermissionsResult.
     */
    private final int STORAGE_PERMISSION_CODE = 23;

    /**
     * Uses the same permission gate as the mnuDown menu item; without a grant, the download waits
     * for onRequestPermissionsResult.
     */
    public void onClick_download(View v)
    {
        //Check storage permission before downloading
            boolean result = checkStoragePermission();

            if (result) {
                downloadPDF();
            }
            else{
                requestStoragePermission();
            }

    }


    private boolean checkStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }


    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        }
        // The answer arrives later in onRequestPermissionsResult, not as a return value here.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case STORAGE_PERMISSION_CODE:

                // grantResults can be empty when the request is interrupted, so its length is
                // checked before index 0 is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadPDF();
                } else {
                    Toast.makeText(Tvs_Spec.this,"Permission Denied", Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                // Request codes other than STORAGE_PERMISSION_CODE go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    private void downloadPDF() {

        // The URL and file name arrive in doInBackground as strings[0] and strings[1].
        new DownloadFile().execute("https://www.vendor-site.example/app/TVSXL100techspec.pdf", "TVSXL100techspec.pdf");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater mnuInflater = getMenuInflater();
        mnuInflater.inflate(R.menu.spec_menu,menu);

        // Returning true makes the inflated spec_menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;
        if(item.getItemId() ==  R.id.mnuDown)
        {

            boolean result = checkStoragePermission();

            if (result) {
                downloadPDF();
            }
            else{
                requestStoragePermission();
            }

            value = true;
        }
        else{
            // Items other than mnuDown, such as home navigation, are left to the superclass.
            value = super.onOptionsItemSelected(item);
        }
        return value;
    }

    private class DownloadFile extends AsyncTask<String, Void, Void> {

        ProgressDialog pdLoading = new ProgressDialog(Tvs_Spec.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdLoading.setMessage("\tDownloading .....");
            pdLoading.setCancelable(false);
            pdLoading.show();


        }

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];

            //Directory path to store the downloaded file
            Boolean mExternalStorageAvailable = false;
            Boolean mExternalStorageWriteable = false;
            // The storage state decides whether the file goes to public Downloads or to
            // app-internal storage.
            String state = Environment.getExternalStorageState();


            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // We can read and write the media
                mExternalStorageAvailable = mExternalStorageWriteable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                // We can only read the media
                mExternalStorageAvailable = true;
                mExternalStorageWriteable = false;
            } else {
                // Something else is wrong.
                mExternalStorageAvailable = mExternalStorageWriteable;
            }

            File pdfFile = null;
            try {
                String extStorageDirectory = "" ;

                // The public Downloads directory is used only when storage is mounted read-write;
                // in every other state the app's internal files directory is used.
                if(mExternalStorageAvailable && mExternalStorageWriteable) {
                    extStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                }
                else{
                    extStorageDirectory = getApplicationContext().getFilesDir().toString();
                }

                File folder = new File(extStorageDirectory, "TVSxl100App");
                // mkdir creates only this last directory level and returns false, without
                // throwing, when it already exists.
                folder.mkdir(); //Creating the app folder

                pdfFile = new File(folder, fileName);
                // createNewFile returns false and leaves the file in place if it already exists.
                pdfFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Download the file
            FileDownloader.downloadFile(fileUrl, pdfFile);

            // Pdf open
            Uri path = Uri.fromFile(pdfFile);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            // Tagging the data with the application/pdf type lets an installed PDF viewer handle
            // the intent.
            pdfIntent.setDataAndType(path, "application/pdf");
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try {
                // The viewer is started from the background thread, before onPostExecute dismisses
                // the dialog.
                startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                // toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Tvs_Spec.this,"No Application available to view PDF", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs after the viewer launch or the toast has been requested.
            pdLoading.dismiss();

        }

    }

}
