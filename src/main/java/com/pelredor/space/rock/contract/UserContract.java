/*
 * A view and presenter pair for updating the user's profile, built on the shared base types; the
 * success callback receives a SimpleResponse.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.SimpleResponse;

/**
 * upDateInfo takes nickname and avatar and reports through upDateInfoSuccess.
 */
public class UserContract {
    public interface View extends BaseView {

        void upDateInfoSuccess(SimpleResponse response);
    }

    public interface Presenter extends RxPresenter<View> {

        void upDateInfo(String nickname, String avatar);
    }
}
