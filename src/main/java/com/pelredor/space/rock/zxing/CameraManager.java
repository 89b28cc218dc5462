/*
 * Holds one app-wide camera for portrait QR scanning. init creates the singleton, and openDriver
 * opens the camera on a preview surface with the supported size closest to the screen.
 * startPreview and requestPreviewFrame then hand single frames to a decode handler, and
 * closeDriver releases the camera. startPreview, stopPreview, requestPreviewFrame and the torch
 * methods use the camera field directly, so openDriver must have run first.
 */
package com.pelredor.space.rock.zxing;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理：打开相机并竖屏预览，按需取一帧预览数据交给解码线程，开关闪光灯
 */
public final class CameraManager {
    /**
     * 竖屏预览中居中的识别区域大小（预览像素），由扫描界面按取景框计算
     */
    public static int FRAME_WIDTH;
    public static int FRAME_HEIGHT;

    private static CameraManager cameraManager;
    private final Context context;
    private Camera camera;
    /**
     * 预览尺寸（相机横向的宽和高）
     */
    private Point cameraResolution;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Only the first call creates the instance. The application context is kept, so the static
        // field does not hold an activity.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // Does nothing if a camera is already open, so the holder passed in a later call is not
        // applied.
        if (camera == null) {
            // Camera.open() with no argument opens the first back-facing camera.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            cameraResolution = findPreviewSize(parameters);
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            // Continuous focus is used only where the camera supports it; otherwise the default
            // focus mode stays.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // This rotates only the on-screen preview, for portrait. Frames from the preview
            // callback stay in landscape order, and CaptureActivityHandler rotates them itself.
            camera.setDisplayOrientation(90);
        }
    }

    /**
     * 与横过来的屏幕尺寸最接近的预览尺寸
     */
    private Point findPreviewSize(Camera.Parameters parameters) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The screen's sides are sorted so that width is the longer one, which matches the
        // landscape preview sizes.
        int screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        int screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        // The current preview size is kept if no supported size is listed.
        Camera.Size best = parameters.getPreviewSize();
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // The score is the sum of the side differences. On a 1920x1080 screen, 1920x1080
            // scores 0 and 1280x720 scores 640+360=1000. On a tie, the earlier size is kept.
            int diff = Math.abs(size.width - screenWidth) + Math.abs(size.height - screenHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    void startPreview() {
        camera.startPreview();
    }

    void stopPreview() {
        // Clears any pending one-shot callback so that no frame reaches the decode handler after
        // the preview stops.
        camera.setOneShotPreviewCallback(null);
        camera.stopPreview();
    }

    /**
     * 下一帧预览数据以 message 发给 handler：obj 为 NV21 数据，arg1、arg2 为预览的宽和高
     */
    void requestPreviewFrame(Handler handler, int message) {
        // The callback fires for one frame only, so every frame must be requested again. The size
        // sent is the chosen preview size.
        camera.setOneShotPreviewCallback((data, c) ->
                handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data).sendToTarget());
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Reads the parameters, changes the flash mode and writes them back; this needs an open
     * camera.
     */
    private void setFlashMode(String mode) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }
}
