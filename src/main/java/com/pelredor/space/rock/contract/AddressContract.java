/*
 * Pairs address callbacks with presenter calls for listing, adding, changing and deleting
 * addresses; the list arrives as a List of AddressListResponse, and each change reports back with
 * a SimpleResponse.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.AddressListResponse;
import com.pelredor.space.rock.model.SimpleResponse;

import java.util.List;

public class AddressContract {
    public interface View extends BaseView {

        void getAddressListSuccess(List<AddressListResponse> model);

        void addAddressSuccess(SimpleResponse model);
        void optionAddressSuccess(SimpleResponse model);

        void deleteAddressSuccess(SimpleResponse model);
    }

    public interface Presenter extends RxPresenter<View> {

        void getAddressList();

        void addAddress(  String address,
                   String linkPhone,
                   String receiver,
                   int status);

        /**
         * Takes the same fields as addAddress plus an id, passed here as a String while
         * deleteAddress takes an int.
         */
        void optionAddress( String address, String id,
                            String linkPhone,
                            String receiver,
                            int status);

        void deleteAddress(int id);
    }
}
