/*
 * Pairs getOrderDetail, which takes a String id, with orderDetailSuccess, which receives an
 * OrderDetailResponse.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.OrderDetailResponse;

public class OrderDetailContract {
    public interface Presenter extends RxPresenter<View> {

        void getOrderDetail(String id);
    }

    public interface View extends BaseView {

        void orderDetailSuccess(OrderDetailResponse model);
    }

}
