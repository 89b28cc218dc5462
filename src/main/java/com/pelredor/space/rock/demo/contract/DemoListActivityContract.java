/*
 * Declares the paged list screen's view callback and presenter request; the view's success
 * callback defaults to doing nothing, so a view may omit it.
 */
package com.pelredor.space.rock.demo.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.demo.model.DemoItem;

import java.util.List;

public class DemoListActivityContract {
    public interface View extends BaseView {
        /**
         * @param page 当前是第几页
         */
        default void getDataSuccess(List<DemoItem> items, int page) {
        }
    }

    public interface Presenter extends RxPresenter<View> {
        /**
         * The page number is passed back unchanged to getDataSuccess.
         */
        void getListData(int page, int pageSize);
    }
}
