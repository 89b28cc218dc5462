/*
 * Binds each DownLoadInfo to a row that shows a progress bar and a status text, with download and
 * pause buttons. Every adapter shares the single DownloadManager instance. The download button
 * starts a download only after write permission is granted. Each bind installs a new progress
 * listener on the item, so the manager's callbacks reach the row that was bound last. Items
 * already in DOWN state are handed to the manager when they are bound.
 */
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
        // Works in double. Example: 512/2048.0 = 0.25, times 100 = 25. A countLength of 0 with a
        // readLength of 0 gives NaN, which casts to 0.
        numberProgressBar.setProgress((int) (data.getReadLength() / (double) data.getCountLength() * 100));
        holder.getView(R.id.btn_rx_down).setOnClickListener(view -> getWritePermissions(data));
        holder.getView(R.id.btn_rx_pause).setOnClickListener(view -> downloadManager.pause(data));
        // The holder remembers the item it shows: once it is re-bound to another item, this item's
        // callbacks leave the row alone.
        holder.itemView.setTag(data);
        // Replaces any earlier listener on the item, so only the most recent bind gets the
        // callbacks.
        data.setListener(new HttpProgressOnNextListener<DownLoadInfo>() {
            @Override
            public void onNext(DownLoadInfo o) {
                if (holder.itemView.getTag() == data) holder.setText(R.id.tv_msg, "提示:下载完成");
                // The toast is shown even when the row now shows another item.
                Toast.makeText(mContext, o.getSavePath(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                if (holder.itemView.getTag() == data) holder.setText(R.id.tv_msg, "提示:开始下载");
            }

            @Override
            public void onComplete() {
                if (holder.itemView.getTag() == data) holder.setText(R.id.tv_msg, "提示：下载结束");
            }

            @Override
            public void updateProgress(long readLength, long countLength) {
                if (holder.itemView.getTag() != data) return;
                holder.setText(R.id.tv_msg, "提示：下载中");
                // Long math, multiplied first: 512*100/2048=25. An unknown countLength of 0 shows
                // 0.
                long currentProgress = countLength == 0 ? 0 : readLength * 100 / countLength;
                numberProgressBar.setProgress((int) currentProgress);
            }

            @Override
            public void onError(Throwable e) {
                // Calls the base handler first, then logs the error and shows it on the row.
                super.onError(e);
                e.printStackTrace();
                if (holder.itemView.getTag() == data) holder.setText(R.id.tv_msg, "提示：下载失败" + e.toString());
            }

            @Override
            public void onPuase() {
                super.onPuase();
                if (holder.itemView.getTag() == data) holder.setText(R.id.tv_msg, "提示：暂停");
            }
        });

        switch (data.getState()) {
            case PAUSE:
                holder.setText(R.id.tv_msg, "暂停中");
                break;
            case DOWN:
                // Passed to the manager directly on each bind, without going through the
                // permission request used by the button.
                downloadManager.startDownLoad(data);
                break;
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
     * Asks for write permission and starts the download only if it is granted; otherwise it shows
     * a toast.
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
