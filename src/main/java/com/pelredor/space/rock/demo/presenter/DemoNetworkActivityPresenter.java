/*
 * Sends the demo GET and POST requests with a name and age and routes each returned string to its
 * own view callback. Both methods build the same chain: create the service, apply the two
 * RxScheduler transformers, then subscribe with a CustomSubscriber whose onNext calls the view
 * before the base handler. Each subscription is kept in mCompositeDisposable.
 */
package com.pelredor.space.rock.demo.presenter;

import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.demo.DemoApis;
import com.pelredor.space.rock.demo.contract.DemoNetWorkActivityContract;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

public class DemoNetworkActivityPresenter extends BasePresenter<DemoNetWorkActivityContract.View> implements DemoNetWorkActivityContract.Presenter {
    @Override
    public void testGet(String name, int age) {
        mCompositeDisposable.add(mRetrofit.create(DemoApis.DemoService.class)
                .getTest(name, age)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .compose(RxScheduler.handleResult())
                .subscribeWith(new CustomSubscriber<String>(mView, true) {
                    @Override
                    public void onNext(String data) {
                        mView.getDataSuccess(data);
                        super.onNext(data);
                    }
                }));

    }

    @Override
    public void testPost(String name, int age) {
        mCompositeDisposable.add(mRetrofit.create(DemoApis.DemoService.class)
                .postTest(name, age)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .compose(RxScheduler.handleResult())
                .subscribeWith(new CustomSubscriber<String>(mView, true) {
                    @Override
                    public void onNext(String data) {
                        // POST results go to postDataSuccess rather than getDataSuccess, so the
                        // view can tell the two requests apart.
                        mView.postDataSuccess(data);
                        super.onNext(data);
                    }
                }));
    }
}
