/*
 * Sends a new nickname and avatar for the user and reports the result through upDateInfoSuccess.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.UserContract;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.model.UpDateInfoParam;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

/**
 * UserContract over Apis.ApiService; each call answers the view callback of the same name.
 */
public class UpDateInfoPresenter extends BasePresenter<UserContract.View> implements UserContract.Presenter {

    /**
     * Both values go into UpDateInfoParam in (nickname, avatar) order with no null or blank check.
     * This write passes true to CustomSubscriber and runs the view callback before super.onNext.
     */
    @Override
    public void upDateInfo(String nickname, String avatar) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .upDateUserInfo(new UpDateInfoParam(nickname, avatar))
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<SimpleResponse>(mView, true) {
                    @Override
                    public void onNext(SimpleResponse response) {
                        mView.upDateInfoSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
