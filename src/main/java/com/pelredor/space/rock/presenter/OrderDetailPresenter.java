/*
 * Fetches one order's details by id and passes them to the view's orderDetailSuccess.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.OrderDetailContract;
import com.pelredor.space.rock.model.OrderDetailResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

/**
 * OrderDetailContract over Apis.ApiService; each call answers the view callback of the same name.
 */
public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View> implements OrderDetailContract.Presenter {

    /**
     * The String id goes to the orderDetail endpoint unchecked. This read passes false to
     * CustomSubscriber, and the view gets the response before super.onNext runs.
     */
    @Override
    public void getOrderDetail(String id) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .orderDetail(id)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<OrderDetailResponse>(mView, false) {
                    @Override
                    public void onNext(OrderDetailResponse response) {
                        mView.orderDetailSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
