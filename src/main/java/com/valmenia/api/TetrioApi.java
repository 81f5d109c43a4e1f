/*
 * Turns a player name or id into a request for users/<name> or users/<id>/summaries. It parses the
 * JSON envelope with Gson into the type the caller picked, and returns either its data or an error
 * message. Every request goes through get, which uses the one OkHttpClient of the process-wide
 * instance. initPicasso hands that same client to Picasso, and nothing has to be called before a
 * request.
 */
package com.valmenia.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.valmenia.model.ApiResponse;
import com.valmenia.model.UserInfo;
import com.valmenia.model.UserSummaries;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client for the game's web API. Requests run on OkHttp's threads and every callback runs on the
 * main thread. The base URL is the system property {@link #BASE_URL_PROPERTY}, or the real API's.
 */
public class TetrioApi {

    /**
     * Read on every request, not once, so setting it between calls redirects the next request.
     */
    public static final String BASE_URL_PROPERTY = "tetrio.api.url";
    private static final String DEFAULT_BASE_URL = "https://ch.tetr.io/api/";

    public interface Callback<T> {
        void onSuccess(T result);

        void onError(String message);
    }

    private static TetrioApi instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Picasso.setSingletonInstance throws once a singleton exists, hence this flag, which is read
     * and written only under this object's lock.
     */
    private boolean picassoReady;

    public static synchronized TetrioApi getInstance() {
        if (instance == null) instance = new TetrioApi();
        return instance;
    }

    /** Installs Picasso's singleton once, built on this client; later calls change nothing. */
    public synchronized void initPicasso(Context context) {
        if (picassoReady) return;
        Picasso.setSingletonInstance(new Picasso.Builder(context.getApplicationContext())
                .downloader(new OkHttp3Downloader(client))
                .build());
        picassoReady = true;
    }

    /**
     * Lowercased with Locale.US so the path does not depend on the device language; "Aurora" is
     * requested as aurora.
     */
    public void getUserInfo(String username, Callback<UserInfo> callback) {
        get(username.toLowerCase(Locale.US), null,
                new TypeToken<ApiResponse<UserInfo>>() {}.getType(), callback);
    }

    public void getUserSummaries(String userId, Callback<UserSummaries> callback) {
        get(userId, "summaries",
                new TypeToken<ApiResponse<UserSummaries>>() {}.getType(), callback);
    }

    private <T> void get(String user, String section, final Type type, final Callback<T> callback) {
        // A base URL that does not parse makes HttpUrl.parse return null, and this line then
        // throws on the caller's thread. addPathSegment encodes each segment and replaces the
        // empty one after a trailing slash, so a base ending in api/ gives api/users/<name>.
        HttpUrl.Builder url = HttpUrl.parse(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .newBuilder().addPathSegment("users").addPathSegment(user);
        if (section != null) url.addPathSegment(section);
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, "Network error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final ApiResponse<T> body;
                try {
                    // The body is parsed whatever the HTTP status, so an error status with a JSON
                    // envelope still shows the API's own message. Gson returns null for an empty
                    // body, which takes the error branch below.
                    body = gson.fromJson(response.body().charStream(), type);
                } catch (RuntimeException e) {
                    deliverError(callback, "Unreadable response (HTTP " + response.code() + ")");
                    return;
                } finally {
                    response.close();
                }
                // A success flag without data still counts as an error.
                if (body != null && body.success && body.data != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body.data);
                        }
                    });
                } else {
                    ApiResponse.ApiError error = body != null && body.error != null
                            ? body.error : new ApiResponse.ApiError();
                    deliverError(callback, error.toString());
                }
            }
        });
    }

    private void deliverError(final Callback<?> callback, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(message);
            }
        });
    }
}
