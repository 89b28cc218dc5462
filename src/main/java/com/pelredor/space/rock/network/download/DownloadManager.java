/*
 * Runs resumable downloads. startDownLoad requests the bytes from readLength onward, writes them
 * into savePath at that offset on the io scheduler, and delivers to a DownLoadProgressSubscriber
 * on the main thread. Subscribers are kept in subMap by url: a second start for a running url only
 * swaps the info, pause disposes the subscriber and saves the record through DBUtils, and remove
 * forgets the entry. writeFile reports each written chunk to the same subscriber.
 */
package com.pelredor.space.rock.network.download;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.db.entity.DownLoadInfo;
import com.pelredor.space.rock.db.utils.DBUtils;
import com.pelredor.space.rock.network.download.listener.DownloadProgressListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 断点续传下载管理：从已保存的长度起请求（RANGE 头），把响应写入 savePath 的同一位置
 */
public class DownloadManager {
    private static DownloadManager instance;
    /**
     * 正在下载的订阅者，以 url 为键
     */
    private final Map<String, DownLoadProgressSubscriber<DownLoadInfo>> subMap = new HashMap<>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void startDownLoad(final DownLoadInfo info) {
        // A running url never gets a second request; the existing subscriber takes over the new
        // info and its listener.
        DownLoadProgressSubscriber<DownLoadInfo> subscriber = subMap.get(info.getUrl());
        // 已在下载：只换成新的下载信息和它的监听
        if (subscriber != null) {
            subscriber.setDownInfo(info);
            return;
        }
        // 已完成的文件重新下载
        if (info.getState() == DownState.FINISH) {
            // A finished download starts again from byte 0.
            info.setReadLength(0);
        }
        // For example, readLength 4096 sends the header "bytes=4096-".
        final long start = info.getReadLength();
        final DownLoadProgressSubscriber<DownLoadInfo> progressListener = new DownLoadProgressSubscriber<>(info);
        subMap.put(info.getUrl(), progressListener);
        // This Retrofit has no converter factory; the download call returns the raw ResponseBody,
        // which Retrofit supports by itself.
        new Retrofit.Builder()
                .baseUrl(Apis.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Apis.ApiService.class)
                .download("bytes=" + start + "-", info.getUrl())
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    // Runs on the io thread because this map comes before observeOn.
                    writeFile(body, new File(info.getSavePath()), start, progressListener);
                    return info;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressListener);
    }

    public void pause(DownLoadInfo info) {
        info.setState(DownState.PAUSE);
        if (info.getListener() != null) {
            info.getListener().onPuase();
        }
        // Removed before disposing, so a later startDownLoad for this url opens a new request
        // instead of reusing the dead subscriber.
        DownLoadProgressSubscriber<DownLoadInfo> subscriber = subMap.remove(info.getUrl());
        if (subscriber != null) {
            subscriber.dispose();
        }
        // Saves the PAUSE state with the current lengths, so the next start resumes from
        // readLength.
        DBUtils.insertOrReplace(info);
    }

    public void remove(DownLoadInfo info) {
        subMap.remove(info.getUrl());
    }

    /**
     * 从 start 处写入响应体，每写一段报告一次进度，已保存的长度因此不超过文件中已写入的数据
     */
    private void writeFile(ResponseBody body, File file, long start, DownloadProgressListener listener) throws IOException {
        // savePath must name a file inside a directory, since getParentFile is used unchecked.
        file.getParentFile().mkdirs();
        // contentLength is -1 when the server sends no length.
        long count = body.contentLength();
        try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            if (count >= 0) {
                // Sizes the file to the saved part plus this response, for example 4096 + 10000 =
                // 14096 bytes.
                out.setLength(start + count);
            }
            out.seek(start);
            byte[] buffer = new byte[8192];
            long read = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                read += len;
                // read and count cover this response only. done turns true when read equals count,
                // and never when the length is unknown (-1).
                listener.update(read, count, read == count);
            }
        }
    }
}
