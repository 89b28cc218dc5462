/*
 * Receives write progress after each chunk; done is true once read reaches count.
 */
package com.pelredor.space.rock.network.download.listener;

/**
 * 下载进度回调：read 为本次响应已写入的字节数，count 为本次响应的长度
 */
public interface DownloadProgressListener {
    void update(long read, long count, boolean done);
}
