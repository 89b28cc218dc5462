/*
 * Loads advertisement lists through one getAdv endpoint for two view callbacks. The method that is
 * called picks the callback, so the view can tell the home banner apart from other positions. The
 * requests share only the inherited mCompositeDisposable.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.AdvContract;
import com.pelredor.space.rock.model.AdvModel;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

import java.util.List;

/**
 * AdvContract over Apis.ApiService; each call answers the view callback of the same name.
 */
public class AdvPresenter extends BasePresenter<AdvContract.View> implements AdvContract.Presenter {

    /**
     * Position code of the home banner.
     */
    private static final String HOME_BANNER = "SYLB";

    /**
     * Passes the caller's position code straight to getAdv and reports through getAdvSuccess. A
     * null or unknown code is not checked here.
     */
    @Override
    public void getAdvList(String position) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .getAdv(position)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<List<AdvModel>>(mView, false) {
                    @Override
                    public void onNext(List<AdvModel> response) {
                        mView.getAdvSuccess(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * Fixed to HOME_BANNER, so getAdvTop() becomes getAdv(HOME_BANNER) and lands in
     * getAdvTopSuccess. Calling getAdvList(HOME_BANNER) would fetch the same data but reach the
     * other callback.
     */
    @Override
    public void getAdvTop() {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .getAdv(HOME_BANNER)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<List<AdvModel>>(mView, false) {
                    @Override
                    public void onNext(List<AdvModel> response) {
                        mView.getAdvTopSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
