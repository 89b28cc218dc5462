/*
 * Sends the exit request and reports its result to the view through exitSuccess.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.MeContract;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

/**
 * MeContract over Apis.ApiService; each call answers the view callback of the same name.
 */
public class MePresenter extends BasePresenter<MeContract.View> implements MeContract.Presenter {

    /**
     * Takes no input, and CustomSubscriber gets true. The disposable joins mCompositeDisposable,
     * so clearing that container cancels the request if it is still running.
     */
    @Override
    public void exit() {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .exit()
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<SimpleResponse>(mView, true) {
                    @Override
                    public void onNext(SimpleResponse response) {
                        mView.exitSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
