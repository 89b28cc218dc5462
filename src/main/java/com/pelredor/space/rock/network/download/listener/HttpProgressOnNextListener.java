/*
 * A caller attaches this callback to a DownLoadInfo. Subclasses must handle start, progress, the
 * finished value and completion, while onError and onPuase do nothing unless overridden.
 */
package com.pelredor.space.rock.network.download.listener;

/**
 * 下载回调
 *
 * @param <T> 下载完成时返回的数据
 */
public abstract class HttpProgressOnNextListener<T> {

    public abstract void onNext(T t);

    public abstract void onStart();

    public abstract void onComplete();

    public abstract void updateProgress(long readLength, long countLength);

    public void onError(Throwable e) {
    }

    public void onPuase() {
    }
}
