// Stand-in for NoHttp's RequestQueue (com.yanzhenjie.nohttp.rest): worker threads send the
// queued requests with HttpURLConnection; results reach the listener on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue {

    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    /** Requests added and not yet answered, so they can be cancelled. */
    private final List<Request<?>> live = Collections.synchronizedList(new ArrayList<Request<?>>());
    private final Thread[] workers;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public RequestQueue(int threadPoolSize) {
        workers = new Thread[threadPoolSize];
        for (int i = 0; i < threadPoolSize; i++) {
            workers[i] = new Thread("NoHttp-" + i) {
                @Override
                public void run() {
                    try {
                        while (!isInterrupted()) queue.take().run();
                    } catch (InterruptedException e) {
                    }
                }
            };
            workers[i].setDaemon(true);
            workers[i].start();
        }
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        live.add(request);
        deliver(request, new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        queue.add(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    live.remove(request);
                    return;
                }
                final Response<T> response = execute(request);
                live.remove(request);
                deliver(request, new Runnable() {
                    @Override
                    public void run() {
                        if (response.getException() == null) listener.onSucceed(what, response);
                        else listener.onFailed(what, response);
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    public void cancelBySign(Object sign) {
        synchronized (live) {
            for (Request<?> request : live) {
                if (sign != null && sign.equals(request.getCancelSign())) request.cancel();
            }
        }
    }

    public void cancelAll() {
        synchronized (live) {
            for (Request<?> request : live) request.cancel();
        }
    }

    /**
     * Cancels everything still queued or running, drops answers already on their way to the main
     * thread and ends the worker threads.
     */
    public void stop() {
        stopped = true;
        cancelAll();
        for (Thread worker : workers) worker.interrupt();
    }

    private void deliver(final Request<?> request, final Runnable runnable) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped && !request.isCanceled()) runnable.run();
            }
        });
    }

    /**
     * Any HTTP status is a response; only a failure to talk to the server is an exception.
     */
    @SuppressWarnings("unchecked")
    private static <T> Response<T> execute(Request<T> request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(request.getRequestMethod().name());
            if (request.getRequestMethod() == RequestMethod.POST) request.writeBody(connection);
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) body.write(buffer, 0, n);
                in.close();
            }
            String charset = "UTF-8";
            String type = connection.getContentType();
            if (type != null && type.toLowerCase().contains("charset=")) {
                charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
            }
            Headers headers = new Headers(code, connection.getHeaderFields());
            return new Response<T>(request, headers, (T) body.toString(charset), null);
        } catch (Exception e) {
            return new Response<T>(request, new Headers(0, new HashMap<String, List<String>>()), null, e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
