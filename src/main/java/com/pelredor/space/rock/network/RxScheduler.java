package com.pelredor.space.rock.network;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxScheduler {

    /**
     * Works on the io scheduler and delivers on the main thread.
     */
    public static <T> FlowableTransformer<T, T> flowableTransformerIoToMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Hands on a successful Result's data; a failed one becomes a ResultException.
     */
    public static <T> FlowableTransformer<Result<T>, T> handleResult() {
        return upstream -> upstream.flatMap(result -> result.getCode() == 200
                ? Flowable.just(result.getData())
                : Flowable.<T>error(new ResultException(result.getMsg(), result.getCode())));
    }

    public static class ResultException extends RuntimeException {
        final int code;

        ResultException(String msg, int code) {
            super(msg);
            this.code = code;
        }
    }
}
