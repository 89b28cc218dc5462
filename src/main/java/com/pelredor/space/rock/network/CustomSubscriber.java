package com.pelredor.space.rock.network;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelredor.space.rock.base.BaseView;

import io.reactivex.subscribers.ResourceSubscriber;
import retrofit2.HttpException;

/**
 * Shows and hides the view's progress when asked. A failure the server answered goes to onErrorInfo
 * with the server's message and code, any other failure to onError.
 */
public class CustomSubscriber<T> extends ResourceSubscriber<T> {

    private BaseView mView;
    private boolean mShowProgress;

    public CustomSubscriber(BaseView view, boolean showProgress) {
        mView = view;
        mShowProgress = showProgress;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mShowProgress) {
            mView.showProgress();
        }
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        if (mShowProgress) {
            mView.hideProgress();
        }
        if (e instanceof RxScheduler.ResultException) {
            mView.onErrorInfo(e.getMessage(), ((RxScheduler.ResultException) e).code);
        } else if (e instanceof HttpException) {
            String msg = e.getMessage();
            try {
                JsonObject body = new JsonParser().parse(((HttpException) e).response().errorBody().string()).getAsJsonObject();
                msg = body.get("msg").getAsString();
            } catch (Exception ignored) {
            }
            mView.onErrorInfo(msg, ((HttpException) e).code());
        } else {
            // No answer from the server (no connection, unreadable body): there is no code.
            mView.onError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        if (mShowProgress) {
            mView.hideProgress();
        }
    }
}
