/*
 * Each method builds an Apis.ApiService proxy from the inherited mRetrofit, calls one endpoint,
 * composes in the RxScheduler transformer, and subscribes a CustomSubscriber bound to mView. The
 * resulting disposable goes into the inherited mCompositeDisposable, which is the only state the
 * calls share. The list read passes false to CustomSubscriber, and the three writes pass true.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.AddressContract;
import com.pelredor.space.rock.model.AddAddressParam;
import com.pelredor.space.rock.model.AddressListResponse;
import com.pelredor.space.rock.model.DeleteAddressParam;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

import java.util.List;

/**
 * AddressContract over Apis.ApiService; each call answers the view callback of the same name.
 * A new address has no id yet.
 */
public class AddressPresenter extends BasePresenter<AddressContract.View> implements AddressContract.Presenter {

    /**
     * Fetches all saved addresses as a list. Nothing here filters or sorts it, so the view gets
     * the list in the server's order.
     */
    @Override
    public void getAddressList() {
        // mRetrofit.create builds a fresh service proxy on every call. Keeping the disposable in
        // mCompositeDisposable lets a clear of that container cancel this request while it is in
        // flight.
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .getAddressList()
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<List<AddressListResponse>>(mView, false) {
                    @Override
                    public void onNext(List<AddressListResponse> response) {
                        // The view is given the response before super.onNext runs the base
                        // subscriber's own handling.
                        mView.getAddressListSuccess(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * The arguments land in AddAddressParam as (address, id, linkPhone, receiver, status), so the
     * id slot is second even though this method takes no id.
     */
    @Override
    public void addAddress(String address, String linkPhone, String receiver, int status) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .addAddress(new AddAddressParam(address, "", linkPhone, receiver, status))
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<SimpleResponse>(mView, true) {
                    @Override
                    public void onNext(SimpleResponse response) {
                        mView.addAddressSuccess(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * Builds the same AddAddressParam as addAddress, with the caller's id in the second slot, and
     * sends it to optionAddress instead. The id is passed through with no null check.
     */
    @Override
    public void optionAddress(String address, String id, String linkPhone, String receiver, int status) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .optionAddress(new AddAddressParam(address, id, linkPhone, receiver, status))
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<SimpleResponse>(mView, true) {
                    @Override
                    public void onNext(SimpleResponse response) {
                        mView.optionAddressSuccess(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * Takes the id as an int, unlike the String id of optionAddress, and wraps it in
     * DeleteAddressParam.
     */
    @Override
    public void deleteAddress(int id) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .deleteAddress(new DeleteAddressParam(id))
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<SimpleResponse>(mView, true) {
                    @Override
                    public void onNext(SimpleResponse response) {
                        mView.deleteAddressSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
