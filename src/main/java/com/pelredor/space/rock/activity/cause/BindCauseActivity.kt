/*
 * Lets the user enter a share code and bind it: initDatas creates the presenter and registers this
 * view, initViews wires the buttons, and the presenter answers through bindSuccess or onErrorInfo.
 * initDatas must run before a bind click, since reading the lateinit mPresenter earlier throws.
 */
package com.pelredor.space.rock.activity.cause

import com.pelredor.space.rock.R
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.BindCauseContract
import com.pelredor.space.rock.model.SimpleResponse
import com.pelredor.space.rock.presenter.BindCausePresenter
import com.pelredor.space.rock.utils.SharedPreferenceUtils

import kotlinx.android.synthetic.main.activity_bind_cause.*

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class BindCauseActivity : BaseActivity(), AnkoLogger, BindCauseContract.View {

    private lateinit var mPresenter : BindCauseContract.Presenter

    override fun bindSuccess(response: SimpleResponse?) {

        // Without a response the bind is not confirmed, so nothing is stored and the screen stays.
        if (response == null)
            return
        // Records the bind under the key "code" before the message is shown and the screen closes.
        SharedPreferenceUtils.putValue(this, "code", "已绑定")
        toast(response.msg)
        finish()
    }

    override fun initDatas() {
        mPresenter = BindCausePresenter()
        mPresenter.takeView(this)
    }

    override fun initViews() {
        iv_return.onClick {
            finish()
        }
        tv_bind.onClick {
            // Only a zero-length field is rejected; whitespace-only text is sent to the presenter
            // as typed.
            if (ed_bind_code.text.isEmpty()){
                toast("分享码不能为空")
            }else{
                mPresenter.bindCause(ed_bind_code.text.toString())
            }
        }


    }

    override fun onErrorInfo(msg: String?, code: Int) {
        // toString turns a null message into the text "null" rather than failing.
        toast(msg.toString())
        super.onErrorInfo(msg, code)
    }

    override fun getLayoutId(): Int = R.layout.activity_bind_cause
}
