/*
 * Shows the user's profile screen: version text, avatar, name and binding state, plus rows that
 * open the personal, order, address and binding screens. MePresenter is attached in initDatas, and
 * the logout row asks it to exit. The presenter calls back into exitSuccess, which notifies the
 * host activity, removes the stored login values and broadcasts an empty cart count. Display
 * values are read from SharedPreferenceUtils on every onResume. The host activity must implement
 * OnFragmentInteractionListener, or attaching throws.
 */
package com.pelredor.space.rock.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelredor.space.rock.R
import com.pelredor.space.rock.activity.cause.BindCauseActivity
import com.pelredor.space.rock.activity.mine.AddressActivity
import com.pelredor.space.rock.activity.mine.CarActivity
import com.pelredor.space.rock.activity.mine.OrderListActivity
import com.pelredor.space.rock.activity.mine.PersonalActivity
import com.pelredor.space.rock.base.BaseFragment
import com.pelredor.space.rock.contract.MeContract
import com.pelredor.space.rock.model.SimpleResponse
import com.pelredor.space.rock.presenter.MePresenter
import com.pelredor.space.rock.utils.AppUtils
import com.pelredor.space.rock.utils.SharedPreferenceUtils

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * A simple [Fragment] subclass.
 * Use the [ThirdFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class ThirdFragment : BaseFragment(), MeContract.View {

    /**
     * Calls back to the host first, if still attached, then clears the stored login keys. mListener
     * is non-null only between onAttach and onDetach.
     */
    override fun exitSuccess(response: SimpleResponse?) {
        mListener?.onFragmentInteraction("exit")
        SharedPreferenceUtils.RemoveValue(mContext, "token")
        SharedPreferenceUtils.RemoveValue(mContext, "avatar")
        SharedPreferenceUtils.RemoveValue(mContext, "name")
        SharedPreferenceUtils.RemoveValue(mContext, "code")
        // Sends CarActivity.CAR_ACTION with carSize 0 through the local broadcast manager, so
        // receivers registered for that action see an empty cart after logout.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        val shopCarIntent = Intent(CarActivity.CAR_ACTION)
        shopCarIntent.putExtra("carSize", 0)
        localBroadcastManager.sendBroadcast(shopCarIntent);

    }

    /**
     * Both are filled in onCreate from the arguments Bundle that newInstance builds; they stay
     * null when the fragment is created without arguments.
     */
    private var mParam1: String? = null
    private var mParam2: String? = null

    private var mListener: OnFragmentInteractionListener? = null

    //申明式的 初始化局部广播管理者
    private lateinit var mPresenter: MeContract.Presenter
    /**
     * Assigned only in exitSuccess, right before it is used there.
     */
    private lateinit var localBroadcastManager: LocalBroadcastManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_third, container, false)
    }

    /**
     * Fails fast when the host does not implement the listener; a null context throws a
     * NullPointerException through the !! instead.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun initDatas() {

        // mPresenter is lateinit, and the logout click in initViews reads it, so initDatas must
        // run before that click can happen.
        mPresenter = MePresenter()
        mPresenter.takeView(this)

        val tvVersion = requireView().findViewById<TextView>(R.id.tv_version_show)
        tvVersion.text = AppUtils.getVersionName(mContext).toString()

    }

    /**
     * Reading stored values on every resume means that values saved while another screen was in
     * front appear once the user returns here.
     */
    override fun onResume() {
        super.onResume()
        //通过Glide加载用户头像
        Glide.with(this).load(SharedPreferenceUtils.getValue(mContext, "avatar"))
            .apply(RequestOptions().error(R.mipmap.image_user_logo))
            .into(requireView().findViewById<CircleImageView>(R.id.iv_user_avatar))

        requireView().findViewById<TextView>(R.id.tv_user_name).text =
            SharedPreferenceUtils.getValue(mContext, "name")

        // hasValue is checked first, so a missing key also falls through to the unbound branch.
        if (SharedPreferenceUtils.hasValue(mContext, "code") && SharedPreferenceUtils.getValue(
                mContext,
                "code"
            )
            == "已绑定"
        ) {

            requireView().findViewById<TextView>(R.id.tv_bind_show).text = "已绑定"
            // A disabled row does not fire its click listener, so BindCauseActivity cannot be
            // opened again once the code is bound.
            requireView().findViewById<RelativeLayout>(R.id.rl_bind_code_layout).isEnabled = false
        } else {

            requireView().findViewById<TextView>(R.id.tv_bind_show).text = "未绑定"
            requireView().findViewById<RelativeLayout>(R.id.rl_bind_code_layout).isEnabled = true
        }
    }

    override fun initViews() {

        requireView().findViewById<RelativeLayout>(R.id.rl_me_personal_layout).onClick {
            // activity!! throws if the click arrives after the fragment has left its activity.
            activity!!.startActivity<PersonalActivity>()
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_me_order_layout).onClick {
            activity!!.startActivity<OrderListActivity>()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_me_address_layout).onClick {
            activity!!.startActivity<AddressActivity>()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_bind_code_layout).onClick {
            activity!!.startActivity<BindCauseActivity>()
        }
        requireView().findViewById<TextView>(R.id.login).onClick {
            mPresenter.exit()
        }
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(exit: String)
    }


    /**
     * Clearing mListener here makes the safe call in exitSuccess skip the host callback when the
     * presenter answers after detach.
     */
    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    companion object {
        /*
        * @param param1 Parameter 1.
        * @param param2 Parameter 2.
        * @return A new instance of fragment ThirdFragment.
        */
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        /**
         * Stores both strings under ARG_PARAM1 and ARG_PARAM2. For example, newInstance("a", "b")
         * leaves mParam1 as "a" and mParam2 as "b" after onCreate.
         */
        fun newInstance(param1: String, param2: String) =
            ThirdFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
