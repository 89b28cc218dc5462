/*
 * Subscribes to a download stream and relays its lifecycle to the listener held in a DownLoadInfo.
 * Along the way it records state and progress on that info and persists it through DBUtils. Byte
 * progress arrives through update and is re-emitted as a one-item Flowable through RxScheduler's
 * transformer. There it is turned into a percentage and forwarded only when it has grown. On
 * completion or error, the info is removed from DownloadManager before its final state is saved.
 */
package com.pelredor.space.rock.network.download;

import com.pelredor.space.rock.db.entity.DownLoadInfo;
import com.pelredor.space.rock.db.utils.DBUtils;
import com.pelredor.space.rock.network.RxScheduler;
import com.pelredor.space.rock.network.download.listener.DownloadProgressListener;
import com.pelredor.space.rock.network.download.listener.HttpProgressOnNextListener;
import com.pelredor.space.rock.utils.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.subscribers.ResourceSubscriber;

import java.lang.ref.WeakReference;

/**
 * 下载订阅者，将下载状态和进度转发给监听者并保存下载信息
 *
 * @param <T>
 */
public class DownLoadProgressSubscriber<T> extends ResourceSubscriber<T> implements DownloadProgressListener {

    /**
     * 弱引用结果回调
     */
    private WeakReference<HttpProgressOnNextListener> mSubscriberOnNextListener;
    /**
     * 下载数据
     */
    private DownLoadInfo downInfo;
    /**
     * Highest percentage already forwarded; starting at 0 means a 0% update is never sent.
     */
    int lastProgress = 0;

    /**
     * 构造
     *
     * @param downInfo
     */
    public DownLoadProgressSubscriber(DownLoadInfo downInfo) {
        // The listener is held weakly, so every callback checks get() and silently skips it once
        // it has been collected.
        this.mSubscriberOnNextListener = new WeakReference<>(downInfo.getListener());
        this.downInfo = downInfo;
    }

    public void setDownInfo(DownLoadInfo downInfo) {
        this.downInfo = downInfo;
        // Replaces both the info and its listener reference, so later callbacks go to the new
        // info's listener.
        this.mSubscriberOnNextListener = new WeakReference<>(downInfo.getListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mSubscriberOnNextListener.get() != null) {
            mSubscriberOnNextListener.get().onStart();
        }
        downInfo.setState(DownState.START);
    }

    /**
     * 完成
     */
    @Override
    public void onComplete() {
        if (mSubscriberOnNextListener.get() != null) {
            mSubscriberOnNextListener.get().onComplete();
        }
        DownloadManager.getInstance().remove(downInfo);
        downInfo.setState(DownState.FINISH);
        DBUtils.insertOrReplace(downInfo);
    }

    /**
     * 对错误進行統一處理
     *
     * @param e
     */
    @Override
    public void onError(Throwable e) {
        // Removal and the ERROR state mirror onComplete, so a failed download is saved rather than
        // left as in progress.
        e.printStackTrace();
        if (mSubscriberOnNextListener.get() != null) {
            mSubscriberOnNextListener.get().onError(e);
        }
        DownloadManager.getInstance().remove(downInfo);
        downInfo.setState(DownState.ERROR);
        DBUtils.insertOrReplace(downInfo);
    }

    /**
     * 将onNext方法中的返回结果交给监听者处理
     *
     * @param t 创建Subscriber时的泛型类型
     */
    @Override
    public void onNext(T t) {
        if (mSubscriberOnNextListener.get() != null) {
            mSubscriberOnNextListener.get().onNext(t);
        }
    }

    @Override
    public void update(long read, long count, boolean done) {
        long  lastRead =read;
        // A stored total larger than the count reported now is treated as a resumed range, and the
        // already-fetched difference is added; for example, total 1000, count 600 and read 100
        // give readLength 500. Otherwise count becomes the new total.
        if (downInfo.getCountLength() > count) {
            lastRead +=downInfo.getCountLength() - count;
        } else {
            downInfo.setCountLength(count);
        }
        downInfo.setReadLength(lastRead);
        //不频繁发送通知，防止响应速度太慢
        if (mSubscriberOnNextListener.get() != null) {
            Flowable.just(lastRead)
                    .compose(RxScheduler.flowableTransformerIoToMain())
                    .subscribeWith(new ResourceSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            // Updates arriving after a pause, stop or finish are dropped so they
                            // don't overwrite that state with DOWN.
                            if (downInfo.getState()==DownState.PAUSE||downInfo.getState()==DownState.STOP||downInfo.getState()==DownState.FINISH)
                                return;
                            // Multiplication happens in long before dividing; for example, 500 of
                            // 1000 bytes gives 50.
                            int progress = (int) (aLong * 100L / downInfo.getCountLength());
                            // Only strictly higher percentages go out, which caps database writes
                            // and listener calls at about 100 per download.
                            if (progress > lastProgress) {
                                lastProgress = progress;
                                downInfo.setState(DownState.DOWN);
                                DBUtils.insertOrReplace(downInfo);
                                mSubscriberOnNextListener.get().updateProgress(aLong, downInfo.getCountLength());

                            }

                        }

                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                            LogUtils.e("下载失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
