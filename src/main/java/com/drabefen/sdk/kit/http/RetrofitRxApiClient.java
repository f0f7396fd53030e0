package com.drabefen.sdk.kit.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * HTTP client of the SDK. Web API calls go to the platform host that the account login was given
 * (setHost) and carry the token of that login.
 */
public class RetrofitRxApiClient {

    private static volatile RetrofitRxApiClient instance;
    private static volatile HttpUrl host;
    private static volatile String token;

    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Retrofit retrofit;

    private RetrofitRxApiClient() {
        OkHttpClient apiClient = okHttpClient.newBuilder().addInterceptor(chain -> {
            HttpUrl base = host;
            if (base == null) {
                throw new IOException("platform host not set");
            }
            Request request = chain.request();
            Request.Builder builder = request.newBuilder().url(request.url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build());
            if (token != null) {
                builder.header("token", token);
            }
            return chain.proceed(builder.build());
        }).build();
        // "platform" is a placeholder: the interceptor puts the set host into each request
        retrofit = new Retrofit.Builder().baseUrl("http://platform/").client(apiClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitRxApiClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitRxApiClient.class) {
                if (instance == null) {
                    instance = new RetrofitRxApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * The platform host the account login was given: "host:port" or "http://host:port".
     */
    public static void setHost(String pHost) {
        host = HttpUrl.get(pHost.contains("://") ? pHost : "http://" + pHost);
    }

    /**
     * Token of the logged-in account, sent with each web API call (NetRepository.login sets it).
     */
    public static void setToken(String pToken) {
        token = pToken;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
