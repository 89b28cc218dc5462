/*
 * Changes how HTTP responses are cached depending on whether the device is online. When offline,
 * the outgoing request is forced to read from OkHttp's cache. The response's Cache-Control is then
 * rewritten: online responses get max-age 0, and offline ones may be served up to four weeks
 * stale.
 */
package com.pelredor.space.rock.network.Interceptor;

import com.pelredor.space.rock.App;
import com.pelredor.space.rock.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils.isNetworkConnected(App.getContext())) {
            // FORCE_CACHE makes OkHttp answer only from its cache, so the network is not tried
            // while disconnected.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response originalResponse = chain.proceed(request);
        if (NetworkUtils.isNetworkConnected(App.getContext())) {
            int maxAge = 0;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ,max-age=" + maxAge)
                    .build();
        } else {
            // 60*60*24*28 = 2,419,200 seconds, which is 28 days.
            int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }
}
