/*
 * A view and presenter pair for a paged order list, built on the shared base view and presenter
 * types.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.OrderListResponse;

/**
 * getOrderList takes pageNum and pageSize and answers orderListSuccess.
 */
public class OrderListContract {
    public interface View extends BaseView {

        /**
         * Receives one OrderListResponse rather than a List.
         */
        void orderListSuccess(OrderListResponse model);
    }

    public interface Presenter extends RxPresenter<View> {

        void getOrderList(int pageNum, int pageSize);
    }
}
