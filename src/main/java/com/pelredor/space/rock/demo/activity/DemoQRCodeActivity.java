/*
 * Offers two actions from one screen: one click builds a QR code image with the launcher icon as
 * its logo and shows it in the bound image view, and the other opens ScanQRCodeActivity. Both
 * actions show a short toast first.
 */
package com.pelredor.space.rock.demo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.base.BaseActivity;
import com.pelredor.space.rock.zxing.QRCode;

public class DemoQRCodeActivity extends BaseActivity {

    @BindView(R.id.imageView)
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_demo_qrcode;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }

    @OnClick({R.id.create_qrCode, R.id.scan_qrCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.create_qrCode:
                Toast.makeText(mContext, "生成二维码", Toast.LENGTH_SHORT).show();
                // The launcher icon is decoded on each click and passed as the logo to
                // QRCode.Builder. Content, size 200 and logo are all set before into, which takes
                // imageView as its destination.
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                new QRCode.Builder()
                        .content("wwww.baodasifopasdfk;sadkf;sadf.com")
                        .size(200)
                        .logoBitmap(logoBitmap)
                        .into(imageView);
                break;
            case R.id.scan_qrCode:
                Toast.makeText(mContext, "扫描二维码", Toast.LENGTH_SHORT).show();
                // Started with startActivity rather than for a result, so this launch does not
                // reach onActivityResult below.
                startActivity(new Intent(this, ScanQRCodeActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
