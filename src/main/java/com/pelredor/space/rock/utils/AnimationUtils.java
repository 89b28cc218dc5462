/*
 * Starts a looping scale animation on a view so that it works as a scan line.
 */
package com.pelredor.space.rock.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

public class AnimationUtils {

    /**
     * 从顶部向下展开再收回，不停重复（扫描线）
     */
    public static void ScaleUpDowm(View view) {
        // X stays at 1 while Y goes from 0 to 1, with the pivot on the view's top edge, so the
        // view grows downward. REVERSE then shrinks it back, and each pass takes 1.5 s.
        ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(1500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
