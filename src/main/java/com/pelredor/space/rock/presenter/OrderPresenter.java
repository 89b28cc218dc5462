/*
 * getAddressList loads the saved addresses, the same request AddressPresenter makes, and order
 * submits an OrderParam built by the caller. The two calls are independent. The presenter keeps no
 * address between them, so the view has to carry the chosen address into the OrderParam.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.OrderContract;
import com.pelredor.space.rock.model.AddressListResponse;
import com.pelredor.space.rock.model.OrderParam;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

import java.util.List;

/**
 * OrderContract over Apis.ApiService; each call answers the view callback of the same name.
 */
public class OrderPresenter extends BasePresenter<OrderContract.View> implements OrderContract.Presenter {

    /**
     * This is a read, so CustomSubscriber gets false.
     */
    @Override
    public void getAddressList() {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .getAddressList()
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<List<AddressListResponse>>(mView, false) {
                    @Override
                    public void onNext(List<AddressListResponse> response) {
                        mView.getAddressListSuccess(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * The OrderParam is sent unchanged. This write passes true, and orderSuccess runs before the
     * base onNext.
     */
    @Override
    public void order(OrderParam param) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .order(param)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<SimpleResponse>(mView, true) {
                    @Override
                    public void onNext(SimpleResponse response) {
                        mView.orderSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
