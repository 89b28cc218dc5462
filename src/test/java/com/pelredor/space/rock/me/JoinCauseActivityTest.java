/*
 * Fills the join form one field at a time and submits after each change, checking which validation
 * toast appears. Once every field is valid, it checks that the application reached the server. A
 * fresh user and a newly built screen for each test make sure the form starts empty.
 */
package com.pelredor.space.rock.me;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.cause.JoinCauseActivity;
import com.pelredor.space.rock.model.CauseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinCauseActivityTest {
    private JoinCauseActivity activity;

    @Before
    public void setUp() {
        TestShop.freshUser();
        activity = Robolectric.buildActivity(JoinCauseActivity.class).setup().get();
    }

    /**
     * Sets one field, presses submit and returns the newest toast; earlier values stay in place,
     * so successive calls build up the form.
     */
    private String submitWith(int field, String value) {
        ((EditText) activity.findViewById(field)).setText(value);
        activity.findViewById(R.id.tv_join).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachFieldIsCheckedInOrderWithItsOwnMessage() {
        // Even with only a name entered, the phone message comes first, so the phone number is
        // checked before the other fields; a ten-digit number fails the same way.
        assertEquals("请输入正确联系电话", submitWith(R.id.ed_join_name, "赵六"));
        assertEquals("请输入正确联系电话", submitWith(R.id.ed_join_phone, "1370000000"));
        ((EditText) activity.findViewById(R.id.ed_join_phone)).setText("13700000000");
        assertEquals("请输入联系人", submitWith(R.id.ed_join_name, ""));
        assertEquals("请输入地址", submitWith(R.id.ed_join_name, "赵六"));
        assertEquals("请输入所在行业", submitWith(R.id.ed_join_address, "杭州市西湖区"));
        assertEquals("请输入工作经历", submitWith(R.id.ed_join_business, "零售"));
    }

    @Test
    public void aFullFormAppliesOnTheServerAndCloses() {
        // The first four submits fail validation because the phone is still empty; only the last
        // one, with an eleven-digit number, completes the form.
        submitWith(R.id.ed_join_name, "赵六");
        submitWith(R.id.ed_join_address, "杭州市西湖区");
        submitWith(R.id.ed_join_business, "零售");
        submitWith(R.id.ed_join_job, "五年门店");
        submitWith(R.id.ed_join_phone, "13700000000");
        TestShop.waitFor(activity::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        CauseResponse cause = TestShop.api().checkCause().blockingFirst();
        assertEquals("13700000000", cause.getLinkPhone());
        assertEquals("赵六", cause.getLinkUser());
        assertEquals("杭州市西湖区", cause.getLinkAddress());
        assertEquals("零售", cause.getIndusty());
        assertEquals("五年门店", cause.getMasterWork());
    }
}
