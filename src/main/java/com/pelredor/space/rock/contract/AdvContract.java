/*
 * Pairs presenter calls for advertisement lists with two view callbacks that each receive a List
 * of AdvModel.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.AdvModel;

import java.util.List;

public class AdvContract {
    public interface View extends BaseView {

        void getAdvSuccess(List<AdvModel> model);
        void getAdvTopSuccess(List<AdvModel> model);
    }

    public interface Presenter extends RxPresenter<View> {

        /**
         * Takes a position string, while getAdvTop takes no argument and has its own callback.
         */
        void getAdvList(String position);

        void getAdvTop();

    }
}
