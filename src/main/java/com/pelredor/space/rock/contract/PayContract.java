/*
 * Pairs two payment calls with one view callback each.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.model.wx.WxPayResponse;

public class PayContract {
    public interface View extends BaseView {

        void paySuccess(SimpleResponse model);

        void wxPaySuccess(WxPayResponse model);

    }

    public interface Presenter extends RxPresenter<View> {

        /**
         * pay and wxPay take the same number string and int type; only the callback differs, with
         * wxPaySuccess receiving a WxPayResponse.
         */
        void pay(String no, int type);

        void wxPay(String no, int type);
    }
}
