/*
 * A modal loading dialog that inflates loading_layout and keeps its indicator view in step with
 * the dialog: show calls the indicator's show, while hide and dismiss call its hide before the
 * dialog's own method runs.
 */
package com.pelredor.space.rock.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.pelredor.space.rock.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends AlertDialog {
    /**
     * Null until onCreate inflates the layout, which is why show, hide and dismiss check it first.
     */
    AVLoadingIndicatorView indicatorView;

    public LoadingDialog(@NonNull Context context) {
        // The public constructor applies the LoadingDialog style; the protected ones let
        // subclasses choose theme and cancel behaviour.
        super(context, R.style.LoadingDialog);
    }

    protected LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        if (indicatorView != null)
            indicatorView.show();
        super.show();
    }

    @Override
    public void hide() {
        if (indicatorView != null)
            indicatorView.hide();
        super.hide();
    }

    @Override
    public void dismiss() {
        if (indicatorView != null)
            indicatorView.hide();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, null);
        indicatorView = view.findViewById(R.id.indicator_view);
        // Not cancelable, so back press cannot close it; callers must call dismiss.
        setCancelable(false);
        setContentView(view);
    }
}
