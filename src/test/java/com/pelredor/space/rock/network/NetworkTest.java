/*
 * Tests the HTTP layer against the server that TestShop runs. OkHttpManager makes one list GET and
 * two detail GETs, and ShoppingCarPresenter makes a logged-in cart query. Every callback and view
 * method writes into one shared Recorder, keyed by callback name. The test thread blocks in
 * Recorder.args or await until the expected key appears. Each OkHttp callback also records whether
 * it ran on the main looper, so the tests check both the parsed content and the delivering thread.
 */
package com.pelredor.space.rock.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.contract.ShoppingCarContract;
import com.pelredor.space.rock.model.CarListResponse;
import com.pelredor.space.rock.model.MainSortModel;
import com.pelredor.space.rock.model.ShoppingDetailResponse;
import com.pelredor.space.rock.presenter.ShoppingCarPresenter;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Shared by every callback and by the proxied view. A name that is recorded twice keeps only
     * its latest arguments.
     */
    private final Recorder r = new Recorder();

    @Before
    public void setUp() {
        // Runs before each test.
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
                        // Stored under "onErrorInfo", which Recorder.args also watches. A failed
                        // list call therefore ends the wait and fails with its message instead of
                        // timing out.
                        r.record("onErrorInfo", msg, code);
                    }
                });
        // list[0] is the parsed list and list[1] is the main-thread flag recorded in onResponse.
        Object[] list = r.args("onResponse");
        assertTrue(((List<MainSortModel>) list[0]).size() >= 9);
        assertEquals("前沿科技", ((List<MainSortModel>) list[0]).get(8).getName());
        assertEquals(true, list[1]);

        // Both requests go out before any waiting: "1001" is expected to succeed and "9" to fail
        // with 404. The results land under different keys, so their order of arrival does not
        // matter.
        for (String id : new String[]{"1001", "9"}) {
            OkHttpManager.getInstance().get(Apis.GET_SHOPPING_DETAIL, Collections.singletonMap("id", id),
                    new OkHttpCallBack<ShoppingDetailResponse>() {
                        @Override
                        public void onResponse(ShoppingDetailResponse response) {
                            r.record("onResponse", response, Looper.myLooper() == Looper.getMainLooper());
                        }

                        @Override
                        public void onError(String msg, int code) {
                            // Stored under "onError" rather than "onErrorInfo", so this expected
                            // failure does not end the wait for "onResponse" below. The fourth
                            // slot is the main-thread flag checked at the end.
                            r.record("onError", msg, code, Looper.myLooper() == Looper.getMainLooper());
                        }
                    });
        }
        ShoppingDetailResponse detail = r.await("onResponse");
        assertEquals(1001, detail.getGoodsDetail().getItemId());
        assertEquals(4, detail.getSpecsSku().size());
        // args removes the key it returns, so each recorded result is read once. Here missing is
        // msg, code and the thread flag.
        Object[] missing = r.args("onError");
        assertEquals("商品不存在", missing[0]);
        assertEquals(404, missing[1]);
        assertEquals(true, missing[2]);
    }

    @Test
    public void loggedInQueryIsSignedAndAccepted() {
        // A fresh user is expected to have an empty cart, hence the total of 0 below.
        TestShop.freshUser();
        ShoppingCarPresenter cart = new ShoppingCarPresenter();
        // The view is a Recorder proxy, so each View method the presenter calls is stored under
        // its own name. The success result arrives under "getCarListSuccess".
        cart.takeView(r.view(ShoppingCarContract.View.class));
        cart.getCarList(1, 100);
        assertEquals(0, r.<CarListResponse>await("getCarListSuccess").getTotal());
    }
}
