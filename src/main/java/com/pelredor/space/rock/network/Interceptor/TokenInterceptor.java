/*
 * Attaches a stored login token as the Authorization header. When the URL already carries query
 * parameters, it also appends a SHA-1 "sign" parameter computed over them. Without a stored token,
 * the request passes through untouched. The signature is built from the original URL before sign
 * is added, so sign itself is never part of the hashed text.
 */
package com.pelredor.space.rock.network.Interceptor;

import android.text.TextUtils;

import com.pelredor.space.rock.App;
import com.pelredor.space.rock.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        HttpUrl originalUrl = request.url();

        HttpUrl.Builder urlBuilder = originalUrl
                .newBuilder();

        //判断是否有登录token
        if (SharedPreferenceUtils.hasValue(App.getContext(),"token")){

            Request requestWithToken = request
                    .newBuilder()
                    .addHeader("Authorization", SharedPreferenceUtils.getValue(App.getContext(),"token"))
                    .build();

            // Requests without query parameters get only the Authorization header and no sign
            // parameter.
            if (!originalUrl.queryParameterNames().isEmpty()){
                ArrayList parmarsList = new ArrayList();
                for (int i = 0; i < originalUrl.queryParameterNames().size(); i++) {
                    String key = originalUrl.queryParameterName(i);
                    // Parameters whose value is empty or absent are left out of the signed string,
                    // though they stay in the URL.
                    if (!TextUtils.isEmpty(originalUrl.queryParameter(key))){
                        parmarsList.add(key+"="+originalUrl.queryParameter(key));
                    }
                }
                // Sorting the "key=value" strings makes the signature independent of parameter
                // order; for example, b=2 and a=1 become "a=1&b=2".
                Collections.sort(parmarsList);
                StringBuilder buffer=new StringBuilder();
                for (int i = 0; i < parmarsList.size(); i++) {
                    // Puts "&" between entries but none after the last one.
                    if (i==parmarsList.size()-1){
                        buffer.append((String) parmarsList.get(i));
                    }else {
                        buffer.append((String) parmarsList.get(i));
                        buffer.append("&");
                    }
                }
                // The 20-byte SHA-1 digest becomes a 40-character lowercase hex string.
                String encode = new String(Hex.encodeHex(DigestUtils.sha1(buffer.toString())));

                // 签名参数
                urlBuilder.addQueryParameter("sign",encode);

                //更换url
                HttpUrl authorizedUrl = urlBuilder.build();
                // Built from requestWithToken rather than request so the Authorization header
                // survives the URL swap.
                Request requestUrl = requestWithToken.newBuilder().url(authorizedUrl).build();
                return chain.proceed(requestUrl);
            }
            return chain.proceed(requestWithToken);
        } else {
            return chain.proceed(request);
        }



    }
}
