package com.pelredor.space.rock.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.contract.LoginContract;
import com.pelredor.space.rock.contract.ShoppingCarContract;
import com.pelredor.space.rock.demo.contract.DemoListActivityContract;
import com.pelredor.space.rock.demo.contract.DemoNetWorkActivityContract;
import com.pelredor.space.rock.demo.model.DemoItem;
import com.pelredor.space.rock.demo.presenter.DemoListActivityPresenter;
import com.pelredor.space.rock.demo.presenter.DemoNetworkActivityPresenter;
import com.pelredor.space.rock.model.CarListResponse;
import com.pelredor.space.rock.model.MainSortModel;
import com.pelredor.space.rock.model.ShoppingDetailResponse;
import com.pelredor.space.rock.presenter.LoginPresenter;
import com.pelredor.space.rock.presenter.ShoppingCarPresenter;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private final Recorder r = new Recorder();

    @Before
    public void setUp() {
        TestShop.start();
    }

    /** Each callback is recorded with whether it ran on the main thread. */
    @Test
    @SuppressWarnings("unchecked")
    public void okHttpGetParsesListAndDetailOnTheMainThread() {
        OkHttpManager.getInstance().get(Apis.GET_MAIN_SORT, Collections.singletonMap("id", "13"),
                new OkHttpCallBack<List<MainSortModel>>() {
                    @Override
                    public void onResponse(List<MainSortModel> response) {
                        r.record("onResponse", response, Looper.myLooper() == Looper.getMainLooper());
                    }

                    @Override
                    public void onError(String msg, int code) {
                        r.record("onErrorInfo", msg, code);
                    }
                });
        Object[] list = r.args("onResponse");
        assertTrue(((List<MainSortModel>) list[0]).size() >= 9);
        assertEquals("前沿科技", ((List<MainSortModel>) list[0]).get(8).getName());
        assertEquals(true, list[1]);

        for (String id : new String[]{"1001", "9"}) {
            OkHttpManager.getInstance().get(Apis.GET_SHOPPING_DETAIL, Collections.singletonMap("id", id),
                    new OkHttpCallBack<ShoppingDetailResponse>() {
                        @Override
                        public void onResponse(ShoppingDetailResponse response) {
                            r.record("onResponse", response, Looper.myLooper() == Looper.getMainLooper());
                        }

                        @Override
                        public void onError(String msg, int code) {
                            r.record("onError", msg, code, Looper.myLooper() == Looper.getMainLooper());
                        }
                    });
        }
        ShoppingDetailResponse detail = r.await("onResponse");
        assertEquals(1001, detail.getGoodsDetail().getItemId());
        assertEquals(4, detail.getSpecsSku().size());
        Object[] missing = r.args("onError");
        assertEquals("商品不存在", missing[0]);
        assertEquals(404, missing[1]);
        assertEquals(true, missing[2]);
    }

    @Test
    public void loggedInQueryIsSignedAndAccepted() {
        TestShop.login(PresentersTest.freshMobile());
        ShoppingCarPresenter cart = new ShoppingCarPresenter();
        cart.takeView(r.view(ShoppingCarContract.View.class));
        cart.getCarList(1, 100);
        assertEquals(0, r.<CarListResponse>await("getCarListSuccess").getTotal());
    }

    @Test
    public void wrongSmsCodeReachesOnErrorInfoWithTheServersMessage() {
        String mobile = PresentersTest.freshMobile();
        LoginPresenter login = new LoginPresenter();
        login.takeView(r.view(LoginContract.View.class));
        login.getCode(mobile);
        r.await("getCodeSuccess");
        String wrong = TestShop.server().smsCode(mobile).equals("000000") ? "111111" : "000000";
        login.login(wrong, mobile);
        Object[] error = r.args("onErrorInfo");
        assertEquals("验证码错误", error[0]);
        assertEquals(400, error[1]);
        assertTrue(r.seen.containsKey("showProgress") && r.seen.containsKey("hideProgress"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void demoResultsHandOnTheirDataAndAFailedResultIsAnError() {
        DemoNetworkActivityPresenter network = new DemoNetworkActivityPresenter();
        network.takeView(r.view(DemoNetWorkActivityContract.View.class));
        network.testGet("张三", 28);
        assertEquals("GET 收到: 张三, 28 岁", r.await("getDataSuccess"));
        network.testPost("李四", 32);
        assertEquals("POST 收到: 李四, 32 岁", r.await("postDataSuccess"));

        DemoListActivityPresenter list = new DemoListActivityPresenter();
        list.takeView(r.view(DemoListActivityContract.View.class));
        list.getListData(2, 10);
        Object[] page = r.args("getDataSuccess");
        assertEquals("示例条目 11", ((List<DemoItem>) page[0]).get(0).getTitle());
        assertEquals(2, page[1]);
        list.getListData(0, 10);
        Object[] error = r.args("onErrorInfo");
        assertEquals("页码不正确", error[0]);
        assertEquals(400, error[1]);
    }
}
