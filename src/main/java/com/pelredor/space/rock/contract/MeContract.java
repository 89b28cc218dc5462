/*
 * Pairs a no-argument exit call with exitSuccess, which receives a SimpleResponse.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.SimpleResponse;

public class MeContract {
    public interface Presenter extends RxPresenter<View> {

        void exit();
    }

    public interface View extends BaseView {

        void exitSuccess(SimpleResponse msg);
    }
}
