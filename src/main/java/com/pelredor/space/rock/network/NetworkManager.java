/*
 * Builds one OkHttpClient for the app and hands out a Retrofit over it with Gson conversion and
 * RxJava2 call adapters. The client has a disk cache, TokenInterceptor and CacheInterceptor.
 */
package com.pelredor.space.rock.network;

import com.pelredor.space.rock.App;
import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.network.Interceptor.CacheInterceptor;
import com.pelredor.space.rock.network.Interceptor.TokenInterceptor;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit the presenters share, on Apis.BASE_URL.
 */
public class NetworkManager {

    private static NetworkManager instance;
    private OkHttpClient mClient;
    private Retrofit mRetrofit;

    /**
     * Synchronized lazy creation, so only one client and one cache directory are set up.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    private NetworkManager() {
        CacheInterceptor cacheInterceptor = new CacheInterceptor();
        // The cache holds 10 * 1024 * 1024 = 10,485,760 bytes under the cache dir's http folder.
        // The same CacheInterceptor is added at both levels. As an application interceptor it sees
        // every call once, before the cache. As a network interceptor it sees only calls that
        // reach the network, before their responses are cached.
        mClient = new OkHttpClient.Builder()
                .cache(new Cache(new File(App.getContext().getCacheDir(), "http"), 10 * 1024 * 1024))
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .build();
    }

    /**
     * Synchronized so concurrent callers never build two Retrofits at once or see a half-built
     * one.
     */
    public synchronized Retrofit getRetrofit() {
        // Built again only when Apis.BASE_URL has been pointed elsewhere.
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(Apis.BASE_URL)) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(Apis.BASE_URL)
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
}
