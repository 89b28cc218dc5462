/*
 * Pairs one presenter call, bindCause with a code string, with one view callback, bindSuccess,
 * which receives a SimpleResponse; both build on the shared base types.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.SimpleResponse;

public class BindCauseContract {
    public interface View extends BaseView {

        void bindSuccess(SimpleResponse response);
    }

    public interface Presenter extends RxPresenter<View> {

        void bindCause(String code);

    }
}
