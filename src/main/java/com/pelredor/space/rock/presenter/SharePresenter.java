/*
 * Loads the myShare list and passes it to the view's getShareSuccess.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.Constants;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.ShareContract;
import com.pelredor.space.rock.model.ShareModelResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

/**
 * ShareContract over Apis.ApiService; each call answers the view callback of the same name.
 */
public class SharePresenter extends BasePresenter<ShareContract.View> implements ShareContract.Presenter {

    /**
     * Always requests page Constants.START_PAGE of Constants.PAGE_SIZE items. There is no page
     * argument, so later pages cannot be reached through this method. CustomSubscriber gets false.
     */
    @Override
    public void shareList() {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .myShare(Constants.START_PAGE, Constants.PAGE_SIZE)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<ShareModelResponse>(mView, false) {
                    @Override
                    public void onNext(ShareModelResponse response) {
                        mView.getShareSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
