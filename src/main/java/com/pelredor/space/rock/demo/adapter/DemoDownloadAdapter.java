package com.pelredor.space.rock.demo.adapter;

import android.Manifest;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.db.entity.DownLoadInfo;
import com.pelredor.space.rock.network.download.DownloadManager;
import com.pelredor.space.rock.network.download.listener.HttpProgressOnNextListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * One row per DownLoadInfo, with start and pause buttons and a status line that follows download
 * callbacks.
 */
public class DemoDownloadAdapter extends BaseQuickAdapter<DownLoadInfo, BaseViewHolder> {

    public DemoDownloadAdapter(RxPermissions rxPermissions) {
        super(R.layout.demo_download_item);
        this.rxPermissions = rxPermissions;
    }

    DownloadManager downloadManager = DownloadManager.getInstance();
    RxPermissions rxPermissions;

    @Override
    protected void convert(BaseViewHolder holder, DownLoadInfo data) {
        NumberProgressBar numberProgressBar = holder.getView(R.id.number_progress_bar);
        // Dividing as double avoids integer truncation; 512 of 2048 gives 25. A countLength of 0
        // gives NaN or Infinity here, which cast to 0 or Integer.MAX_VALUE.
        numberProgressBar.setProgress((int) (data.getReadLength() / (double) data.getCountLength() * 100));
        holder.getView(R.id.btn_rx_down).setOnClickListener(view -> getWritePermissions(data));
        holder.getView(R.id.btn_rx_pause).setOnClickListener(view -> downloadManager.pause(data));
        // Every bind replaces the item's listener, so callbacks update the holder that last showed
        // this item.
        data.setListener(new HttpProgressOnNextListener<DownLoadInfo>() {
            @Override
            public void onNext(DownLoadInfo o) {
                holder.setText(R.id.tv_msg, "提示:下载完成");
                Toast.makeText(mContext, o.getSavePath(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                holder.setText(R.id.tv_msg, "提示:开始下载");
            }

            @Override
            public void onComplete() {
                holder.setText(R.id.tv_msg, "提示：下载结束");
            }

            @Override
            public void updateProgress(long readLength, long countLength) {
                holder.setText(R.id.tv_msg, "提示：下载中");
                // Long math, multiplied first: 512*100/2048=25. A countLength of 0 throws
                // ArithmeticException.
                long currentProgress = readLength * 100 / countLength;
                numberProgressBar.setProgress((int) currentProgress);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                holder.setText(R.id.tv_msg, "提示：下载失败" + e.toString());
            }

            @Override
            public void onPuase() {
                super.onPuase();
                holder.setText(R.id.tv_msg, "提示：暂停");
            }
        });

        switch (data.getState()) {
            case PAUSE:
                holder.setText(R.id.tv_msg, "暂停中");
                break;
            case DOWN:
                // No break: after the download starts, the STOP text is also set.
                downloadManager.startDownLoad(data);
            case STOP:
                holder.setText(R.id.tv_msg, "下载停止");
                break;
            case ERROR:
                holder.setText(R.id.tv_msg, "下载错误");
                break;
            case FINISH:
                holder.setText(R.id.tv_msg, "下载完成");
                break;
            default:
                break;
        }
    }


    /**
     * The download starts only if write permission is granted; otherwise a toast is shown.
     */
    private void getWritePermissions(DownLoadInfo data) {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        downloadManager.startDownLoad(data);
                    } else {
                        Toast.makeText(mContext, "未能获取权限,不能开始下载", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
