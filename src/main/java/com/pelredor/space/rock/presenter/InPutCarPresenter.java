/*
 * Pairs a paged car-list read with a write that submits an InPutCarParam. Each call goes through a
 * fresh ApiService proxy, and every subscription is held in the inherited mCompositeDisposable.
 * The read passes false to CustomSubscriber, and the write passes true.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.InPutCarContract;
import com.pelredor.space.rock.model.CarListResponse;
import com.pelredor.space.rock.model.InPutCarParam;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

/**
 * InPutCarContract over Apis.ApiService; each call answers the view callback of the same name.
 */
public class InPutCarPresenter extends BasePresenter<InPutCarContract.View> implements InPutCarContract.Presenter {

    /**
     * pageNum and pageSize go to getCarList as given, with no range check, so the caller decides
     * the paging.
     */
    @Override
    public void getCarList(int pageNum, int pageSize) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .getCarList(pageNum, pageSize)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<CarListResponse>(mView, false) {
                    @Override
                    public void onNext(CarListResponse response) {
                        mView.getCarListSuccess(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * The caller's InPutCarParam is sent as is through the inputCar endpoint, and the result
     * reaches inPutCarSuccess before the base onNext.
     */
    @Override
    public void inPutCar(InPutCarParam param) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .inputCar(param)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<SimpleResponse>(mView, true) {
                    @Override
                    public void onNext(SimpleResponse response) {
                        mView.inPutCarSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
