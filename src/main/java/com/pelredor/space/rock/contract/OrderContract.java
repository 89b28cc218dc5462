/*
 * Pairs address-list and order calls with their view callbacks; order takes an OrderParam.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.AddressListResponse;
import com.pelredor.space.rock.model.OrderParam;
import com.pelredor.space.rock.model.SimpleResponse;

import java.util.List;

public class OrderContract {

    public interface Presenter extends RxPresenter<View> {

        void getAddressList();

        void order(OrderParam param);
    }

    public interface View extends BaseView {

        /**
         * Same signature as the callback in AddressContract.View, taking a List of
         * AddressListResponse.
         */
        void getAddressListSuccess(List<AddressListResponse> model);

        void orderSuccess(SimpleResponse model);
    }

}
