/*
 * Exercises the login screen: requesting an SMS code, local validation, the server refusing a
 * wrong code, the resend countdown, and what a successful login leaves behind. The fields are
 * found by type and text rather than by resource id, so setUp depends on the order of views in the
 * layout.
 */
package com.pelredor.space.rock.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelredor.space.rock.App;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.LoginActivity;
import com.pelredor.space.rock.utils.SharedPreferenceUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;
    private EditText phone;
    private EditText code;
    private TextView getCode;
    private TextView login;

    @Before
    public void setUp() {
        // Logging out first ensures no stored token from another test is present when the screen
        // starts.
        TestShop.start();
        TestShop.logout();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<EditText> fields = TestShop.views(activity.getWindow().getDecorView(), EditText.class, null);
        phone = fields.get(0);
        code = fields.get(1);
        // The code button is looked up by the literal id 1, as it stands in the layout.
        getCode = activity.findViewById(1);
        List<TextView> logins = TestShop.views(activity.getWindow().getDecorView(), TextView.class, "登录");
        login = logins.get(logins.size() - 1); // the title comes first, the button last
    }

    /**
     * Undoes the computation scheduler swap made by the countdown test, so later tests use the
     * normal schedulers again.
     */
    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void aGoodLoginStoresTheUserBroadcastsTheCartAndClosesWithOk() {
        // The list collects the cart sizes seen by the activity; it is set up before logging in so
        // the broadcast sent on success is caught.
        List<Integer> carSizes = TestShop.cartSizes(activity);
        phone.setText("13900139000");
        getCode.performClick();
        // The button is disabled as soon as it is clicked, before the send-code reply comes back.
        assertFalse(getCode.isEnabled());
        TestShop.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The test reads the code the server issued for this number, so the login succeeds on the
        // first try.
        code.setText(TestShop.server().smsCode("13900139000"));
        login.performClick();
        TestShop.waitFor(() -> activity.isFinishing() && !carSizes.isEmpty());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String token = SharedPreferenceUtils.getValue(activity, "token");
        assertNotNull(token);
        assertEquals(token, App.token);
        assertEquals("小石", SharedPreferenceUtils.getValue(activity, "name"));
        assertNotNull(SharedPreferenceUtils.getValue(activity, "avatar"));
        assertEquals("已绑定", SharedPreferenceUtils.getValue(activity, "code"));
        // The first broadcast cart size must equal the number of cart records the server holds for
        // this user.
        assertEquals(TestShop.api().getCarList(1, 100).blockingFirst().getRecords().size(), (int) carSizes.get(0));
    }

    @Test
    public void refusesAWrongPhoneEmptyFieldsCodeFirstAndShowsTheServersRefusal() {
        phone.setText("2390013900");
        // A ten-digit number starting with 2 fails the phone check locally, and the button stays
        // enabled.
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());

        phone.setText("");
        login.performClick();
        // With both fields empty the code message appears, so the code is checked before the phone
        // number.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        code.setText("12");
        login.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13800138000");
        login.performClick();
        TestShop.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(SharedPreferenceUtils.hasValue(activity, "token"));
    }

    @Test
    public void theCodeButtonCountsDownFrom59BeforeItSendsAgain() {
        // The countdown runs on the computation scheduler, which is replaced here by a manual
        // clock; each time step is followed by idling the main looper so the label update is
        // delivered.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        phone.setText("13800138000");
        getCode.performClick();
        clock.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("59s后重发", getCode.getText().toString());
        clock.advanceTimeBy(57, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // 59 minus 57 seconds leaves 2. One more second gives the retry label and an enabled
        // button, so no 1s label is ever checked.
        assertEquals("2s后重发", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }
}
