/*
 * Serves the demo menu. onCreateView inflates fragment_fifth, and ButterKnife's @OnClick routes
 * seven buttons to onViewClicked. onViewClicked starts the matching demo activity from mContext.
 * The host activity must implement OnFragmentInteractionListener or attaching fails, and the
 * reference is held only from onAttach to onDetach. newInstance stores two strings in the
 * arguments bundle.
 */
package com.pelredor.space.rock.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.base.BaseFragment;
import com.pelredor.space.rock.demo.activity.DemoDownloadActivity;
import com.pelredor.space.rock.demo.activity.DemoGridActivity;
import com.pelredor.space.rock.demo.activity.DemoListActivity;
import com.pelredor.space.rock.demo.activity.DemoLoadImageActivity;
import com.pelredor.space.rock.demo.activity.DemoNetworkActivity;
import com.pelredor.space.rock.demo.activity.DemoQRCodeActivity;
import com.pelredor.space.rock.demo.activity.DemoUploadActivity;

/**
 * 功能演示: each button opens one demo screen.
 */
public class FifthFragment extends BaseFragment {
    /**
     * Bundle keys newInstance uses for its two arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;

    /**
     * Use this instead of the constructor so the arguments survive the fragment being re-created.
     */
    public static FifthFragment newInstance(String param1, String param2) {
        FifthFragment fragment = new FifthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fifth, container, false);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
    }

    /**
     * Every id listed here needs a case in the switch. An id bound here but missing from the
     * switch is clicked without effect.
     */
    @OnClick({R.id.net_work_button, R.id.recycler_vertical_button, R.id.recycler_horazantal_button, R.id.load_image_button, R.id.down_load_button, R.id.update_button, R.id.qrcode_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.net_work_button:
                startActivity(new Intent(mContext, DemoNetworkActivity.class));
                break;
            case R.id.recycler_vertical_button:
                startActivity(new Intent(mContext, DemoListActivity.class));
                break;
            // The horizontal list button opens the grid demo.
            case R.id.recycler_horazantal_button:
                startActivity(new Intent(mContext, DemoGridActivity.class));
                break;
            case R.id.load_image_button:
                startActivity(new Intent(mContext, DemoLoadImageActivity.class));
                break;
            case R.id.down_load_button:
                startActivity(new Intent(mContext, DemoDownloadActivity.class));
                break;
            case R.id.update_button:
                startActivity(new Intent(mContext, DemoUploadActivity.class));
                break;
            case R.id.qrcode_button:
                startActivity(new Intent(mContext, DemoQRCodeActivity.class));
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time rather than at the first callback when the host lacks the
        // interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so a detached fragment does not keep it alive.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
