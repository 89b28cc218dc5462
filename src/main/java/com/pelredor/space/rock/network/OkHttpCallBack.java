package com.pelredor.space.rock.network;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Answer of an OkHttpManager request, on the main thread; the type argument is what the JSON is
 * parsed into.
 */
public abstract class OkHttpCallBack<T> {

    final Type mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public abstract void onResponse(T response);

    public abstract void onError(String msg, int code);
}
