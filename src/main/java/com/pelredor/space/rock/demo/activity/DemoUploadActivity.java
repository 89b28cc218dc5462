/*
 * Uploads image files through the AliOSSManager singleton, either one at a time or as a batch.
 * Each upload gets a random UUID name with a .jpg suffix as its object key. For a batch, every
 * file is recorded in an UploadTemplateModel and all uploads share one listener, which matches
 * each returned url to a model by object key. When the success count reaches the number of models,
 * the progress indicator is hidden and uploadedFinish joins the urls in model order.
 */
package com.pelredor.space.rock.demo.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.base.BaseActivity;
import com.pelredor.space.rock.network.oss.AliOSSManager;
import com.pelredor.space.rock.network.oss.AliOssUploadListener;
import com.pelredor.space.rock.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DemoUploadActivity extends BaseActivity {

    /**
     * Rebuilt for each batch with one entry per file, in submission order, which is also the order
     * of the urls in uploadedFinish.
     */
    List<UploadTemplateModel> templateModels;
    /**
     * Counts the successes in the current batch; it is reset together with templateModels so that
     * a previous batch does not count toward this one.
     */
    int uploadedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_demo_upload;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }

    //上传单个文件
    private void singleUpload() {
        String objKey = StringUtils.randomUUID() + ".jpg";
        AliOSSManager.getInstance().uploadFiel("your file path", objKey, new AliOssUploadListener() {
            @Override
            public void onError(ClientException clientException, ServiceException serviceException) {
                hideProgress();
                Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String url) {
                hideProgress();
                Toast.makeText(mContext, "上传成功-----> " + url, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                // Every progress callback shows the progress indicator, and onSuccess or onError
                // hides it again.
                showProgress();
            }
        });
    }

    //上传多个文件
    private void mutipleUpload() {
        List<String> filePaths = new ArrayList<>();//把你的文件路径放入
        if (filePaths.isEmpty()) {
            Toast.makeText(mContext, "文件不可为空", Toast.LENGTH_SHORT).show();
            return;
        }
        templateModels = new ArrayList<>();
        uploadedCount = 0;
        showProgress();
        for (String filePath : filePaths) {
            String objKey = StringUtils.randomUUID() + ".jpg";
            templateModels.add(new UploadTemplateModel(filePath, objKey));
            AliOSSManager.getInstance().uploadFiel(filePath, objKey, mListener);
        }
    }

    private AliOssUploadListener mListener = new AliOssUploadListener() {
        @Override
        public void onError(ClientException clientException, ServiceException serviceException) {
            hideProgress();
            Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
            // After any one failure, the manager's cancleAll is called for the remaining uploads
            // of the batch.
            AliOSSManager.getInstance().cancleAll();
        }

        @Override
        public void onSuccess(String url) {
            uploadedCount += 1;
            for (UploadTemplateModel model : templateModels) {
                // A url is matched to its model when it contains that model's objKey; the random
                // UUID in each key keeps the keys distinct.
                if (url.contains(model.objKey)) {
                    model.setUrl(url);
                }
            }
            // For example, with three files the count goes 1, 2, 3, and only at 3 is the progress
            // hidden and the urls joined, whatever order the uploads finish in.
            if (uploadedCount >= templateModels.size()) {
                hideProgress();
                uploadedFinish();
            }

        }

        @Override
        public void onProgress(long currentSize, long totalSize) {

        }
    };

    /**
     * 这时，你要拿模板中已有的url就可以了
     */
    private void uploadedFinish() {
        StringBuilder sb = new StringBuilder();
        // Joins the uploaded urls with commas and none after the last, so three give "a,b,c".
        for (int i = 0; i < templateModels.size(); i++) {
            //你也可以把url放到 集合 或者 实体类中
            if (i == templateModels.size() - 1) {
                sb.append(templateModels.get(i).url);
            } else {
                sb.append(templateModels.get(i).url + ",");
            }
        }
        String urls = sb.toString();

    }


    /**
     * Pairs a local path with its object key. url stays null until a success callback whose url
     * contains objKey sets it.
     */
    class UploadTemplateModel {
        String filePath;
        String objKey;
        String url;

        public UploadTemplateModel(String filePath, String objKey) {
            this.filePath = filePath;
            this.objKey = objKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
