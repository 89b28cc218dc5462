/*
 * Sends GET requests through its own OkHttpClient, resolving the path against Apis.BASE_URL and
 * adding params as query parameters. Each answer is parsed by Gson into the callback's type
 * argument and posted to the main looper, so both callbacks run on the main thread. onError gets
 * code -1 when no response came. For a non-2xx answer it gets the HTTP code with the server's msg
 * or the status message. For a body Gson cannot parse it gets the HTTP code with the parse error.
 */
package com.pelredor.space.rock.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pelredor.space.rock.Apis;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain GETs relative to Apis.BASE_URL, parsed with Gson and answered on the main thread.
 */
public class OkHttpManager {

    private static OkHttpManager instance;
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper; every callback is posted through it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    public <T> void get(String path, Map<String, String> params, final OkHttpCallBack<T> callBack) {
        HttpUrl.Builder url = HttpUrl.parse(Apis.BASE_URL).resolve(path).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        mClient.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a request that got no HTTP response at all.
                mHandler.post(() -> callBack.onError(e.getMessage(), -1));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both the error and
                // the success path.
                String body = response.body().string();
                int code = response.code();
                // isSuccessful covers codes 200 to 299 only.
                if (!response.isSuccessful()) {
                    String msg;
                    try {
                        msg = new JsonParser().parse(body).getAsJsonObject().get("msg").getAsString();
                    } catch (Exception e) {
                        // Falls back to the HTTP status text when the error body is not JSON or
                        // has no msg.
                        msg = response.message();
                    }
                    final String error = msg;
                    mHandler.post(() -> callBack.onError(error, code));
                    return;
                }
                try {
                    // mType is the type argument of the callback's anonymous subclass, for example
                    // Result<List<DemoItem>>.
                    final T result = mGson.fromJson(body, callBack.mType);
                    mHandler.post(() -> callBack.onResponse(result));
                } catch (Exception e) {
                    mHandler.post(() -> callBack.onError(e.getMessage(), code));
                }
            }
        });
    }
}
