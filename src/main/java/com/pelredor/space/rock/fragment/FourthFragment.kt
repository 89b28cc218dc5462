package com.pelredor.space.rock.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelredor.space.rock.R
import com.pelredor.space.rock.activity.cause.CodeActivity
import com.pelredor.space.rock.activity.cause.InComeActivity
import com.pelredor.space.rock.activity.cause.JoinCauseActivity
import com.pelredor.space.rock.activity.cause.MyShareActivity
import com.pelredor.space.rock.base.BaseFragment
import com.pelredor.space.rock.contract.CauseContract
import com.pelredor.space.rock.model.CauseResponse
import com.pelredor.space.rock.model.SimpleResponse
import com.pelredor.space.rock.model.WalletResponse
import com.pelredor.space.rock.presenter.CausePresenter

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * The developer tab: a user in the programme sees the develop code, the wallet balance and rows
 * to the code, the shared users and the income; any other user a way to join.
 */
class FourthFragment : BaseFragment(), CauseContract.View {

    private lateinit var mPresenter: CauseContract.Presenter
    private var developCode: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fourth, container, false)
    }

    override fun initDatas() {
        mPresenter = CausePresenter()
        mPresenter.takeView(this)
    }

    override fun initViews() {
        requireView().findViewById<RelativeLayout>(R.id.rl_code_layout).onClick {
            activity!!.startActivity<CodeActivity>("developCode" to developCode)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_share_layout).onClick {
            activity!!.startActivity<MyShareActivity>()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_income_layout).onClick {
            activity!!.startActivity<InComeActivity>()
        }
        requireView().findViewById<TextView>(R.id.tv_join_cause).onClick {
            activity!!.startActivity<JoinCauseActivity>()
        }
    }

    /**
     * Asked again on every resume, so a join made meanwhile shows on return.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.checkCause()
    }

    override fun checkSuccess(response: CauseResponse?) {
        // A reply that arrives after the view is gone has nothing to fill.
        if (view == null) return
        developCode = response!!.developCode
        requireView().findViewById<TextView>(R.id.tv_develop_code).text = "开发码: $developCode"
        showCause(true)
        mPresenter.getWallet()
    }

    override fun getWalletSuccess(response: WalletResponse?) {
        if (view == null) return
        // The balance is kept in fen.
        requireView().findViewById<TextView>(R.id.tv_wallet).text = "余额: ${response!!.amount / 100} 元"
    }

    override fun joinSuccess(response: SimpleResponse?) {
    }

    /**
     * The server refuses checkCause for a user who is not in the programme.
     */
    override fun onErrorInfo(msg: String?, code: Int) {
        if (view == null) return
        showCause(false)
    }

    private fun showCause(inCause: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.ll_cause_layout).visibility = if (inCause) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tv_join_cause).visibility = if (inCause) View.GONE else View.VISIBLE
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        fun newInstance(param1: String, param2: String) =
            FourthFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
