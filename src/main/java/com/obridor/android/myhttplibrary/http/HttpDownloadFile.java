/*
 * Each doDownload call starts a new thread. The thread writes the HTTP body to a temporary file in
 * the target folder, renames it to fileName and posts the listener to the main looper. Any
 * exception on the way, including a non-200 status or a failed rename, lands in the catch, which
 * deletes the temporary file and logs the address.
 */
package com.obridor.android.myhttplibrary.http;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obridor.android.myhttplibrary.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into a local folder on its own thread. The file appears under its final name
 * only when complete, so a failed download leaves nothing behind and no callback.
 */
public class HttpDownloadFile {

    public interface DownloadFinishListener {
        /**
         * Called on the main thread with the view given to doDownload.
         */
        void onFinish(View v, String localFileName, String localFolderPath, URL downUrl);
    }

    public void doDownload(final View v, final String url, final String localFolderPath, final String fileName,
                           final DownloadFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Adding the thread id keeps two concurrent downloads of the same name from
                // sharing one temporary file, giving names such as "a.mp4.57.tmp".
                File temp = new File(localFolderPath, fileName + "." + Thread.currentThread().getId() + ".tmp");
                try {
                    final URL downUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) downUrl.openConnection();
                    // Waits up to 10 s to connect and 20 s for each read; either timeout throws
                    // into the catch.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    // Any status other than 200, such as 206, is rejected before the temporary
                    // file is opened.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + connection.getResponseCode());
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                    out.close();
                    in.close();
                    connection.disconnect();
                    // renameTo reports failure by returning false, so this throw sends that case
                    // down the same cleanup path.
                    if (!temp.renameTo(new File(localFolderPath, fileName))) throw new Exception("rename failed");
                    // Posting to the main looper lets onFinish update v directly.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(v, fileName, localFolderPath, downUrl);
                        }
                    });
                } catch (Exception e) {
                    temp.delete();
                    MyLog.e("HttpDownloadFile " + url + " : " + e.toString());
                }
            }
        }).start();
    }
}
