/*
 * Sends one code to the bindCause endpoint wrapped in BindCauseParam and reports the result to the
 * view. The disposable is kept in the inherited mCompositeDisposable, so clearing that container
 * can cancel it along with the rest.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.BindCauseContract;
import com.pelredor.space.rock.model.BindCauseParam;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

/**
 * BindCauseContract over Apis.ApiService; each call answers the view callback of the same name.
 */
public class BindCausePresenter extends BasePresenter<BindCauseContract.View> implements BindCauseContract.Presenter {

    /**
     * The code goes through unchecked. CustomSubscriber gets true here, and on success the view
     * hears bindSuccess before the base onNext runs.
     */
    @Override
    public void bindCause(String code) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .bindCause(new BindCauseParam(code))
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<SimpleResponse>(mView, true) {
                    @Override
                    public void onNext(SimpleResponse response) {
                        mView.bindSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
