/*
 * Base presenter that stores its view in takeView, gets Retrofit from NetworkManager when
 * constructed, and gathers Rx subscriptions that dropView clears.
 */
package com.pelredor.space.rock.base;

import com.pelredor.space.rock.network.NetworkManager;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Retrofit;

public abstract class BasePresenter<T extends BaseView> implements RxPresenter<T> {

    protected T mView;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    protected Retrofit mRetrofit = NetworkManager.getInstance().getRetrofit();

    @Override
    public void takeView(T view) {
        mView = view;
    }

    @Override
    public void dropView() {
        // clear disposes the current subscriptions but keeps the container usable, so the
        // presenter can take a view again.
        mCompositeDisposable.clear();
    }
}
