/*
 * Gives feedback for a successful scan: a short beep from one shared ToneGenerator, then a
 * vibration.
 */
package com.pelredor.space.rock.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

public class BeepUtils {
    private static ToneGenerator toneGenerator;

    /**
     * 扫描成功的提示：play 为 true 时响一声并振动
     */
    public static void playBeep(Context context, boolean play) {
        if (!play) {
            return;
        }
        // The tone generator is created on the first call that plays, and later calls reuse it.
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        // Plays a 150 ms beep at maximum volume on the music stream, then vibrates for 200 ms.
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
    }
}
