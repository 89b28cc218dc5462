package com.pelredor.space.rock.network.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * Callbacks of AliOSSManager.uploadFiel, each called on the main thread.
 */
public interface AliOssUploadListener {

    void onProgress(long currentSize, long totalSize);

    void onSuccess(String url);

    void onError(ClientException clientException, ServiceException serviceException);
}
