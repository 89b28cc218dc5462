/*
 * Abstract base for the app's activities. onCreate inflates the subclass layout, applies the
 * navigation-bar workaround and the translucent status bar, binds ButterKnife views, then hands
 * over to the subclass through initDatas and initViews. The BaseView progress callbacks share one
 * lazily created LoadingDialog, onError shows a short Toast, and initToolBar optionally installs a
 * toolbar with a back arrow as the action bar.
 */
package com.pelredor.space.rock.base;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.dialog.LoadingDialog;
import com.pelredor.space.rock.utils.AndroidWorkaround;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity implements BaseView {
    /**
     * Set to this in onCreate and used as the Toast context in onError, so it is null until
     * onCreate runs.
     */
    public BaseActivity mContext;
    protected Toolbar mToolBar;
    protected AppCompatTextView mTitle;
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning 0 skips setContentView so a subclass can set its own content; getLayoutId is
        // called twice here, so it should return the same value each time.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this))
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));

        if (getActionBar() != null) {
            getActionBar().hide();
        }
        mContext = this;
        highApiEffects();
        // Binding comes after setContentView because the bound views are looked up in the inflated
        // layout; subclasses can rely on initDatas having finished when initViews starts.
        ButterKnife.bind(this);
        initDatas();
        initViews();
    }

    /**
     * Called before binding and subclass setup, so the window flags are already in place when
     * initViews runs.
     */
    private void highApiEffects() {
        Window window = getWindow();
        window.getDecorView().setFitsSystemWindows(true);
        //设置透明状态栏,这样才能让 ContentView 向上
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 初始化ToolBar
     */
    protected void initToolBar(String title, Boolean isShowBack) {
        // Needs a view with id mToolBar in the layout and does nothing without one; the toolbar's
        // own title is blanked so only the mTitle text shows, and isShowBack is unboxed, so
        // passing null throws.
        mToolBar = findViewById(R.id.mToolBar);
        if (mToolBar != null) {
            mTitle = findViewById(R.id.mTitle);
            if (mTitle != null) {
                mToolBar.setTitle("");
                mTitle.setText(title);
            }
            if (isShowBack) {
                mToolBar.setNavigationIcon(R.drawable.back_arrow);
            }
            setSupportActionBar(mToolBar);
            if (isShowBack) {
                mToolBar.setNavigationOnClickListener(v -> onBackPressed());
            }
        } else {
            return;
        }
    }

    @Override
    public void showProgress() {
        // Created on first use and then reused by later showProgress and hideProgress calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.hide();
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorInfo(String msg, int code) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null unless showProgress or hideProgress was called, in which case there is
        // nothing to dismiss.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected abstract void initViews();

    protected abstract void initDatas();

    protected abstract int getLayoutId();

}
