/*
 * Pairs cart calls for listing with paging, deleting and changing item counts with their view
 * callbacks; deleting and changing take DeleteCarParam and OptionCarParam objects.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.CarListResponse;
import com.pelredor.space.rock.model.DeleteCarParam;
import com.pelredor.space.rock.model.OptionCarParam;
import com.pelredor.space.rock.model.SimpleResponse;

public class ShoppingCarContract {
    public interface View extends BaseView {

        void getCarListSuccess(CarListResponse response);
        void deleteCarSuccess(SimpleResponse response);

        void optionSuccess(SimpleResponse response);
    }

    public interface Presenter extends RxPresenter<View> {

        void deleteCar(DeleteCarParam param);

        /**
         * Takes the same pageNum and pageSize pair as getCarList in InPutCarContract.
         */
        void getCarList(int pageNum, int pageSize);

        void optionCarNum(OptionCarParam param);
    }
}
