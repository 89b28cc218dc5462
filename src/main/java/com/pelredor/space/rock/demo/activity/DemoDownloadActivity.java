/*
 * Demonstrates two download paths backed by the DownLoadInfo table. On start it seeds the table
 * with sample records if it is empty and lists copies of all rows. Either button builds a fixed
 * update description and, when the installed version is older, offers a dialog. Once storage
 * permission is granted, the matching record is loaded or created and the download runs in a
 * progress dialog when forced, otherwise in DownloadApkService.
 */
package com.pelredor.space.rock.demo.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.base.BaseActivity;
import com.pelredor.space.rock.db.entity.DownLoadInfo;
import com.pelredor.space.rock.db.utils.DBUtils;
import com.pelredor.space.rock.demo.adapter.DemoDownloadAdapter;
import com.pelredor.space.rock.dialog.DownloadProgressDialog;
import com.pelredor.space.rock.model.UpdateInfo;
import com.pelredor.space.rock.network.download.DownState;
import com.pelredor.space.rock.network.download.DownloadApkService;
import com.pelredor.space.rock.utils.AppUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DemoDownloadActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    RxPermissions rxPermissions;


    DemoDownloadAdapter mAdapter;

    List<DownLoadInfo> mDatas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deomo_download;
    }

    @Override
    protected void initViews() {
        initToolBar("下载Demo", true);

        rxPermissions = new RxPermissions(this);
        mAdapter = new DemoDownloadAdapter(rxPermissions);

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.addData(mDatas);
    }

    /**
     * Set by the clicked button before checkVersion reads it, carrying that choice into the
     * UpdateInfo.
     */
    boolean forced = false;

    @OnClick({R.id.button_normal, R.id.button_forced})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_normal:
                forced = false;
                checkVersion();
                break;
            case R.id.button_forced:
                forced = true;
                checkVersion();
                break;
        }
    }

    private void checkVersion(){
        UpdateInfo item = new UpdateInfo();
        item.setVersionName("1.1");
        item.setVersionCode(1);
        item.setForced(forced);
        item.setId(2);
        item.setContent("版本更新的内容");
        item.setUpdateTime("2018年2月14日");
        item.setDownUrl("https://qd.myapp.com/myapp/qqteam/Androidlite/qqlite_3.6.2.691_android_r109880_GuanWang_537053371_release_10000484.apk");

        // The description has version code 1, so the dialog only appears while AppUtils reports a
        // code below 1.
        if (AppUtils.getVersionCode(DemoDownloadActivity.this) < item.getVersionCode()) {
            showUpdateDialog(item);
        }
    }

    private void showUpdateDialog(UpdateInfo item){
        AlertDialog.Builder builder = new AlertDialog.Builder(DemoDownloadActivity.this)
                .setTitle("版本更新")
                .setMessage(item.getContent())
                .setPositiveButton("下载", (dialog, which) -> {
                    dialog.dismiss();
                    getPermissions(item);
                });
        // A forced update gets no cancel button and cannot be dismissed by back or outside taps,
        // leaving download as the only way out.
        if (item.isForced()) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        }
        builder.create().show();
    }

    private void getPermissions(UpdateInfo item) {
        // The result arrives asynchronously; a refusal reopens the update dialog, so the user is
        // asked again until permission is given.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe( value ->{
            if(value){
                // A stored record under the update's id keeps its state and progress from an
                // earlier attempt; a new one starts at START, saving to the public Downloads
                // folder under the app name plus version.
                DownLoadInfo object = DBUtils.queryById(item.getId(), DownLoadInfo.class);
                if(object == null){
                    object = new DownLoadInfo(item.getDownUrl());
                    object.setId(item.getId());
                    object.setState(DownState.START);
                    object.setSavePath(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), (AppUtils.getAppName(DemoDownloadActivity.this)+item.getVersionName() +".apk")).getAbsolutePath());

                    DBUtils.insertData(object);
                }

                // Forced updates show progress in a dialog on this screen; others hand the record
                // to the service.
                if(item.isForced()){
                    showDownLoadDialog(object);
                }else {
                    startDownloadApk(object);
                }
            }else {
                showUpdateDialog(item);
            }
        });
    }

    private void showDownLoadDialog(DownLoadInfo object){
        DownloadProgressDialog.newInstance(object).show(getSupportFragmentManager(),"DownloadProgressDialog");
    }

    private void startDownloadApk(DownLoadInfo downLoadItem){
        Intent downloadIntent = new Intent(this, DownloadApkService.class);
        // The service reads the record back from the intent under DOWN_LOAD_PARAM.
        downloadIntent.putExtra(DownloadApkService.DOWN_LOAD_PARAM,downLoadItem);
        startService(downloadIntent);
    }

    @Override
    protected void initDatas() {
        List<DownLoadInfo> list = DBUtils.queryAll(DownLoadInfo.class);

        // Seeding runs only on an empty table, so stored progress survives restarts.
        if(list.isEmpty()){//检测是否有创建数据
            String urls[] = new String[]{
                    "http://downloads.example/driver_1.9.apk",
                    "http://dldir1.qq.com/weixin/android/weixin661android1220_1.apk",
                    "http://imtt.dd.qq.com/16891/EB1C124706AC287A2A7FE71A05F7F2A6.apk",
                    "http://imtt.dd.qq.com/16891/938D6A827AD9D1834CE2156198E60F5F.apk"
            };

            // Ids start at 100, clear of the update record's id 2, and i - 100 indexes the url
            // array: i = 102 takes the third url and saves to test102.apk.
            for (int i = 100; i < urls.length+100; i++) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"test"+i+".apk");
                DownLoadInfo info = new DownLoadInfo(urls[i-100]);
                info.setId(i);
                info.setState(DownState.START);
                info.setSavePath(file.getAbsolutePath());
                // insertOrReplace overwrites an existing id instead of failing.
                DBUtils.insertOrReplace(info);
            }
            list = DBUtils.queryAll(DownLoadInfo.class);
        }

        for (DownLoadInfo info : list) {
            // Each row is copied into a new object through the full constructor, so the adapter's
            // items are not the instances the query returned.
            mDatas.add(new DownLoadInfo(info.getId(),info.getSavePath(),info.getCountLength(),info.getReadLength(),info.getConnectionTime(),info.getStateInt(),info.getUrl()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
