/*
 * Demonstrates a GET and a POST request through a presenter. Each button click calls the matching
 * presenter method with fixed arguments. The presenter reports back through getDataSuccess or
 * postDataSuccess, which write the result into one of two text views. The presenter is created and
 * attached in onCreate and detached in onDestroy.
 */
package com.pelredor.space.rock.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.base.BaseActivity;
import com.pelredor.space.rock.demo.contract.DemoNetWorkActivityContract;
import com.pelredor.space.rock.demo.presenter.DemoNetworkActivityPresenter;

public class DemoNetworkActivity extends BaseActivity implements DemoNetWorkActivityContract.View {

    @BindView(R.id.get_text_view)
    TextView getTextView;
    @BindView(R.id.post_text_view)
    TextView postTextView;

    DemoNetWorkActivityContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DemoNetworkActivityPresenter();
        presenter.takeView(this);
    }

    @Override
    protected void initViews() {
        initToolBar("网络请求", true);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void getDataSuccess(String result) {
        getTextView.setText(result);
    }

    @Override
    public void postDataSuccess(String result) {
        postTextView.setText(result);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_network;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with takeView in onCreate; this is the only place the view is detached from the
        // presenter.
        presenter.dropView();
    }

    @OnClick({R.id.get_button, R.id.post_button})
    public void onViewClicked(View view) {
        // get_button sends the first fixed name and age through testGet, and post_button sends the
        // second pair through testPost.
        switch (view.getId()) {
            case R.id.get_button:
                presenter.testGet("张三", 28);
                break;
            case R.id.post_button:
                presenter.testPost("李四", 32);
                break;
        }
    }
}
