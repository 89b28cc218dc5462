/*
 * Runs a camera preview that scans QR codes and barcodes, and it can also decode a QR code from a
 * picture picked in the gallery. The camera needs a ready surface, so onResume opens it at once if
 * hasSurface is set, and otherwise waits for the surfaceCreated callback. initCamera opens the
 * driver, scales the on-screen crop box into camera pixels and creates the CaptureActivityHandler.
 * onPause quits that handler and closes the driver, so each resume opens the camera again.
 * handleDecode beeps, shows the text in a toast and asks the handler to restart the preview, so
 * scanning goes on. The gallery menu item's result comes back through onActivityResult.
 */
package com.pelredor.space.rock.demo.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.google.zxing.Result;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.base.BaseActivity;
import com.pelredor.space.rock.utils.AnimationUtils;
import com.pelredor.space.rock.utils.BeepUtils;
import com.pelredor.space.rock.utils.ToastUtils;
import com.pelredor.space.rock.zxing.CameraManager;
import com.pelredor.space.rock.zxing.CaptureActivityHandler;
import com.pelredor.space.rock.zxing.InactivityTimer;
import com.pelredor.space.rock.zxing.QRCode;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.util.List;

public class ScanQRCodeActivity extends BaseActivity {

    @BindView(R.id.capture_preview)
    SurfaceView capturePreview;
    @BindView(R.id.scan_ray_image)
    ImageView scanRayImage;
    @BindView(R.id.capture_crop_layout)
    RelativeLayout captureCropLayout;
    @BindView(R.id.container)
    RelativeLayout container;

    /**
     * Null whenever the camera is not running: it is created only after a successful initCamera
     * and cleared in onPause.
     */
    private CaptureActivityHandler handler;
    /**
     * Set and cleared only by the surface callbacks; a surface that outlives a pause lets onResume
     * open the camera straight away.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    /**
     * Passed to BeepUtils.playBeep each time a result is decoded.
     */
    private boolean vibrate = true;//ture   播放音乐//false  不播放音乐


    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done here because initCamera and onPause call CameraManager.get(), and onCreate runs
        // before both.
        CameraManager.init(mContext); // 初始化相机管理类
        inactivityTimer = new InactivityTimer(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected checks for.
        menu.add(Menu.NONE, 1, 1, "相册")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == 1) {
            // Opens a picker for a single image; the chosen file comes back to onActivityResult
            // under CHOOSE_REQUEST.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(false)
                    .isCamera(true)
                    .imageFormat(".png")
                    .isZoomAnim(true)
                    .sizeMultiplier(0.5f)
                    .setOutputCameraPath("/CustomPath")
                    .enableCrop(false)
                    .compress(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }

        // Reports every item as handled, including ids other than 1.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder sh = capturePreview.getHolder();
        if (hasSurface) {
            initCamera(sh);
        } else {
            // 重置callback，等待surfaceCreated（）来初始化camera
            sh.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceChanged(SurfaceHolder holder, int format,
                                           int width, int height) {
                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Guards against a repeated surfaceCreated, which would otherwise open the
                    // driver a second time.
                    if (!hasSurface) {
                        hasSurface = true;
                        initCamera(holder);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    hasSurface = false;
                }
            });
            sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Cleared before the driver closes, so a handleDecode that arrives later finds null
            // and does not ask for a preview restart.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * 初始化camera
     *
     * @param surfaceHolder surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            Point point = CameraManager.get().getCameraResolution();
            // x and y are swapped to match the portrait views. Example: camera point (1920,1080),
            // container 720x1280, crop box 480x480 gives width 1080 and height 1920, so cropWidth
            // = 480*1080/720 = 720 and cropHeight = 480*1920/1280 = 720. The multiply comes first
            // in int math. A container width of 0 throws ArithmeticException, which ends in the
            // RuntimeException branch.
            int width = point.y;
            int height = point.x;
            int cropWidth = captureCropLayout.getWidth() * width / container.getWidth();
            int cropHeight = captureCropLayout.getHeight() * height / container.getHeight();
            // These are static fields on CameraManager, so the frame size is shared by every user
            // of the class.
            CameraManager.FRAME_WIDTH = cropWidth;
            CameraManager.FRAME_HEIGHT = cropHeight;
        } catch (IOException ioe) {
            ToastUtils.error("打开相机失败");
            // Returns before the handler is created, so no decoding starts after a failure.
            return;
        } catch (RuntimeException e) {
            ToastUtils.error("打开相机失败");
            return;
        }
        // A handler that already exists is kept, so a second call does not create a duplicate.
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
        }
    }


    @Override
    protected void initViews() {
        initToolBar("扫描二维码", true);
        rxPermissions = new RxPermissions(this);
        // If either permission is refused, the screen closes.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (!aBoolean) {
                Toast.makeText(mContext, "未能获取相机和写入权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        AnimationUtils.ScaleUpDowm(scanRayImage);
    }

    /**
     * Set in initViews before the permission request is made.
     */
    RxPermissions rxPermissions;


    @Override
    protected void initDatas() {

    }

    /**
     * 处理扫描结果
     */
    public void handleDecode(Result result) {
        // Counts each decode as activity for the inactivity timer.
        inactivityTimer.onActivity();
        BeepUtils.playBeep(mContext, vibrate);
        //返回文本内容
        String code = result.getText();
        Log.v("二维码/条形码 扫描结果", code);
        ToastUtils.success(code);
        if (handler != null) {
            // Restarting the preview keeps the screen scanning, because a result is only shown and
            // the activity stays open.
            handler.sendEmptyMessage(CaptureActivityHandler.RESTART_PREVIEW);
        }
    }

    /**
     * Returns null when the camera is not running.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 闪光灯的开关
     */
    private boolean mFlashing = false;

    /**
     * Switches the flash light on or off, using mFlashing as the only record of its current state.
     */
    private void light() {

        if (mFlashing) {
            mFlashing = false;
            // 关闪光灯
            CameraManager.get().offLight();

        } else {
            mFlashing = true;
            // 开闪光灯
            CameraManager.get().openLight();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a gallery pick that succeeded and returned an Intent is handled; every other result
        // goes straight to super.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK && data != null) {
            // 图片选择结果回调
            List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
            // Only the first item is read, which fits the single-selection mode set in the picker.
            if (!mSelectList.isEmpty()) {
                Result rawResult = QRCode.decodeFromPhoto(BitmapFactory.decodeFile(mSelectList.get(0).getPath()));
                if (rawResult != null) {
                    ToastUtils.success(rawResult.getText());
                } else {
                    ToastUtils.error("未找到二维码");
                }
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

}
