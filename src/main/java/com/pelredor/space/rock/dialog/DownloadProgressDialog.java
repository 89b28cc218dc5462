/*
 * Shows a non-cancelable dialog that runs one download and tracks it on a round progress bar.
 * newInstance stores the DownLoadInfo in the arguments, onCreate reads it back, and onViewCreated
 * sets a progress listener on that same object before asking DownloadManager to start it, so its
 * callbacks drive the bar, message and buttons. Retry restarts from zero; install opens the saved
 * file.
 */
package com.pelredor.space.rock.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.db.entity.DownLoadInfo;
import com.pelredor.space.rock.network.download.DownState;
import com.pelredor.space.rock.network.download.DownloadManager;
import com.pelredor.space.rock.network.download.listener.HttpProgressOnNextListener;
import com.pelredor.space.rock.utils.FileUtils;
import com.pelredor.space.rock.view.RoundProgressBar;

import java.io.File;

public class DownloadProgressDialog extends DialogFragment {
    private DownLoadInfo downLoadInfo;
    /**
     * Key used both by newInstance to store the DownLoadInfo and by onCreate to read it; the two
     * must match.
     */
    public static final String ARG_PARAM = "DownLoadInfo";
    private RoundProgressBar downLoadProgress;
    private TextView retryButton, installButton, textMessage;

    public DownloadProgressDialog() {
        // Required empty public constructor
    }

    /**
     * Passing data through arguments instead of a constructor lets the framework rebuild the
     * fragment with its data, since it recreates fragments through the empty constructor.
     */
    public static DownloadProgressDialog newInstance(DownLoadInfo downLoadInfo) {
        DownloadProgressDialog fragment = new DownloadProgressDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM, downLoadInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments downLoadInfo stays null, and onViewCreated dereferences it, so the
        // dialog has to be created through newInstance.
        if (getArguments() != null) {
            downLoadInfo = getArguments().getParcelable(ARG_PARAM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be removed before the content view is attached to the dialog
        // window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.softupdate_progreess, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog cannot be closed by back press or an outside touch.
        setCancelable(false);
        downLoadProgress = view.findViewById(R.id.update_progress);
        retryButton = view.findViewById(R.id.retry_button);
        installButton = view.findViewById(R.id.install_button);
        textMessage = view.findViewById(R.id.text_message);
        // Retry resets the bar and message immediately, then asks the manager to start the same
        // DownLoadInfo again.
        retryButton.setOnClickListener(v -> {
            downLoadProgress.setProgress(0);
            textMessage.setText("开始下载");
            DownloadManager.getInstance().startDownLoad(downLoadInfo);
        });
        installButton.setOnClickListener(v -> FileUtils.openFile(getContext(), new File(downLoadInfo.getSavePath())));
        // The listener is attached to the shared DownLoadInfo before startDownLoad is called
        // below, so callbacks from that run reach this dialog.
        downLoadInfo.setListener(new HttpProgressOnNextListener() {
            @Override
            public void onNext(Object o) {
                // onNext is what marks completion here, revealing retry and install; onComplete is
                // left empty.
                textMessage.setText("下载完成");
                retryButton.setVisibility(View.VISIBLE);
                installButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {
                textMessage.setText("开始下载");
                retryButton.setVisibility(View.INVISIBLE);
                installButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void updateProgress(long readLength, long countLength) {
                textMessage.setText("正在下载，请稍后...");
                // The multiply happens in long before the int cast, e.g. 2,500,000 read of
                // 10,000,000 gives 250,000,000 / 10,000,000 = 25; a total of zero or less shows 0.
                int progress = countLength > 0 ? (int) (readLength * 100 / countLength) : 0;
                downLoadProgress.setProgress(progress);
                retryButton.setVisibility(View.INVISIBLE);
                installButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                textMessage.setText("下载错误");
                // After an error only retry is offered; install stays hidden.
                retryButton.setVisibility(View.VISIBLE);
                installButton.setVisibility(View.INVISIBLE);
            }
        });

        // A download already finished when the dialog opens shows full progress and both buttons,
        // and is not started again.
        if (downLoadInfo.getState() == DownState.FINISH) {
            textMessage.setText("下载完成");
            downLoadProgress.setProgress(100);
            retryButton.setVisibility(View.VISIBLE);
            installButton.setVisibility(View.VISIBLE);
        } else {
            textMessage.setText("正在下载，请稍后...");
            // Otherwise the bar starts from the stored read and total lengths, with the same
            // zero-total guard as updateProgress, before the manager is asked to start the
            // download.
            int progress = downLoadInfo.getCountLength() > 0 ? (int) (downLoadInfo.getReadLength() * 100 / downLoadInfo.getCountLength()) : 0;
            downLoadProgress.setProgress(progress);
            retryButton.setVisibility(View.INVISIBLE);
            installButton.setVisibility(View.INVISIBLE);
            DownloadManager.getInstance().startDownLoad(downLoadInfo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
