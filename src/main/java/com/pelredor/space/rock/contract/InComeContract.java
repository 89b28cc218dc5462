/*
 * Pairs getInComeList, which takes no arguments, with getInComeSuccess, which receives an
 * InComeResponse.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.InComeResponse;

public class InComeContract {
    public interface View extends BaseView {

        void getInComeSuccess(InComeResponse response);
    }

    public interface Presenter extends RxPresenter<View> {

        void getInComeList();

    }
}
