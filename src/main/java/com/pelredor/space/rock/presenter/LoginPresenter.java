/*
 * getCode requests a code for a phone, and login sends that code with the mobile number, while
 * getUserInfo and getCarList are plain reads. The methods do not call each other, so any order,
 * such as getCode before login, is left to the view. Every request builds its own ApiService proxy
 * and keeps its subscription in the inherited mCompositeDisposable.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.LoginContract;
import com.pelredor.space.rock.model.AuthCodeParam;
import com.pelredor.space.rock.model.CarListResponse;
import com.pelredor.space.rock.model.LoginParam;
import com.pelredor.space.rock.model.LoginResponse;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.model.UserResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

/**
 * LoginContract over Apis.ApiService; each call answers the view callback of the same name.
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * LoginParam is built as (authCode, 2, mobile). The fixed 2 sits between the caller's two
     * arguments and is never chosen by the caller. This call passes true to CustomSubscriber.
     */
    @Override
    public void login(String authCode, String mobile) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .login(new LoginParam(authCode, 2, mobile))
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<LoginResponse>(mView, true) {
                    @Override
                    public void onNext(LoginResponse response) {
                        mView.loginSuccess(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * AuthCodeParam gets the phone and a fixed 1. Unlike login, this call passes false to
     * CustomSubscriber.
     */
    @Override
    public void getCode(String phone) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .getCode(new AuthCodeParam(phone, 1))
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<SimpleResponse>(mView, false) {
                    @Override
                    public void onNext(SimpleResponse response) {
                        mView.getCodeSuccess(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * Takes no arguments, and the UserResponse goes to getUserInfoSuccess.
     */
    @Override
    public void getUserInfo() {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .getUserInfo()
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<UserResponse>(mView, false) {
                    @Override
                    public void onNext(UserResponse response) {
                        mView.getUserInfoSuccess(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * Makes the same request as InPutCarPresenter and ShoppingCarPresenter, answered through this
     * view's getCarListSuccess. Paging values pass through unchecked.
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
}
