// Stand-in for the framework library's OkHttp logging interceptor (com.garneren.lib.netpay): logs calls at the chosen level.
package com.garneren.lib.netpay.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public static final String TAG = "HttpLog";

    /** NONE logs nothing, BASIC the request and response lines, HEADERS adds headers, BODY adds bodies. */
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = this.level;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (level.compareTo(Level.HEADERS) >= 0) {
            Log.d(TAG, request.headers().toString());
        }
        RequestBody requestBody = request.body();
        if (level == Level.BODY && requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        Log.d(TAG, "<-- " + response.code() + " " + response.request().url()
                + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        if (level.compareTo(Level.HEADERS) >= 0) {
            Log.d(TAG, response.headers().toString());
        }
        if (level == Level.BODY && response.body() != null) {
            Log.d(TAG, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
