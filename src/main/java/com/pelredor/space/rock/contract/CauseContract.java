/*
 * Pairs three presenter calls, checking, fetching the wallet and joining, with one view callback
 * for each, receiving CauseResponse, WalletResponse and SimpleResponse.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.CauseResponse;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.model.WalletResponse;

public class CauseContract {
    public interface View extends BaseView {

        void checkSuccess(CauseResponse response);

        void getWalletSuccess(WalletResponse response);

        void joinSuccess(SimpleResponse response);
    }

    public interface Presenter extends RxPresenter<View> {

        void checkCause();

        void getWallet();

        /**
         * Six String parameters in this order: applyReason, industy, linkAddress, linkPhone,
         * linkUser, masterWork; since all share one type, callers must keep this order.
         */
        void joinCause(String applyReason, String industy, String linkAddress, String linkPhone, String linkUser, String masterWork);
    }
}
