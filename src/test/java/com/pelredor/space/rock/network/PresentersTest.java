package com.pelredor.space.rock.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.contract.*;
import com.pelredor.space.rock.model.*;
import com.pelredor.space.rock.model.wx.WxPayResponse;
import com.pelredor.space.rock.presenter.*;
import com.pelredor.space.rock.utils.SharedPreferenceUtils;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each presenter's calls reach the stand-in and come back in the view callback of the same name.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {

    private final Recorder r = new Recorder();

    @Before
    public void setUp() {
        TestShop.start();
    }

    private <V extends BaseView, P extends RxPresenter<V>> P bind(P presenter, Class<V> view) {
        presenter.takeView(r.view(view));
        return presenter;
    }

    static String freshMobile() {
        return "137" + (10000000 + new Random().nextInt(89999999));
    }

    @Test
    public void catalogueAndAds() {
        AdvPresenter adv = bind(new AdvPresenter(), AdvContract.View.class);
        adv.getAdvTop();
        List<AdvModel> top = r.await("getAdvTopSuccess");
        assertEquals("SYLB", top.get(0).getPositionCode());
        adv.getAdvList("DBTJ");
        List<AdvModel> list = r.await("getAdvSuccess");
        assertEquals("DBTJ", list.get(0).getPositionCode());

        SortItemPresenter sort = bind(new SortItemPresenter(), SortItemContract.View.class);
        sort.getTag("126");
        List<TagResponse> tags = r.await("getTag");
        assertEquals(126, tags.get(0).getClassifyId());
        sort.getSortItem("126", 2);
        List<SortRightModel> goods = r.await("getSortItemSuccess");
        assertFalse(goods.isEmpty());
        assertEquals(1, goods.get(0).isNew());
    }

    @Test
    public void loginUserAndDeveloperProgramme() {
        String mobile = freshMobile();
        LoginPresenter login = bind(new LoginPresenter(), LoginContract.View.class);
        login.getCode(mobile);
        assertEquals("验证码已发送", r.<SimpleResponse>await("getCodeSuccess").getMsg());
        login.login(TestShop.server().smsCode(mobile), mobile);
        String token = r.<LoginResponse>await("loginSuccess").getToken();
        SharedPreferenceUtils.putValue(RuntimeEnvironment.getApplication(), "token", token);
        login.getCarList(1, 100);
        assertEquals(0, r.<CarListResponse>await("getCarListSuccess").getTotal());

        bind(new UpDateInfoPresenter(), UserContract.View.class).upDateInfo("石头", "http://img/a.jpg");
        r.await("upDateInfoSuccess");
        login.getUserInfo();
        UserResponse user = r.await("getUserInfoSuccess");
        assertEquals("石头", user.getNickname());
        assertEquals("http://img/a.jpg", user.getAvatar());

        bind(new BindCausePresenter(), BindCauseContract.View.class).bindCause("DEV8000");
        r.await("bindSuccess");
        CausePresenter cause = bind(new CausePresenter(), CauseContract.View.class);
        cause.joinCause("想加入", "零售", "上海市", "13912345678", "王五", "运营");
        r.await("joinSuccess");
        cause.checkCause();
        CauseResponse joined = r.await("checkSuccess");
        assertEquals("零售", joined.getIndusty());
        assertEquals("王五", joined.getLinkUser());
        assertEquals("运营", joined.getMasterWork());
        cause.getWallet();
        assertEquals(0.0, r.<WalletResponse>await("getWalletSuccess").getAmount(), 0);

        bind(new MePresenter(), MeContract.View.class).exit();
        r.await("exitSuccess");
        login.getUserInfo();
        assertEquals(401, r.args("onErrorInfo")[1]);
    }

    @Test
    public void developerSeesSharesAndIncome() {
        TestShop.login("13800138000");
        bind(new SharePresenter(), ShareContract.View.class).shareList();
        ShareModelResponse share = r.await("getShareSuccess");
        assertTrue(share.getRecords().stream().anyMatch(u -> "小石".equals(u.getNickname())));
        bind(new InComePresenter(), InComeContract.View.class).getInComeList();
        InComeResponse income = r.await("getInComeSuccess");
        assertTrue(income.getRecords().stream().anyMatch(row -> row.getType() == 1));
        assertTrue(income.getRecords().stream().anyMatch(row -> row.getType() == 2));
    }

    @Test
    public void cartAddressOrderAndPayment() {
        TestShop.login(freshMobile());
        AddressPresenter address = bind(new AddressPresenter(), AddressContract.View.class);
        address.addAddress("北京市海淀区1号", "13911112222", "李四", 2);
        r.await("addAddressSuccess");
        address.getAddressList();
        AddressListResponse added = r.<List<AddressListResponse>>await("getAddressListSuccess").get(0);
        assertEquals("北京市海淀区1号", added.getAddress());
        assertEquals("13911112222", added.getLinkPhone());
        assertEquals("李四", added.getReceiver());
        address.optionAddress(added.getAddress(), String.valueOf(added.getId()), added.getLinkPhone(), "王五", 2);
        r.await("optionAddressSuccess");

        InPutCarPresenter input = bind(new InPutCarPresenter(), InPutCarContract.View.class);
        input.inPutCar(new InPutCarParam(1002, "黑色", 99900.0, 1, 2));
        r.await("inPutCarSuccess");
        input.getCarList(1, 100);
        CarListResponse.RecordsBean row = r.<CarListResponse>await("getCarListSuccess").getRecords().get(0);
        assertEquals(2, row.getNumber());
        ShoppingCarPresenter cart = bind(new ShoppingCarPresenter(), ShoppingCarContract.View.class);
        cart.optionCarNum(new OptionCarParam(row.getId(), "3"));
        r.await("optionSuccess");
        cart.deleteCar(new DeleteCarParam(row.getId()));
        r.await("deleteCarSuccess");
        cart.getCarList(1, 100);
        assertEquals(0, r.<CarListResponse>await("getCarListSuccess").getTotal());

        OrderPresenter order = bind(new OrderPresenter(), OrderContract.View.class);
        order.getAddressList();
        int addressId = r.<List<AddressListResponse>>await("getAddressListSuccess").get(0).getId();
        order.order(new OrderParam(Collections.singletonList(new OrderParam.ItemOrders(addressId, "", "", 1, 1,
                Collections.singletonList(new OrderParam.ItemOrders.ItemGoodsBean(1002, 2, "黑色"))))));
        String sequence = r.<SimpleResponse>await("orderSuccess").getMsg();
        bind(new OrderListPresenter(), OrderListContract.View.class).getOrderList(1, 10);
        OrderListResponse.RecordsBean listed = r.<OrderListResponse>await("orderListSuccess").getRecords().get(0);
        assertEquals(sequence, listed.getOrderSequence());
        assertEquals(199800.0, listed.getRealOrderAmount(), 0);
        bind(new OrderDetailPresenter(), OrderDetailContract.View.class).getOrderDetail(sequence);
        OrderDetailResponse detail = r.await("orderDetailSuccess");
        assertEquals("王五", detail.getItemOrderDTOS().get(0).getItemOrderReceive().getReceiver());

        PayPresenter pay = bind(new PayPresenter(), PayContract.View.class);
        pay.pay(sequence, 1);
        assertTrue(r.<SimpleResponse>await("paySuccess").getMsg().contains(sequence));
        pay.wxPay(sequence, 2);
        assertNotNull(r.<WxPayResponse>await("wxPaySuccess").getPrepayid());
        address.deleteAddress(addressId);
        r.await("deleteAddressSuccess");
    }
}
