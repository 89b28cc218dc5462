package com.pelredor.space.rock.demo.activity;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoUploadActivityTest {

    @Test
    public void opens() {
        assertFalse(Robolectric.buildActivity(DemoUploadActivity.class).setup().get().isFinishing());
    }
}
