/*
 * Sends GET and form POST requests asynchronously through one lazily made OkHttpClient and reports
 * to a ResultCallback on the main thread. deliver builds the request. The body goes as is to
 * String callbacks and is parsed by Gson for any other declared type. Every failure, from a
 * rejected address to a bad status or a parse error, reaches onError, and onAfter follows
 * whichever outcome ran.
 */
package com.smart.tools;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

/**
 * Asynchronous GET and form POST over one shared OkHttpClient. The answer is turned by Gson into
 * the type the callback is declared with (field names = JSON keys); every callback runs on the
 * main thread, onAfter last.
 */
public class OkHttpClientManager {

    private static OkHttpClientManager mInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    private OkHttpClientManager() {
        // These timeouts apply to every request, since all requests share this client.
        mClient.setConnectTimeout(10, TimeUnit.SECONDS);
        mClient.setReadTimeout(20, TimeUnit.SECONDS);
    }

    /**
     * Synchronized, so two first calls from different threads cannot make two instances.
     */
    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null)
            mInstance = new OkHttpClientManager();
        return mInstance;
    }

    public static void getAsyn(String url, ResultCallback<?> callback) {
        getAsyn(url, callback, null);
    }

    public static void getAsyn(String url, ResultCallback<?> callback, Object tag) {
        getInstance().deliver(url, null, tag, callback);
    }

    public static void postAsyn(String url, Param[] params, ResultCallback<?> callback, Object tag) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // A null value is sent as an empty field rather than skipped.
        if (params != null)
            for (Param p : params)
                form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
        getInstance().deliver(url, form.build(), tag, callback);
    }

    /** Cancels the requests made with this tag. */
    public static void cancelTag(Object tag) {
        getInstance().mClient.cancel(tag);
    }

    /** A GET when body is null, else a POST of the body. */
    private void deliver(String url, RequestBody body, Object tag, final ResultCallback<?> callback) {
        final Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (body != null)
                builder.post(body);
            if (tag != null)
                builder.tag(tag);
            request = builder.build();
        } catch (RuntimeException e) {
            // An address the builder rejects is reported through the callback on the main thread,
            // like any other failure, instead of being thrown to the caller.
            sendFailed(null, e, callback);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendFailed(req, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx status is turned into an error, so onResponse only sees successful
                    // answers.
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());
                    String body = response.body().string();
                    // For new ResultCallback<List<News>>() {...}, Gson parses the body into a List
                    // of News.
                    Object result = callback.mType == String.class ? body
                            : mGson.fromJson(body, callback.mType);
                    sendSuccess(result, callback);
                } catch (Exception e) {
                    // This also covers reading and parsing failures, so a malformed JSON body ends
                    // in onError.
                    sendFailed(response.request(), e, callback);
                }
            }
        });
    }

    private void sendFailed(final Request request, final Exception e, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                callback.onAfter();
            }
        });
    }

    private void sendSuccess(final Object result, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            @Override
            public void run() {
                ((ResultCallback) callback).onResponse(result);
                callback.onAfter();
            }
        });
    }

    /**
     * Receives the answer as T, taken from the type argument of the (anonymous) subclass.
     */
    public static abstract class ResultCallback<T> {

        final Type mType;

        public ResultCallback() {
            // The type argument is read from the subclass's generic superclass. The callback must
            // therefore be a subclass written with a concrete type, such as new
            // ResultCallback<String>() {...}; a raw subclass throws here.
            Type superclass = getClass().getGenericSuperclass();
            if (!(superclass instanceof ParameterizedType))
                throw new IllegalStateException("ResultCallback needs a type argument");
            // Canonicalized so that Gson can use the captured type directly.
            mType = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        }

        /**
         * Empty by default; override it for work that must follow either outcome, such as hiding a
         * spinner.
         */
        public void onAfter() {
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /** One form field. */
    public static class Param {

        private String key;
        private String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

}
