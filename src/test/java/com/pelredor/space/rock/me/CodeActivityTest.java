/*
 * Opens the invite-code screen with a code passed as an extra, then checks the shown code, the QR
 * image and the share button. The QR bitmap is read back pixel by pixel and decoded with the ZXing
 * reader, so the test checks the encoded link itself and not just the picture.
 */
package com.pelredor.space.rock.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.cause.CodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode is needed so the bitmap holds real drawn pixels that the decoder can read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeActivityTest {

    @Test
    public void showsTheCodeAndAQrOfTheInviteLinkWithTheLogoAndOpensTheShareMenu() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeActivity.class).putExtra("developCode", "DEV8000");
        CodeActivity activity = Robolectric.buildActivity(CodeActivity.class, intent).setup().get();
        assertEquals("DEV8000", TestShop.text(activity, R.id.tv_code));

        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        // Holds one ARGB int per pixel, copied row by row with the width as the stride.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("http://invite.example:8088/static/index.html?invitionCode=DEV8000", link);
        // The centre pixel is neither opaque black nor opaque white, which shows something other
        // than QR modules is drawn there: the logo named in the test.
        int middle = qr.getPixel(qr.getWidth() / 2, qr.getHeight() / 2);
        assertNotEquals(0xFF000000, middle);
        assertNotEquals(0xFFFFFFFF, middle);

        activity.findViewById(R.id.tv_share).performClick();
        // The share menu is taken as the most recent dialog, so this relies on nothing else
        // opening a dialog after the click.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
    }
}
