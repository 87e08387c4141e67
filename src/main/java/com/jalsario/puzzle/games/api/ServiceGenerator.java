/*
 * Builds and caches the Retrofit client for APIService. getService creates it lazily with the
 * token stored in SettingsModel, and initService replaces it whenever a new token arrives. The
 * token has to be handled this way because it is captured in the client's interceptor and cannot
 * change afterwards. Every request gets an Accept header for JSON and, when the token is
 * non-empty, the X-Auth-Token header. Responses are parsed by Gson, with Date fields read from
 * epoch milliseconds.
 */
package com.jalsario.puzzle.games.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.jalsario.puzzle.games.progress.SettingsModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static final String API_URL = "https://api.server.example:9743/";

    /**
     * Replaced wholesale by initService; a caller that already holds the old instance keeps
     * sending the old token.
     */
    private static APIService service;
    private static final String TOKEN_HEADER = "X-Auth-Token";

    /**
     * Generic over the interface type, though this class uses it only for APIService.
     */
    public static <S> S createService(final Class<S> serviceClass, String token) {
        return new Retrofit.Builder()
                // The system property api.url, when set, points the app at another server.
                .baseUrl(System.getProperty("api.url", API_URL))
                .addConverterFactory(createGsonConverter())
                // Callbacks run on the main thread, as Retrofit does on Android, also where it does
                // not detect Android (on a JVM host).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(createHttpClient(token))
                .build()
                .create(serviceClass);
    }

    private static GsonConverterFactory createGsonConverter() {
        final GsonBuilder gson = new GsonBuilder();
        // Dates arrive as epoch milliseconds
        gson.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                // A value that is neither a number nor a numeric string throws here and fails the
                // conversion of the whole response.
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        return GsonConverterFactory.create(gson.create());
    }

    private static OkHttpClient createHttpClient(String token) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At Level.NONE nothing is logged. Because this interceptor is added after
        // TokenInterceptor, raising the level to HEADERS or BODY would also log the token header.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        httpClient.addInterceptor(new TokenInterceptor(token)).addInterceptor(loggingInterceptor);
        // These two-minute connect and read limits apply to every call, including the blocking
        // ones made from SyncDataAsyncTask.
        httpClient.connectTimeout(120, TimeUnit.SECONDS);
        httpClient.readTimeout(120, TimeUnit.SECONDS);

        return httpClient.build();
    }

    public static APIService getService() {
        // The stored token is read only on this first creation; later token changes reach the
        // client only through initService.
        if (null == service) {
            initService(SettingsModel.getInstance().getToken());
        }
        return service;
    }

    public static void initService(String token) {
        service = createService(APIService.class, token);
    }

    private static final class TokenInterceptor implements Interceptor {
        private String token;

        TokenInterceptor(String token) {
            this.token = token;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();
            // Rebuilding with the original method and body leaves the request unchanged apart from
            // the headers set here; header() replaces an existing value instead of adding a second
            // one.
            Request.Builder requestBuilder = original.newBuilder()
                    .header("Accept", "application/json")
                    .method(original.method(), original.body());
            // With a null or empty token the header is left out entirely and the request goes out
            // without it.
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.header(TOKEN_HEADER, this.token);
            }
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }
}
