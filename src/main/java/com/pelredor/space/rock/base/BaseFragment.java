/*
 * Abstract base for fragments that must be hosted by a BaseActivity. onAttach stores the host,
 * onViewCreated binds ButterKnife views to the fragment's view and then calls initDatas and
 * initViews, and onDestroyView unbinds them again. Progress calls go to the host's shared
 * LoadingDialog, the error callbacks do nothing, and initToolBar installs a toolbar from the
 * fragment's view as the host's action bar.
 */
package com.pelredor.space.rock.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelredor.space.rock.R;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * 通用 Fragment
 */
public abstract class BaseFragment extends RxFragment implements BaseView {
    protected Toolbar mToolBar;
    /**
     * Set in onAttach and non-null after attach, because any other kind of host makes onAttach
     * throw.
     */
    public BaseActivity mContext;
    protected AppCompatTextView mTitle;
    /**
     * Held from onViewCreated until onDestroyView.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A subclass must return its own view here, because onViewCreated, and with it binding,
        // initDatas and initViews, only runs when a non-null view is returned.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initDatas();
        initViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity makes attach fail with a NullPointerException, so
        // later uses of mContext can assume a host.
        if (context instanceof BaseActivity) {
            mContext = (BaseActivity) getActivity();
        } else {
            throw new NullPointerException("BaseFragment的Activity容器必须是BaseActivity");
        }
    }

    /**
     * 初始化ToolBar
     */
    protected void initToolBar(String title, Boolean isShowBack) {
        // Must be called once a view exists, e.g. from initViews, or it throws; without an
        // mToolBar view it returns before touching the host.
        if (getView() == null) {
            throw new NullPointerException("view is null in this fragment");
        }
        mToolBar = getView().findViewById(R.id.mToolBar);
        if (mToolBar != null) {
            mTitle = getView().findViewById(R.id.mTitle);
            if (mTitle != null) {
                mToolBar.setTitle("");
                mTitle.setText(title);
            }
        } else {
            return;
        }
        if (isShowBack) {
            mToolBar.setNavigationIcon(R.drawable.back_arrow);
        }
        // The fragment's toolbar replaces the host activity's action bar, and its back arrow
        // triggers the host's onBackPressed.
        mContext.setSupportActionBar(mToolBar);
        if (isShowBack) {
            mToolBar.setNavigationOnClickListener(v -> mContext.onBackPressed());
        }
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onErrorInfo(String msg, int code) {
    }

    @Override
    public void showProgress() {
        // Forwards to the host, so the fragment and its activity share one LoadingDialog.
        mContext.showProgress();
    }

    @Override
    public void hideProgress() {
        mContext.hideProgress();
    }

    protected abstract void initDatas();

    protected abstract void initViews();

    /**
     * The fragment's view; throws when it has none yet (the 27.0.2 Fragment has no requireView).
     */
    @NonNull
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no view was created, so binding never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
