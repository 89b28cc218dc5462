/*
 * Pairs login with an auth code and mobile number, code requests by phone, user info and a paged
 * car list with one view callback each. The callbacks receive LoginResponse, SimpleResponse,
 * UserResponse and CarListResponse.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.CarListResponse;
import com.pelredor.space.rock.model.LoginResponse;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.model.UserResponse;

public class LoginContract {
    public interface View extends BaseView {

        void loginSuccess(LoginResponse response);

        void getCodeSuccess(SimpleResponse response);

        void getUserInfoSuccess(UserResponse response);

        /**
         * Shares the CarListResponse type with ShoppingCarContract and InPutCarContract.
         */
        void getCarListSuccess(CarListResponse response);
    }

    public interface Presenter extends RxPresenter<View> {

        void login(String authCode, String mobile);

        void getCode(String phone);

        void getUserInfo();

        /**
         * Takes the same pageNum and pageSize arguments as the car list calls in the other contracts.
         */
        void getCarList(int pageNum, int pageSize);
    }
}
