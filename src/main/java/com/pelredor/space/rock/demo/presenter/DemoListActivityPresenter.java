/*
 * Requests one page of demo items through the Retrofit demo service and hands the list to the view
 * together with the page it was asked for.
 */
package com.pelredor.space.rock.demo.presenter;

import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.demo.DemoApis;
import com.pelredor.space.rock.demo.contract.DemoListActivityContract;
import com.pelredor.space.rock.demo.model.DemoItem;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

import java.util.List;

public class DemoListActivityPresenter extends BasePresenter<DemoListActivityContract.View> implements DemoListActivityContract.Presenter {
    @Override
    public void getListData(final int currentPage, int pagesieze) {
        // Adding the subscription to mCompositeDisposable puts the request among the presenter's
        // disposables, so disposing that container cancels it while still in flight.
        mCompositeDisposable.add(mRetrofit.create(DemoApis.DemoService.class)
                .getListData(currentPage, pagesieze)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .compose(RxScheduler.handleResult())
                .subscribeWith(new CustomSubscriber<List<DemoItem>>(mView, false) {
                    @Override
                    public void onNext(List<DemoItem> demoItems) {
                        // currentPage is final so this anonymous subscriber can capture it; the
                        // view learns which page the items belong to.
                        mView.getDataSuccess(demoItems, currentPage);
                        // The view is notified first, then the base subscriber's own onNext runs.
                        super.onNext(demoItems);
                    }
                }));
    }
}
