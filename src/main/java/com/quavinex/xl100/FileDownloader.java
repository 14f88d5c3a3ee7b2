/*
 * Copies the body of a URL into a file, reading in blocks of up to one megabyte on the calling
 * thread. On Android, that means it has to be called off the main thread. The second parameter is
 * opened directly as the output file.
 */
package com.quavinex.xl100;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file. A failed download is printed and leaves what was written so far.
 */
public class FileDownloader {

    private static final int MEGABYTE = 1024 * 1024;

    public static void downloadFile(String fileUrl, File directory) {
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = urlConnection.getInputStream();
            FileOutputStream fileOutputStream = new FileOutputStream(directory);

            // One buffer of 1024 × 1024 bytes is reused for every read, and only the bytes each
            // read returns are written.
            byte[] buffer = new byte[MEGABYTE];
            int bufferLength;
            // read returns -1 at the end of the stream, which ends the loop. Each earlier read
            // writes its 1 to 1048576 bytes.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bufferLength);
            }
            fileOutputStream.close();
            inputStream.close();
            urlConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
