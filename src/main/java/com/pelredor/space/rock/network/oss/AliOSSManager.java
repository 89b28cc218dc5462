package com.pelredor.space.rock.network.oss;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelredor.space.rock.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads files to Aliyun OSS with the settings below.
 */
public class AliOSSManager {

    public static String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    public static String BUCKET_NAME = "your-oss-bucket";
    public static String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    public static String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    private static AliOSSManager instance;

    private OSS oss;
    private String ossEndpoint;
    private final List<OSSAsyncTask> tasks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AliOSSManager getInstance() {
        if (instance == null) {
            instance = new AliOSSManager();
        }
        return instance;
    }

    /**
     * Puts the file at filePath under objectKey; the listener gets the object's public url.
     */
    public void uploadFiel(String filePath, final String objectKey, final AliOssUploadListener listener) {
        PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, objectKey, filePath);
        request.setProgressCallback((req, currentSize, totalSize) ->
                mainHandler.post(() -> listener.onProgress(currentSize, totalSize)));
        final OSSAsyncTask[] task = new OSSAsyncTask[1];
        task[0] = client().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest req, PutObjectResult result) {
                remove(task[0]);
                mainHandler.post(() -> listener.onSuccess(objectUrl(objectKey)));
            }

            @Override
            public void onFailure(PutObjectRequest req, ClientException clientException, ServiceException serviceException) {
                remove(task[0]);
                mainHandler.post(() -> listener.onError(clientException, serviceException));
            }
        });
        synchronized (tasks) {
            tasks.add(task[0]);
        }
    }

    /**
     * Made again only when ENDPOINT has been pointed elsewhere.
     */
    private synchronized OSS client() {
        if (oss == null || !ENDPOINT.equals(ossEndpoint)) {
            ossEndpoint = ENDPOINT;
            ClientConfiguration conf = new ClientConfiguration();
            // The Host header the SDK sends when the endpoint is given by address.
            conf.setIpWithHeader(Uri.parse(ENDPOINT).getEncodedAuthority());
            oss = new OSSClient(BaseApplication.getContext(), ENDPOINT,
                    new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET), conf);
        }
        return oss;
    }

    public void cancleAll() {
        synchronized (tasks) {
            for (OSSAsyncTask task : tasks) {
                task.cancel();
            }
            tasks.clear();
        }
    }

    private void remove(OSSAsyncTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    /**
     * The address the SDK put the object at: on an OSS endpoint the bucket is a sub-domain, on one
     * given by address the SDK puts a second slash before the key, on a custom domain bound to the
     * bucket the key follows the endpoint.
     */
    private String objectUrl(String objectKey) {
        Uri endpoint = Uri.parse(ossEndpoint);
        String host = endpoint.getEncodedAuthority();
        try {
            if (OSSUtils.isOssOriginHost(endpoint.getHost())) {
                host = BUCKET_NAME + "." + host;
            } else if (OSSUtils.isValidateIP(endpoint.getHost())) {
                host += "/";
            }
        } catch (Exception ignored) {
        }
        return endpoint.getScheme() + "://" + host + "/" + objectKey;
    }
}
