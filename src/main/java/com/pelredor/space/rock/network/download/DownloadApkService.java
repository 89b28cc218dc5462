/*
 * An IntentService that downloads the DownLoadInfo passed in its intent, or opens the saved file
 * when that info is already finished and the file still exists. It posts one notification keyed by
 * the info's id, then attaches a listener to the info and hands the info to DownloadManager. Each
 * listener callback except onComplete funnels into sendNotification, which updates the progress
 * bar and text. lastProgress is shared between the callbacks and sendNotification; setting it to
 * -1 forces the next notification through even when the percentage is unchanged.
 */
package com.pelredor.space.rock.network.download;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.db.entity.DownLoadInfo;
import com.pelredor.space.rock.network.download.listener.HttpProgressOnNextListener;
import com.pelredor.space.rock.utils.FileUtils;
import com.pelredor.space.rock.utils.LogUtils;
import com.pelredor.space.rock.utils.StringUtils;

import java.io.File;

/**
 * 下载APK并在通知栏显示下载进度
 */

public class DownloadApkService extends IntentService {
    /**
     * Intent extra key under which callers must put a Parcelable DownLoadInfo.
     */
    public static String DOWN_LOAD_PARAM = "downloadInfo";
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    DownloadManager downloadManager;
    DownLoadInfo info;

    public DownloadApkService() {
        super("DownloadApkService");
    }

    int lastProgress = 0;

    @Override
    protected void onHandleIntent(Intent intent) {
        info = intent.getParcelableExtra(DOWN_LOAD_PARAM);
        // A missing extra fails immediately instead of reaching the steps below that all
        // dereference info.
        if (info == null) {
            throw new NullPointerException("DownloadInfo must not be null");
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The info's URL is passed as the notification channel id.
        notificationBuilder = new NotificationCompat.Builder(this, info.getUrl())
                .setSmallIcon(R.drawable.ic_file_download_black_24dp)
                .setAutoCancel(true);
        // The same int-cast id is used in sendNotification, so later updates replace this
        // notification rather than adding new ones.
        notificationManager.notify((int) info.getId(), notificationBuilder.build());
        // A FINISH state alone isn't trusted; if the file is gone, the download runs again.
        if (info.getState() == DownState.FINISH) {
            File file = new File(info.getSavePath());
            if (file.exists()) {
                FileUtils.openFile(DownloadApkService.this, file);
            } else {
                startDownload();
            }
        } else {
            startDownload();
        }

    }

    private void startDownload() {
        downloadManager = DownloadManager.getInstance();
        // DownLoadProgressSubscriber reads the listener from the info when created or in
        // setDownInfo, so it is attached before startDownLoad.
        info.setListener(new HttpProgressOnNextListener<DownLoadInfo>() {

            @Override
            public void onComplete() {
                stopSelf();
            }

            @Override
            public void onStart() {
                lastProgress = -1;
                Toast.makeText(DownloadApkService.this, "开始下载", Toast.LENGTH_SHORT).show();
                sendNotification("开始下载");
            }

            @Override
            public void onNext(DownLoadInfo info) {
                lastProgress = -1;
                Toast.makeText(DownloadApkService.this, "下载成功", Toast.LENGTH_SHORT).show();
                sendNotification("下载成功");
                // Opens the path of the service's own info, not the info passed to onNext.
                FileUtils.openFile(DownloadApkService.this, new File(DownloadApkService.this.info.getSavePath()));
            }

            @Override
            public void updateProgress(long readLength, long countLength) {

                // The text shows readable sizes as read/total, while the bar's percentage is
                // computed from info inside sendNotification.
                sendNotification(StringUtils.getDataSize(readLength) + "/" + StringUtils.getDataSize(countLength));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                lastProgress = -1;
                Toast.makeText(DownloadApkService.this, "下载失败", Toast.LENGTH_SHORT).show();
                sendNotification("下载失败");
            }

            @Override
            public void onPuase() {
                super.onPuase();
                lastProgress = -1;
                sendNotification("暂停下载");
            }
        });
        downloadManager.startDownLoad(info);
    }

    /**
     * 发送通知
     *
     */
    private void sendNotification(String msg) {
        //得到总进度
        long read = info.getReadLength();

        long count = info.getCountLength();
        LogUtils.e("read-->" + read+ "count------>" + count+"%---------"+(read/(double)count)*100);
        // A zero total yields 0 instead of dividing; for example, 250 of 1000 bytes gives 25.
        int progress = info.getCountLength() != 0 ? (int) (info.getReadLength() / (double) info.getCountLength() * 100) : 0;

        //如果进度已经更新了，则修改进度条
        if (lastProgress == -1 || progress != lastProgress) {
          LogUtils.e(progress+"");
            lastProgress = progress;

            //更新进度
            notificationBuilder.setProgress(100, progress, false);
            notificationBuilder.setContentText(msg);

            //显示通知
            notificationManager.notify((int) info.getId(), notificationBuilder.build());
        }
    }
}
