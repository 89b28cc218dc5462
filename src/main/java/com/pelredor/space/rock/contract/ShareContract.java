/*
 * Pairs shareList, which takes no arguments, with getShareSuccess, which receives a
 * ShareModelResponse.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.ShareModelResponse;

public class ShareContract {
    /**
     * 推广相关
     */

    public interface View extends BaseView {

        void getShareSuccess(ShareModelResponse model);

    }

    public interface Presenter extends RxPresenter<View> {

        void shareList();

    }
}
