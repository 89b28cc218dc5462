/*
 * Checks that the network demo's GET and POST buttons each show the test server's answer in their
 * own text view.
 */
package com.pelredor.space.rock.demo.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoNetworkActivityTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void getAndPostShowTheServerAnswers() {
        DemoNetworkActivity activity = Robolectric.buildActivity(DemoNetworkActivity.class).setup().get();
        activity.findViewById(R.id.get_button).performClick();
        // Lets the GET click's main-looper work run before the POST button is clicked.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.post_button).performClick();
        // Both answers arrive asynchronously, so the test polls until both views hold text and
        // only then compares them.
        TestShop.waitFor(() -> activity.getTextView.length() > 0 && activity.postTextView.length() > 0);
        assertEquals("GET 收到: 张三, 28 岁", activity.getTextView.getText().toString());
        assertEquals("POST 收到: 李四, 32 岁", activity.postTextView.getText().toString());
    }
}
