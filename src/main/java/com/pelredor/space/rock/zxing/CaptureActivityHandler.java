/*
 * Runs the scan loop between this handler's thread and a decode thread. The constructor starts the
 * preview and asks for one frame, which CameraManager delivers to decodeHandler. decode posts
 * success or failure back here; a result goes to ScanQRCodeActivity, and a failure asks for the
 * next frame. Only one frame is in flight at a time, and after a success, scanning waits for
 * RESTART_PREVIEW.
 */
package com.pelredor.space.rock.zxing;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelredor.space.rock.demo.activity.ScanQRCodeActivity;

/**
 * 扫描界面的消息处理：在解码线程中识别预览帧，识别到的结果交给 handleDecode，否则再取下一帧
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * DECODE messages go to the decode thread, and the other two codes come back to this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    /**
     * ScanQRCodeActivity 处理完一个结果后发来，继续扫描
     */
    public static final int RESTART_PREVIEW = -10000;

    private final ScanQRCodeActivity activity;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    public CaptureActivityHandler(ScanQRCodeActivity activity) {
        this.activity = activity;
        decodeThread.start();
        // The thread is started first because its looper is needed here. decode then runs on that
        // thread for each frame message.
        decodeHandler = new Handler(decodeThread.getLooper(), this::decode);
        // CameraManager must be initialised and its camera opened before this handler is built.
        CameraManager.get().startPreview();
        requestFrame();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                activity.handleDecode((Result) message.obj);
                break;
            case DECODE_FAILED:
            case RESTART_PREVIEW:
                requestFrame();
                break;
        }
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
    }

    /**
     * 在解码线程中运行：预览帧按竖屏转正，取居中的 FRAME_WIDTH x FRAME_HEIGHT 区域识别
     */
    private boolean decode(Message message) {
        byte[] data = (byte[]) message.obj;
        int width = message.arg1;
        int height = message.arg2;
        // Rotates the luminance plane 90 degrees clockwise into a frame that is height wide.
        // Source pixel (x, y) goes to row x, column height-1-y. For example, with width 4 and
        // height 3, pixel (0,0) lands at index 2. Only the first width*height bytes, the NV21 Y
        // plane, are read.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int frameWidth = CameraManager.FRAME_WIDTH;
        int frameHeight = CameraManager.FRAME_HEIGHT;
        // The rotated frame is height wide and width tall, and the crop is centred in it. For
        // example, a rotated frame 1080 wide with FRAME_WIDTH 600 starts the crop at column 240.
        // The frame sizes must fit inside the rotated frame.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                (height - frameWidth) / 2, (width - frameHeight) / 2, frameWidth, frameHeight, false);
        // If the reader finds no code, result stays null and a failure is posted.
        Result result = null;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException ignored) {
        } finally {
            // The reader is reset between frames, whether or not decoding succeeded.
            reader.reset();
        }
        obtainMessage(result != null ? DECODE_SUCCEEDED : DECODE_FAILED, result).sendToTarget();
        return true;
    }

    public void quitSynchronously() {
        CameraManager.get().stopPreview();
        // Preview frames stop first, then the thread quits and join waits for a running decode to
        // end. Only after that are results still queued here removed, so none of them reaches the
        // activity.
        decodeThread.quit();
        try {
            decodeThread.join();
        } catch (InterruptedException ignored) {
        }
        removeCallbacksAndMessages(null);
    }
}
