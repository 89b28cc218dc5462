/*
 * Starts a payment for an order number in two ways: pay returns a SimpleResponse and wxPay returns
 * a WxPayResponse. Both build the same PayParam from (no, type) and differ only in endpoint and
 * response type.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.PayContract;
import com.pelredor.space.rock.model.PayParam;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.model.wx.WxPayResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

/**
 * PayContract over Apis.ApiService; each call answers the view callback of the same name.
 */
public class PayPresenter extends BasePresenter<PayContract.View> implements PayContract.Presenter {

    /**
     * no and type pass through unchecked, and CustomSubscriber gets true.
     */
    @Override
    public void pay(String no, int type) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .pay(new PayParam(no, type))
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<SimpleResponse>(mView, true) {
                    @Override
                    public void onNext(SimpleResponse response) {
                        mView.paySuccess(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * Builds the same PayParam as pay but sends it to wxPay. The typed WxPayResponse, not a
     * SimpleResponse, reaches wxPaySuccess before super.onNext.
     */
    @Override
    public void wxPay(String no, int type) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .wxPay(new PayParam(no, type))
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<WxPayResponse>(mView, true) {
                    @Override
                    public void onNext(WxPayResponse response) {
                        mView.wxPaySuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
