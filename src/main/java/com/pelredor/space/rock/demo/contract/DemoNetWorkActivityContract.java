/*
 * Pairs the network demo's presenter requests, a GET and a POST each taking a name and age, with
 * separate view callbacks that receive the result string.
 */
package com.pelredor.space.rock.demo.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;

public class DemoNetWorkActivityContract {
    public interface View extends BaseView {
        void getDataSuccess(String result);

        void postDataSuccess(String result);

    }

    public interface Presenter extends RxPresenter<View> {
        void testGet(String name, int age);

        void testPost(String name, int age);
    }
}
