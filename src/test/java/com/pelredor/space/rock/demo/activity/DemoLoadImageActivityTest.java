/*
 * Checks each of the seven image views of the image demo. The Glide request in each view's tag
 * must have the matching entry of activity.images as its model. Only the fourth view (index 3) may
 * ask for a GifDrawable. The test reads the request's private fields by reflection.
 */
package com.pelredor.space.rock.demo.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoLoadImageActivityTest {

    @Test
    public void eachViewLoadsItsImageTheFourthAsGif() throws Exception {
        DemoLoadImageActivity activity = Robolectric.buildActivity(DemoLoadImageActivity.class).setup().get();
        ImageView[] views = {activity.imageView0, activity.imageView1, activity.imageView2, activity.imageView3,
                activity.imageView4, activity.imageView5, activity.imageView6};
        for (int i = 0; i < views.length; i++) {
            // Glide keeps the view's request (a SingleRequest) in the view's tag.
            Object request = views[i].getTag();
            assertEquals(activity.images.get(i), field(request, "model"));
            // Index 3 alone expects GifDrawable; every other index expects plain Drawable.
            assertEquals(i == 3 ? GifDrawable.class : Drawable.class, field(request, "transcodeClass"));
        }
    }

    /**
     * getDeclaredField searches only the object's own class, so the fields must be declared there,
     * not in a superclass.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
