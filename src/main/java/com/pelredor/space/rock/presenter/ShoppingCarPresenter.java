/*
 * Combines one paged read with two writes. getCarList fetches a page of the car list, while
 * deleteCar and optionCarNum send the caller's DeleteCarParam or OptionCarParam unchanged. The
 * writes pass true to CustomSubscriber and the read passes false. No call here refreshes the list,
 * so after a write the view must call getCarList again to see the change.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.ShoppingCarContract;
import com.pelredor.space.rock.model.CarListResponse;
import com.pelredor.space.rock.model.DeleteCarParam;
import com.pelredor.space.rock.model.OptionCarParam;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

/**
 * ShoppingCarContract over Apis.ApiService; each call answers the view callback of the same name.
 */
public class ShoppingCarPresenter extends BasePresenter<ShoppingCarContract.View> implements ShoppingCarContract.Presenter {

    /**
     * The result goes to deleteCarSuccess, and the list shown in the view is not touched here.
     */
    @Override
    public void deleteCar(DeleteCarParam param) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .deleteCar(param)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<SimpleResponse>(mView, true) {
                    @Override
                    public void onNext(SimpleResponse response) {
                        mView.deleteCarSuccess(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * pageNum and pageSize pass through with no range check.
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
     * Answers through optionSuccess, not optionCarNumSuccess, so a view that wires its callbacks
     * by name must use that one.
     */
    @Override
    public void optionCarNum(OptionCarParam param) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .optionCarNum(param)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<SimpleResponse>(mView, true) {
                    @Override
                    public void onNext(SimpleResponse response) {
                        mView.optionSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
