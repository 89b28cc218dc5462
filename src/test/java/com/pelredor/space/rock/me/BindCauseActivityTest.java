/*
 * Drives the bind-code screen through three submissions in one run: a blank code, a code the
 * server rejects and a known developer code. After each one it checks the toast, whether the
 * screen closes, and what ends up stored locally and on the server.
 */
package com.pelredor.space.rock.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.cause.BindCauseActivity;
import com.pelredor.space.rock.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindCauseActivityTest {

    @Test
    public void anEmptyOrUnknownCodeIsRefusedAndAGoodOneIsBoundStoredAndCloses() {
        TestShop.freshUser();
        BindCauseActivity activity = Robolectric.buildActivity(BindCauseActivity.class).setup().get();
        // The blank-code toast is asserted right after the click with no wait, so this check has
        // to be settled before any request goes out.
        activity.findViewById(R.id.tv_bind).performClick();
        // said at once, without asking the server
        assertEquals("分享码不能为空", ShadowToast.getTextOfLatestToast());

        EditText code = activity.findViewById(R.id.ed_bind_code);
        code.setText("NO_SUCH_CODE");
        activity.findViewById(R.id.tv_bind).performClick();
        // The rejection comes back asynchronously, so the test waits for that exact toast text
        // instead of asserting at once.
        TestShop.waitFor(() -> "分享码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(SharedPreferenceUtils.hasValue(activity, "code"));

        code.setText("DEV8000");
        activity.findViewById(R.id.tv_bind).performClick();
        TestShop.waitFor(activity::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Success stores the bound marker under the code key, and the server's user record then
        // carries an inviter id.
        assertEquals("已绑定", SharedPreferenceUtils.getValue(activity, "code"));
        assertEquals("1", TestShop.api().getUserInfo().blockingFirst().getInviterId());
    }
}
