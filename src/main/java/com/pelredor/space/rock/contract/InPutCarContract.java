/*
 * Pairs a paged car-list request and an add call taking an InPutCarParam with their view
 * callbacks, receiving CarListResponse and SimpleResponse.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.CarListResponse;
import com.pelredor.space.rock.model.InPutCarParam;
import com.pelredor.space.rock.model.SimpleResponse;

public class InPutCarContract {
    public interface Presenter extends RxPresenter<View> {

        /**
         * Uses the same pageNum and pageSize pair as getCarList in ShoppingCarContract and
         * LoginContract.
         */
        void getCarList(int pageNum, int pageSize);

        void inPutCar(InPutCarParam param);
    }

    public interface View extends BaseView {

        void getCarListSuccess(CarListResponse response);

        void inPutCarSuccess(SimpleResponse response);
    }
}
