/*
 * Fetches one page of orders per call and hands each page to the view's orderListSuccess.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.OrderListContract;
import com.pelredor.space.rock.model.OrderListResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

/**
 * OrderListContract over Apis.ApiService; each call answers the view callback of the same name.
 */
public class OrderListPresenter extends BasePresenter<OrderListContract.View> implements OrderListContract.Presenter {

    /**
     * Paging is left to the caller: pageNum and pageSize go to getOrderList as given, with no
     * range check. Each call is a separate request and nothing accumulates here, so the view has
     * to merge the pages itself.
     */
    @Override
    public void getOrderList(int pageNum, int pageSize) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .getOrderList(pageNum, pageSize)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<OrderListResponse>(mView, false) {
                    @Override
                    public void onNext(OrderListResponse response) {
                        mView.orderListSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
