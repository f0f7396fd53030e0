/*
 * Issues HTTP requests on behalf of native code and reports each outcome through the native
 * onRequestCompleted method. When the object is built with an HttpRequestProxy, onlineRequest
 * gives each request a fresh, increasing id and hands it to a cached thread pool that calls the
 * proxy; the proxy answers through resultCallback. Without a proxy, onlineRequest starts a new
 * thread for each call, which performs the request itself with HttpURLConnection and returns -1.
 * These built-in requests run one after another, using the isExecuting flag with wait and
 * notifyAll on this object's monitor. The count methods only read and write a separate atomic
 * value and take no part in requests.
 */
package com.drabefen.nativeapi.interfaces;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class OnlineManagerRequest {

    /**
     * Last id handed out. It starts at -1, so the first proxy request gets id 0, and it is only
     * incremented inside synchronized (this).
     */
    private int requestid = -1;

    /**
     * True while a request is running; built-in request threads loop on it under this object's
     * monitor before they start.
     */
    private volatile boolean isExecuting;

    private AtomicInteger atomicInteger = new AtomicInteger(0);

    public int getCurrentCount() {
        return atomicInteger.get();
    }

    /**
     * Leaves httpRequestProxy and threadPool null, so onlineRequest takes the built-in
     * HttpURLConnection path.
     */
    public OnlineManagerRequest(){

    }

    public void incrementCount() {
        atomicInteger.getAndIncrement();
    }

    public void setValidCount(int count) {
        atomicInteger.set(count);
    }

    public interface HttpResultCallback {
        void onHttpResult(int requestID, int resultCode, String jsonResult, int length);
    }

    public interface HttpRequestProxy {
        void doHttpRequest(int requestID, boolean isPost, String address, String param, HttpResultCallback resultCallback);
    }

    /**
     * Handed to the proxy with each request; it forwards the result to native code and then clears
     * isExecuting.
     */
    private HttpResultCallback resultCallback = new HttpResultCallback() {
        @Override
        public void onHttpResult(int requestID, int resultCode, String jsonResult, int length) {
            onRequestCompleted(requestID, resultCode, jsonResult, length);
            isExecuting = false;
        }
    };

    private HttpRequestProxy httpRequestProxy;
    private ExecutorService threadPool;

    /**
     * A null proxy returns early, leaving the object as the no-argument constructor would, with no
     * thread pool.
     */
    public OnlineManagerRequest(HttpRequestProxy httpRequestProxy) {
        if (httpRequestProxy == null) return;
        this.httpRequestProxy = httpRequestProxy;

        // Threads are named OnlineManagerRequest-1, OnlineManagerRequest-2 and so on. The counter
        // is only touched inside newThread, and the handler logs the message of any uncaught
        // exception.
        threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
            int counter = 0;
            Thread.UncaughtExceptionHandler handler = (thread, ex) -> {
                Log.e(OnlineManagerRequest.class.getSimpleName(), thread.getName() + " encountered an error: " + ex.getMessage());
            };

            @Override
            public Thread newThread(Runnable r) {
                Thread result = new Thread(r);
                counter++;
                result.setName("OnlineManagerRequest-" + counter);
                result.setPriority(Thread.MAX_PRIORITY);
                result.setUncaughtExceptionHandler(handler);
                Log.i(OnlineManagerRequest.class.getSimpleName(), "new thread:" + result.getName());
                return result;
            }
        });
    }

    public native void onRequestCompleted(int requestID, int resultCode, String jsonResult, int length);


    public int onlineRequest(boolean isPost, String address, String param) {
        if (httpRequestProxy != null) {
            final int id;
            synchronized (this) {
                // The pre-increment under the lock gives each concurrent caller a distinct id, so
                // the first three calls get 0, 1 and 2.
                id = ++requestid;
            }
            Log.e("onlineRequest", "onlineRequest2222--->" + id);
            threadPool.execute(() -> httpRequestProxy.doHttpRequest(id, isPost, address, param, resultCallback));
            return id;
        }

        // The caller gets -1 at once while the request runs on its own new thread.
        new Thread(() -> {
            // While another built-in request is running, this one waits for it to complete.
            synchronized (OnlineManagerRequest.this) {
                while (isExecuting) {
                    try {
                        OnlineManagerRequest.this.wait();
                    } catch (InterruptedException e) {
                        // An interrupted waiter returns without making the request and without
                        // reporting any result.
                        return;
                    }
                }
                isExecuting = true;
            }

            HttpURLConnection connection = null;
            int httpStatusCode;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;
            String line = "";

            try {
                connection = getConnection(isPost, address, param);
                // A POST with a null or empty param sends no body.
                if (isPost) {
                    if (param != null && param.length() > 0) {
                        outputStream = connection.getOutputStream();
                        outputStream.write(param.getBytes());
                    }
                } else {
                    connection.connect();
                }

                httpStatusCode = connection.getResponseCode();
                // Only a 200 response is read, and only its first line; any other status is
                // reported with an empty line.
                if (httpStatusCode == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    line = bufferedReader.readLine();
                    if (line == null) {
                        line = "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a timeout, is reported as status -1.
                httpStatusCode = -1;
            } finally {
                try {
                    if (bufferedReader != null)
                        bufferedReader.close();
                    if (outputStream != null)
                        outputStream.close();
                    if (inputStream != null)
                        inputStream.close();
                    if (connection != null)
                        connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.d("OnlineManagerRequest", line);
            // Reports under the current value of the requestid field; the length is line's char
            // count.
            onRequestCompleted(requestid, httpStatusCode, line, line.length());
            // Clearing the flag and calling notifyAll under the monitor wakes the waiting request
            // threads so the next one can proceed.
            synchronized (OnlineManagerRequest.this) {
                isExecuting = false;
                OnlineManagerRequest.this.notifyAll();
            }
        }).start();
        return -1;
    }

    /**
     * For POST the body is written later by the caller. For GET the parameter is appended with
     * "&param=", so address is expected to already carry a query part.
     */
    private HttpURLConnection getConnection(boolean isPost, String address, String param) throws IOException {
        HttpURLConnection connection;
        if (isPost) {
            URL postUrl = new URL(address);
            connection = (HttpURLConnection) postUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
        } else {
            URL url;
            if (param != null) {
                // An address ending in ?a=1 with param "x y" becomes ...?a=1&param=x+y, because
                // URLEncoder turns a space into a plus sign.
                url = new URL(address + "&param=" + URLEncoder.encode(param,
                        "UTF-8"));
            } else {
                url = new URL(address);
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type",
                    "plain/text; charset=UTF-8");
        }
        connection.setRequestProperty("accept", "*/*");
        // Timeouts are in milliseconds: 15 s to connect and 20 s for each read.
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(20 * 1000);
        return connection;
    }
}
