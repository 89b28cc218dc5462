/*
 * Makes three independent requests on the same ApiService. Two are reads, checkCause and
 * getWallet, which pass false to CustomSubscriber, and one is the joinCause write, which passes
 * true. None of them depends on another's result, and the only shared state is the inherited
 * mCompositeDisposable that holds each subscription.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.CauseContract;
import com.pelredor.space.rock.model.CauseResponse;
import com.pelredor.space.rock.model.JoinCauseParam;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.model.WalletResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

/**
 * CauseContract over Apis.ApiService; each call answers the view callback of the same name.
 */
public class CausePresenter extends BasePresenter<CauseContract.View> implements CauseContract.Presenter {

    /**
     * Takes no input. The CauseResponse goes to checkSuccess, not to a callback named after this
     * method.
     */
    @Override
    public void checkCause() {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .checkCause()
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<CauseResponse>(mView, false) {
                    @Override
                    public void onNext(CauseResponse response) {
                        mView.checkSuccess(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * The WalletResponse reaches getWalletSuccess before super.onNext, which keeps the view code
     * ahead of the base handling.
     */
    @Override
    public void getWallet() {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .getWallet()
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<WalletResponse>(mView, false) {
                    @Override
                    public void onNext(WalletResponse response) {
                        mView.getWalletSuccess(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * The six strings go into JoinCauseParam in exactly the parameter order, so swapping two
     * arguments at a call site changes which fields are sent. None of them is checked for null or
     * blank here.
     */
    @Override
    public void joinCause(String applyReason, String industy, String linkAddress, String linkPhone, String linkUser, String masterWork) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .joinCause(new JoinCauseParam(applyReason, industy, linkAddress, linkPhone, linkUser, masterWork))
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<SimpleResponse>(mView, true) {
                    @Override
                    public void onNext(SimpleResponse response) {
                        mView.joinSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
