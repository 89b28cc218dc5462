/*
 * Tests QR creation in DemoQRCodeActivity and scanning in ScanQRCodeActivity under Robolectric's
 * camera, surface, toast and tone shadows. scanner(granted) optionally grants camera and storage
 * permissions before building the scanner. The preview test builds an NV21 frame containing a QR
 * code and feeds it through the camera's preview callback, expecting one toast with the decoded
 * text per frame. The other tests cover a denied permission and an album picture with no code.
 */
package com.pelredor.space.rock.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.demo.activity.DemoQRCodeActivity;
import com.pelredor.space.rock.demo.activity.ScanQRCodeActivity;
import com.pelredor.space.rock.zxing.CameraManager;
import com.pelredor.space.rock.zxing.QRCode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    private ScanQRCodeActivity scanner(boolean granted) {
        // Without the grant, the scanner asks for both permissions when it is created, which the
        // permission test relies on.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        // A click that an earlier test left unidled keeps ButterKnife's debounce shut.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // true reopens ButterKnife's debounce so the first click in the test is handled.
        debounce.set(null, true);
    }

    @Test
    public void createShowsACodeOfTheContentAndScanOpensTheScanner() {
        DemoQRCodeActivity activity = Robolectric.buildActivity(DemoQRCodeActivity.class).setup().get();
        activity.findViewById(R.id.create_qrCode).performClick();
        // The click sets the bitmap synchronously, so it can be read back straight away.
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(200, code.getWidth());
        // The shown bitmap is decoded with the app's own QRCode decoder and must give back the
        // expected content.
        assertEquals("wwww.baodasifopasdfk;sadkf;sadf.com", QRCode.decodeFromPhoto(code).getText());

        // Runs posted work, including the debounce reset, so the second click is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.scan_qrCode).performClick();
        assertEquals(ScanQRCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPreviewFrameWithACodeIsDecodedAndScanningGoesOn() throws Exception {
        ScanQRCodeActivity activity = scanner(true);
        assertNotNull(activity.findViewById(R.id.scan_ray_image).getAnimation());
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(activity.findViewById(R.id.capture_preview))).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that changes the list during surfaceCreated does not
        // disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            // Firing surfaceCreated by hand is what lets the screen open the camera and create its
            // decode handler, checked next.
            callback.surfaceCreated(holder);
        }
        assertNotNull(activity.getHandler());

        // An NV21 preview frame (landscape, as the camera delivers it) with a code in the middle of the crop frame.
        int width = CameraManager.get().getCameraResolution().x;
        // The frame uses the camera resolution. The code is 90% of the smaller crop side: a 240 by
        // 240 crop would give 216.
        int height = CameraManager.get().getCameraResolution().y;
        int size = Math.min(CameraManager.FRAME_WIDTH, CameraManager.FRAME_HEIGHT) * 9 / 10;
        BitMatrix code = new QRCodeWriter().encode("scan result 42", BarcodeFormat.QR_CODE, size, size);
        // NV21 holds width*height luma bytes followed by half as many chroma bytes. For example,
        // 640x480 gives 307200 + 153600 = 460800.
        byte[] frame = new byte[width * height * 3 / 2];
        // Every byte is 200 for a light background. Only luma bytes are darkened below.
        Arrays.fill(frame, (byte) 200);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Dark modules are written with luma 10 and centred by offsetting half the spare
                // rows and columns. For example, width 640 and a 216-wide code give an x offset of
                // 212.
                if (code.get(x, y)) frame[(y + (height - code.getHeight()) / 2) * width + x + (width - code.getWidth()) / 2] = 10;
            }
        }
        // The private camera field gives the Camera the manager opened, so its shadow can deliver
        // frames.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        ShadowCamera camera = shadowOf((Camera) field.get(CameraManager.get()));
        camera.invokePreviewCallback(frame);
        // The first frame is decoded, shown as a toast and answered with a tone.
        TestShop.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("scan result 42", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());

        // The same frame gives a second toast, so scanning resumes after a result.
        camera.invokePreviewCallback(frame);
        TestShop.waitFor(() -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void withoutPermissionsItSaysSoAndCloses() {
        ScanQRCodeActivity activity = scanner(false);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, asked.requestedPermissions.length);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("未能获取相机和写入权限", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAlbumPictureWithoutACodeSaysSo() throws Exception {
        ScanQRCodeActivity activity = scanner(true);
        // Menu item 1 starts the picture picker for a result.
        shadowOf(activity).clickMenuItem(1);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        File picture = new File(activity.getCacheDir(), "plain.png");
        Bitmap plain = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a plain white PNG; the quality value does not matter for PNG.
            plain.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file URI as the picker's result, which the screen decodes and reports as
        // having no code.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("未找到二维码", ShadowToast.getTextOfLatestToast());
    }
}
