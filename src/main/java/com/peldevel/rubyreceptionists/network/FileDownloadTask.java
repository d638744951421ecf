package com.peldevel.rubyreceptionists.network;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.peldevel.rubyreceptionists.RubyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * requestType picks the whole flow. With 0, the body is POSTed and saved under external storage,
 * and onVoicemailDownloaded is called. Any other value sends a GET with a ZuoraId query, saves to
 * the cache directory, and calls onInvoiceDownloaded.
 */
public class FileDownloadTask extends AsyncTask<String, Void, String> {
    private static String TAG = FileDownloadTask.class.getSimpleName();
    private DownloadResultListener listener;
    private String fileName;
    private String cookie;
    private int requestType; // 0 for voicemail, otherwise invoice

    private String userName;
    private String hashPassword;
    private String url;

    public FileDownloadTask(int requestType, DownloadResultListener listener) {
        this.requestType = requestType;
        this.listener = listener;
    }

    /**
     * Requests the file from the URL and saves the response body,
     * returning the absolute path of the saved file.
     */
    private String downloadFile(String urlString, String getParameter) throws IOException {
        InputStream inputStream = null;
        try {
            // For invoices the parameter is appended as-is. For example, endpoint "X" and
            // parameter "42" give "X?ZuoraId=42".
            URL url = requestType == 0 ? new URL(urlString) : new URL(urlString + "?ZuoraId=" + getParameter);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            if (requestType == 0)
                conn.setRequestMethod("POST");
            else
                conn.setRequestMethod("GET");
            conn.setRequestProperty("UserName", this.userName);
            conn.setRequestProperty("HashPassword", this.hashPassword);
            conn.setRequestProperty("cookie", this.cookie);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.connect();
            // Only the voicemail POST sends a body. The GET sends none.
            if (requestType == 0) {
                byte[] postDataBytes = getParameter.getBytes("UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(postDataBytes);
                os.close();
            }

            int response = conn.getResponseCode();
            Log.d(TAG, "The response code is: " + response);
            // Error statuses make getInputStream throw, so the caller receives null instead of a
            // path.
            inputStream = conn.getInputStream();

            BufferedInputStream bis = new BufferedInputStream(inputStream);
            // Only the voicemail path ends in "/". File accepts either form.
            String filePath = requestType == 0 ? Environment.getExternalStorageDirectory().getPath() + "/com.peldevel.rubyreceptionists/" : RubyApplication.getApplication().getApplicationContext().getCacheDir().getPath();
            File f = new File(filePath);
            File resDir = f;
            // Falls back to the cache directory only when the folder is missing and cannot be
            // created.
            if (!f.exists() && !f.mkdirs()) {
                resDir = RubyApplication.getApplication().getApplicationContext().getCacheDir();
            }
            // An existing file with the same name is truncated and overwritten.
            File tempFile = new File(resDir, fileName);
            FileOutputStream fos = new FileOutputStream(tempFile);
            int bufferSize = 5 * 1024;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            String path = tempFile.getAbsolutePath();
            Log.d(TAG, "The file was saved at " + path);
            return path;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Order of params:
        // 0 UserName, 1 HashPassword, 2 Api Endpoint, 3 Post Data (voicemail) or ZuoraId (invoice), 4 Filename, 5 Cookie
        this.userName = params[0];
        this.hashPassword = params[1];
        this.url = params[2];
        String parameter = params[3];
        String filename = params[4];
        this.fileName = filename;
        this.cookie = params[5];
        try {
            return downloadFile(url, parameter);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // result is null when the download failed, so both callbacks must handle null.
        if (requestType == 0)
            listener.onVoicemailDownloaded(result);
        else
            listener.onInvoiceDownloaded(result);
    }

    public interface DownloadResultListener {
        void onVoicemailDownloaded(String result);
        void onInvoiceDownloaded(String result);
    }
}
