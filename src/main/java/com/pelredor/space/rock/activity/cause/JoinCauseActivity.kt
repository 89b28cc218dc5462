/*
 * Collects phone, name, address, business and job entries, checks them in order on the submit tap,
 * and hands them to a CausePresenter that reports back through the CauseContract.View callbacks.
 * The presenter is created and bound in initDatas, so submitting relies on that having run before
 * the tap. A successful join shows the returned message and closes the screen. A touch outside the
 * focused text field also hides the soft keyboard.
 */
package com.pelredor.space.rock.activity.cause

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import com.pelredor.space.rock.R
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.CauseContract
import com.pelredor.space.rock.model.CauseResponse
import com.pelredor.space.rock.model.SimpleResponse
import com.pelredor.space.rock.model.WalletResponse
import com.pelredor.space.rock.presenter.CausePresenter
import com.pelredor.space.rock.utils.PhoneUtil
import com.pelredor.space.rock.utils.SystemTheme

import kotlinx.android.synthetic.main.join_cause_layout.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class JoinCauseActivity : BaseActivity(), CauseContract.View {
    private lateinit var mPresenter: CauseContract.Presenter

    override fun initDatas() {
        // takeView registers this activity as the view, so the presenter's results come back to
        // joinSuccess and the other callbacks.
        mPresenter = CausePresenter().apply { takeView(this@JoinCauseActivity) }
    }

    override fun initViews() {
        SystemTheme.LightBlack(window)
        join_cause_return.onClick { finish() }
        tv_join.onClick {
            // Checks run phone, name, address, business, job; the first failure shows its toast
            // and nothing is sent. Only the phone is format-checked by PhoneUtil.isMobile; the
            // other fields are only tested for emptiness, so a field of spaces passes.
            if (PhoneUtil.isMobile(ed_join_phone.text.toString())) {
                if (ed_join_name.text.isEmpty()) {
                    Toast.makeText(this@JoinCauseActivity, "\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba", Toast.LENGTH_SHORT).show()
                } else {
                    if (ed_join_address.text.isEmpty()) {
                        Toast.makeText(this@JoinCauseActivity, "\u8bf7\u8f93\u5165\u5730\u5740", Toast.LENGTH_SHORT).show()
                    } else {
                        if (ed_join_business.text.isEmpty()) {
                            Toast.makeText(this@JoinCauseActivity, "\u8bf7\u8f93\u5165\u6240\u5728\u884c\u4e1a", Toast.LENGTH_SHORT).show()
                        } else {
                            if (ed_join_job.text.isEmpty()) {
                                Toast.makeText(this@JoinCauseActivity, "\u8bf7\u8f93\u5165\u5de5\u4f5c\u7ecf\u5386", Toast.LENGTH_SHORT).show()
                            } else {
                                // Arguments go in business, address, phone, name, job order, which
                                // differs from the check order, so keep them matched to
                                // joinCause's parameters.
                                mPresenter.joinCause("", ed_join_business.text.toString(), ed_join_address.text.toString(),
                                        ed_join_phone.text.toString(), ed_join_name.text.toString(), ed_join_job.text.toString())
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(this@JoinCauseActivity, "\u8bf7\u8f93\u5165\u6b63\u786e\u8054\u7cfb\u7535\u8bdd", Toast.LENGTH_SHORT).show()
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.join_cause_layout
    }

    override fun checkSuccess(response: CauseResponse?) {
        TODO("not implemented")
    }

    override fun joinSuccess(response: SimpleResponse?) {
        // msg is turned into text with toString, so a null response or msg shows the word null;
        // the screen closes either way.
        Toast.makeText(this@JoinCauseActivity, response?.msg.toString(), Toast.LENGTH_SHORT).show()
        finish()

    }

    override fun getWalletSuccess(response: WalletResponse?) {
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus      //getCurrentFocus返回当前获得焦点的控件
            // The check runs only on ACTION_DOWN, so the keyboard hides at most once per gesture.
            // The event is still dispatched afterwards, so the tap also reaches its target.
            if (isShouldHideInput(v, ev)) {      //判断用户点击的是否是输入框以外的区域
                val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // v!! holds because isShouldHideInput returns true only for a non-null EditText.
                im.hideSoftInputFromWindow(v!!.windowToken, 0)       //收起键盘
            }
            return super.dispatchTouchEvent(ev)
        }
        // Other actions go straight to the window, falling back to onTouchEvent when no view
        // consumes them.
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val bottom = leftTop[1] + v.getHeight()
            val right = leftTop[0] + v.getWidth()
            // Bounds are exclusive, so a touch exactly on an edge counts as outside. Example: a
            // field at (20,100) sized 300x50 gives right 320 and bottom 150; a touch at (100,120)
            // is inside and returns false, while (100,200) returns true.
            return !(event.x > leftTop[0] && event.x < right
                    && event.y > leftTop[1] && event.y < bottom)    //点击区域在输入框内，不隐藏
        }
        // When no EditText has focus, the keyboard is never hidden here.
        return false
    }


}
