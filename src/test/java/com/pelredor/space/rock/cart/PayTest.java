/*
 * Drives the payment screens with a fresh user per test: PayActivity, for an order placed through
 * the app's own API client, plus PaySuccessActivity and WXPayEntryActivity. The WeChat path swaps
 * the activity's IWXAPI for a dynamic proxy that records the PayReq it receives, then sends the
 * same local broadcast that WXPayEntryActivity uses to report a result. The Alipay path reads the
 * activity's private mHandler by reflection and posts result maps to it directly. Outcomes are
 * read from toasts, the intents started and isFinishing.
 */
package com.pelredor.space.rock.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.pelredor.space.rock.MainActivity;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.shopping.PayActivity;
import com.pelredor.space.rock.activity.shopping.PaySuccessActivity;
import com.pelredor.space.rock.model.OrderParam;
import com.pelredor.space.rock.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Set by open(); view() reads it, so open() must come first.
     */
    private PayActivity activity;

    @Before
    public void setUp() {
        TestShop.freshUser();
    }

    private void open(String orderNo) {
        // The screen shows the money extra to two decimals, as ¥ 1198.00.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderNo", orderNo).putExtra("money", 1198.0);
        activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private View view(String text) {
        return TestShop.views(activity.getWindow().getDecorView(), TextView.class, text).get(0);
    }

    private static String placeOrder() {
        // Places one order for two of goods 1003 in black at a new address with status 2; the
        // reply's msg field carries the order number.
        OrderParam.ItemOrders order = new OrderParam.ItemOrders(Shop.addAddress("张三", 2), "", "", 1, 1,
                Collections.singletonList(new OrderParam.ItemOrders.ItemGoodsBean(1003, 2, "黑色")));
        return TestShop.api().order(new OrderParam(Collections.singletonList(order))).blockingFirst().getMsg();
    }

    @Test
    public void wechatPaySendsTheServersRequestAndItsResultOpensSuccess() {
        String orderNo = placeOrder();
        open(orderNo);
        assertTrue(view("¥ 1198.00") != null);
        ((View) view("支付宝支付").getParent()).performClick();
        // Tapping a method's row (the parent of its label) sets getType: 1 for Alipay, 2 for
        // WeChat.
        assertEquals(1, activity.getType());
        ((View) view("微信支付").getParent()).performClick();
        assertEquals(2, activity.getType());

        // A one-slot array lets the lambda store the request it sees.
        PayReq[] sent = new PayReq[1];
        activity.setApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    // Records the argument to sendReq; methods returning boolean answer false, and
                    // all others return null.
                    if (method.getName().equals("sendReq")) sent[0] = (PayReq) args[0];
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // Confirming fetches the WeChat parameters asynchronously, so the test waits until the
        // proxy has been sent the request carrying the fields checked below.
        view("确认支付").performClick();
        TestShop.waitFor(() -> sent[0] != null);
        assertEquals("YOUR_WX_APP_ID", sent[0].appId);
        assertEquals("1900000109", sent[0].partnerId);
        assertEquals("Sign=WXPay", sent[0].packageValue);
        assertTrue(sent[0].prepayId.startsWith("wx"));
        assertFalse(sent[0].sign.isEmpty());

        // A result broadcast makes the live screen open PaySuccessActivity with the same order
        // number and finish.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(WXPayEntryActivity.WX_PAY_RESULT_ACTION));
        TestShop.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(orderNo, success.getStringExtra("orderNo"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWechatResultAfterThePayScreenIsGoneOpensNothing() {
        ActivityController<PayActivity> left = Robolectric.buildActivity(PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("orderNo", placeOrder())).setup();
        // The screen is destroyed before the broadcast; waitFor(() -> true) idles the looper once
        // so any receiver would run, and no activity is expected to start.
        left.pause().stop().destroy();
        LocalBroadcastManager.getInstance(left.get()).sendBroadcast(new Intent(WXPayEntryActivity.WX_PAY_RESULT_ACTION));
        TestShop.waitFor(() -> true);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void alipayRunsPayTaskAndOnly9000OpensSuccess() {
        // Confirming with Alipay ends in 支付失败 with no screen started.
        open(placeOrder());
        ((View) view("支付宝支付").getParent()).performClick();
        view("确认支付").performClick();
        TestShop.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Message 1 on mHandler carries a result map: status 6001 shows 支付取消 and starts nothing,
        // while 9000 shows 支付成功, opens PaySuccessActivity and finishes the screen.
        Handler handler = ReflectionHelpers.getField(activity, "mHandler");
        handler.obtainMessage(1, Collections.singletonMap("resultStatus", "6001")).sendToTarget();
        TestShop.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        handler.obtainMessage(1, Collections.singletonMap("resultStatus", "9000")).sendToTarget();
        TestShop.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paySuccessControlsLeadHome() {
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
        // Both the back icon and the home text start MainActivity.
        for (int id : new int[]{R.id.iv_return, R.id.tv_home}) {
            success.findViewById(id).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void wechatEntrySaysEachResultBroadcastsSuccessAndCloses() {
        // The counter lives in an array so the receiver can increment it; the receiver is
        // registered on the application's manager before any entry activity is built.
        int[] broadcasts = new int[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter(WXPayEntryActivity.WX_PAY_RESULT_ACTION));
        // Each case gives a WeChat error code, the expected toast and the running broadcast total;
        // of these cases only ERR_OK broadcasts, so the total goes 0, 0, 1.
        Object[][] cases = {{BaseResp.ErrCode.ERR_COMM, "支付失败", 0}, {BaseResp.ErrCode.ERR_USER_CANCEL, "支付取消", 0},
                {BaseResp.ErrCode.ERR_OK, "支付成功", 1}};
        for (Object[] c : cases) {
            // A new entry activity per case, each expected to finish after onResp.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = (Integer) c[0];
            entry.onResp(resp);
            // Idles the looper once so any broadcast is delivered before the count is checked.
            TestShop.waitFor(() -> true);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals(c[2], broadcasts[0]);
            assertTrue(entry.isFinishing());
        }
    }

}
