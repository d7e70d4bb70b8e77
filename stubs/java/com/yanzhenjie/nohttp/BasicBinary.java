// Stand-in for NoHttp's BasicBinary (com.yanzhenjie.nohttp): a file part of a multipart request
// that reports its upload progress on the main thread.
package com.yanzhenjie.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BasicBinary {

    private final File file;
    private int what;
    private OnUploadListener uploadListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected BasicBinary(File file) {
        this.file = file;
    }

    public void setUploadListener(int what, OnUploadListener uploadListener) {
        this.what = what;
        this.uploadListener = uploadListener;
    }

    public String getFileName() {
        return file.getName();
    }

    /**
     * Copies the file into out, reporting start, progress in percent, finish or error.
     */
    public void writeTo(OutputStream out) throws IOException {
        post(0, 0, null);
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            long total = Math.max(1, file.length());
            long done = 0;
            int percent = 0;
            byte[] buffer = new byte[8192];
            int n;
            // This stub gives no way to cancel the copy, so onCancel is never called; NoHttp's
            // binaries can be cancelled during an upload and then report onCancel.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (done * 100 / total > percent) {
                    percent = (int) (done * 100 / total);
                    post(1, percent, null);
                }
            }
            post(2, 100, null);
        } catch (IOException e) {
            post(3, 0, e);
            throw e;
        } finally {
            if (in != null) in.close();
        }
    }

    private void post(final int event, final int progress, final Exception e) {
        if (uploadListener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event == 0) uploadListener.onStart(what);
                else if (event == 1) uploadListener.onProgress(what, progress);
                else if (event == 2) uploadListener.onFinish(what);
                else uploadListener.onError(what, e);
            }
        });
    }
}
