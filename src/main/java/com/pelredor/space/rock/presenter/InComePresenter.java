/*
 * Fetches the income log once per getInComeList call and hands the response to the view.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.Constants;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.InComeContract;
import com.pelredor.space.rock.model.InComeResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

/**
 * InComeContract over Apis.ApiService; each call answers the view callback of the same name.
 * Type 0 asks for the whole log, incoming and outgoing.
 */
public class InComePresenter extends BasePresenter<InComeContract.View> implements InComeContract.Presenter {

    /**
     * Always asks for page Constants.START_PAGE with Constants.PAGE_SIZE rows. With no page
     * argument, later pages cannot be requested through this method. CustomSubscriber gets false,
     * and the view receives the response before super.onNext runs.
     */
    @Override
    public void getInComeList() {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .getInCome(0, Constants.START_PAGE, Constants.PAGE_SIZE)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<InComeResponse>(mView, false) {
                    @Override
                    public void onNext(InComeResponse response) {
                        mView.getInComeSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
