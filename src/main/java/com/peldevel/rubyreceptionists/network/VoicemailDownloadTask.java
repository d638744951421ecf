/*
 * Posts a JSON body to an endpoint on a background thread, saves the response audio in a new
 * temporary .wav file and hands that File to a listener on the main thread. doInBackground copies
 * the five params into fields before downloadToTempFile reads them. The response stream is kept in
 * a field so the finally block can close it. An IOException gives a null File to the listener.
 */
package com.peldevel.rubyreceptionists.network;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VoicemailDownloadTask extends AsyncTask<String, Void, File> {
    private static String TAG = VoicemailDownloadTask.class.getSimpleName();
    private VoicemailPlayListener listener;
    private InputStream inputStream;

    private String fileName;

    private String userName;
    private String hashPassword;
    private String url;

    public VoicemailDownloadTask(VoicemailPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Posts the given data to the URL and writes the response body
     * to a temporary .wav file.
     */
    private File downloadToTempFile(String urlString, String postData) throws IOException {
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("POST");
            // The post data is written as the body, which the connection allows only when told so.
            conn.setDoOutput(true);
            // Only the two credential headers and the content type are sent, and all of them must
            // be set before connect.
            conn.setRequestProperty("UserName", this.userName);
            conn.setRequestProperty("HashPassword", this.hashPassword);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.connect();
            // The post data is sent as UTF-8 bytes, and the stream is closed before the response
            // code is read.
            byte[] postDataBytes = postData.getBytes("UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(postDataBytes);
            os.close();
            // The status is only logged. Error statuses make getInputStream throw, and the result
            // becomes null.
            int response = conn.getResponseCode();
            Log.d(TAG, "The response code is: " + response);
            this.inputStream = conn.getInputStream();

            BufferedInputStream bis = new BufferedInputStream(this.inputStream);
            // The file name is used as the temp-file prefix, and a generated part is added before
            // ".wav". Each call creates a new file in the default temp directory. A prefix shorter
            // than three characters throws IllegalArgumentException.
            File tempFile = File.createTempFile(fileName,".wav");
            FileOutputStream fos = new FileOutputStream(tempFile);
            int bufferSize = 5 * 1024;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            // Copies the audio in 5 KB chunks until read returns -1.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            return tempFile;
        } finally {
            // The field is still null if the request failed before a response stream was obtained.
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Needs at least five params in the listed order. With fewer, indexing throws before any
     * request is made.
     */
    @Override
    protected File doInBackground(String... params) {
        // Order of params:
        // 0 UserName, 1 HashPassword, 2 Api Endpoint, 3 Post Data, 4 Filename
        this.userName = params[0];
        this.hashPassword = params[1];
        this.url = params[2];
        String postData = params[3];
        String filename = params[4];
        this.fileName = filename;
        try {
            return downloadToTempFile(url, postData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the main thread and passes null when the download failed.
     */
    @Override
    protected void onPostExecute(File result) {
        listener.playVoiceMail(result);
    }

    /**
     * Receives the temporary .wav file, or null on failure.
     */
    public interface VoicemailPlayListener {
        void playVoiceMail(File result);
    }
}
