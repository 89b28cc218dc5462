/*
 * Builds a phone-number login screen entirely in code with the Anko DSL and hands the network work
 * to a LoginPresenter. The code button checks the number with PhoneUtil.isMobile, asks the
 * presenter to send a code, and starts a 59-second countdown that keeps the button disabled. The
 * login button passes the code and number to the presenter. After loginSuccess stores the token,
 * user info and the car list are requested together. The user-info callback saves profile values
 * and closes the screen with RESULT_OK. The car-list callback broadcasts the car count locally.
 */
package com.pelredor.space.rock.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.pelredor.space.rock.App
import com.pelredor.space.rock.Constants
import com.pelredor.space.rock.R
import com.pelredor.space.rock.activity.mine.CarActivity
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.LoginContract
import com.pelredor.space.rock.model.CarListResponse
import com.pelredor.space.rock.model.LoginResponse
import com.pelredor.space.rock.model.SimpleResponse
import com.pelredor.space.rock.model.UserResponse
import com.pelredor.space.rock.presenter.LoginPresenter
import com.pelredor.space.rock.utils.PhoneUtil
import com.pelredor.space.rock.utils.SharedPreferenceUtils
import com.pelredor.space.rock.utils.SystemTheme

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class  LoginActivity : BaseActivity(), LoginContract.View {

    /**
     * No layout resource is used; the whole view tree is built in initViews.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    @SuppressLint("ResourceType")
    override fun initViews() {
        SystemTheme.LightBlack(window)
        // Anko's verticalLayout called inside an Activity becomes its content view, so every child
        // below stacks top to bottom in declaration order.
        verticalLayout{
            relativeLayout {
                imageView{
                    setImageResource(R.mipmap.back_gray)
                    // Finishing here never calls setResult, so the caller receives the default
                    // RESULT_CANCELED.
                    onClick {
                        finish()
                    }
                }.lparams(width = wrapContent, height = wrapContent){
                    setPadding(dip(10), dip(10), dip(10), dip(10))
                    centerVertically()
                    alignParentBottom()
                }
            }.lparams(width = matchParent, height = dip(60))

            // 登录文字
            textView {
                textSize = 30f
                textColor = ContextCompat.getColor(ctx, R.color.sort_item_bg)
                text = "登录"
            }.lparams(width = wrapContent, height = wrapContent){
                leftMargin = dip(25)
                topMargin = dip(50)
            }
            // 提示文字
            textView {
                textColor = ContextCompat.getColor(ctx, R.color.login_dip)
                text = "请输入手机号进行登录"
            }.lparams(width = wrapContent, height = wrapContent){
                leftMargin = dip(25)
               topMargin = dip(5)
            }
            // 手机号
            edPhone = editText {
                hint = "手机号"
                // The input is capped at 11 characters with a numeric keyboard. The number is only
                // checked for validity when the code button is pressed.
                filters = arrayOf(InputFilter.LengthFilter(11))
                singleLine = true
                inputType = InputType.TYPE_CLASS_NUMBER
                setHintTextColor(ContextCompat.getColor(ctx, R.color.login_dip))
                background = null
            }.lparams(width = matchParent, height = wrapContent){
                topMargin = dip(75)
                leftMargin = dip(25)
            }

            // 分割线
            view {
                backgroundColor = ContextCompat.getColor(ctx, R.color.login_dip)
            }.lparams(width = wrapContent, height = wrapContent){
                leftMargin = dip(25)
                rightMargin = dip(25)
                topMargin = dip(4)
                bottomMargin = dip(5)
                width = matchParent
                height = dip(1)
            }

            // 验证码
            relativeLayout {

                // The button is kept in a field so that timer() can disable it, relabel it and
                // restore it later.
                getCode = textView {
                    onClick {
                        // An invalid number only shows a toast. Neither the presenter nor the
                        // countdown is started.
                        if (PhoneUtil.isMobile(edPhone.text.toString())){
                            sendCode()
                        }else{
                            Toast.makeText(this@LoginActivity,"请输入正确的手机号",Toast.LENGTH_SHORT).show()
                        }
                    }
                    gravity = Gravity.CENTER
                    // The literal id lets the code input below reference this button with
                    // leftOf(1). @SuppressLint("ResourceType") on initViews silences lint's
                    // complaint about a non-resource id.
                    id = 1
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.login_btn_bg)
                    text = "获取验证码"
                }.lparams(width = wrapContent, height = wrapContent){
                    width = dip(100)
                    height = dip(35)
                    alignParentRight()
                    centerVertically()
                }
                edCode = editText{
                    hint = "验证码"
                    singleLine = true
                    // Codes are limited to 6 characters.
                    filters = arrayOf(InputFilter.LengthFilter(6))
                    inputType = InputType.TYPE_CLASS_NUMBER
                    setHintTextColor(ContextCompat.getColor(ctx, R.color.login_dip))
                    background = null
                }.lparams(width = wrapContent,height = wrapContent){
                    width = matchParent
                    centerVertically()
                    // Anchoring to id 1 keeps the input from running under the right-aligned
                    // button.
                    leftOf(1)
                }
            }.lparams(width = matchParent, height = wrapContent){
                width = matchParent
                topMargin = dip(10)
                leftMargin = dip(25)
                rightMargin = dip(25)
            }

            // 分割线
            view {
                backgroundColor = ContextCompat.getColor(ctx, R.color.login_dip)
            }.lparams(width = wrapContent, height = wrapContent){
                leftMargin = dip(25)
                rightMargin = dip(25)
                topMargin = dip(4)
                bottomMargin = dip(5)
                width = matchParent
                height = dip(1)
            }

            // 登录按钮
            relativeLayout {
                textView {
                    onClick {
                        // The code is checked before the phone number, so when both are empty only
                        // the code prompt appears.
                        if (edCode.text.isEmpty()){
                            Toast.makeText(this@LoginActivity,"请输入验证码",Toast.LENGTH_SHORT).show()
                        }else if (edPhone.text.isEmpty()){
                            Toast.makeText(this@LoginActivity,"请输入手机号",Toast.LENGTH_SHORT).show()
                        }else{
                            // The code comes first here, matching login(authCode, mobile).
                            login(edCode.text.toString(),edPhone.text.toString())
                        }
                    }
                    gravity = Gravity.CENTER
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.login_btn_bg)
                    text = "登录"
                }.lparams(width = wrapContent, height = wrapContent){
                    width = dip(300)
                    height = dip(45)
                    centerHorizontally()
                    topMargin = dip(75)
                }
            }.lparams(width = wrapContent, height = wrapContent){
                width = matchParent
                height = matchParent
            }
        }
    }

    /**
     * Assigned in initDatas. It must be set before any button click or callback uses it, or the
     * lateinit access throws.
     */
    private lateinit var mPresenter: LoginContract.Presenter

    private lateinit var getCode: TextView

    override fun initDatas() {
        mPresenter = LoginPresenter()
        // takeView registers this activity as the receiver of the presenter's success and error
        // callbacks.
        mPresenter.takeView(this)
    }

    /**
     * Holds the active countdown so that onComplete and onDestroy can cancel it.
     */
    private var mSubscription: Subscription? = null
    /**
     * interval(0, 1s) emits 0, 1, 2… starting immediately. take(59) keeps 0 through 58, and map
     * turns them into 59 down to 1. The label therefore shows 59 first and 1 last, then completes
     * about 59 seconds later.
     */
    private fun timer(){
        // 倒计时结束后才能重新获取
        Flowable.interval(0, 1, TimeUnit.SECONDS)
                // 背压策略
                .onBackpressureBuffer()
                // 接收59个事件
                .take(59)
                .map { t -> 59 - t }
                // 在主线程中进行更新操作
                .observeOn(AndroidSchedulers.mainThread())
                // 处理回调
                .subscribe(object : Subscriber<Long> {
                    // Runs as soon as subscribe is called, so the button is disabled before the
                    // first tick. This blocks a second countdown from a double tap.
                    override fun onSubscribe(s: Subscription?) {
                        getCode.isEnabled = false
                        getCode.backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.send_code_bg)
                        mSubscription = s
                        // Requesting Long.MAX_VALUE asks for an unbounded stream, so ticks are
                        // never held back by demand.
                        s?.request(java.lang.Long.MAX_VALUE)
                    }

                    override fun onNext(aLong: Long?) {
                        getCode.text = aLong.toString() + "s后重发"
                    }

                    override fun onError(t: Throwable?) {
                       t?.printStackTrace()
                    }

                    // The button is re-enabled only here, after all 59 ticks. An error in onError
                    // only prints a stack trace and leaves the button disabled.
                    override fun onComplete() {
                        getCode.text = "重新获取"
                        getCode.isEnabled = true
                        getCode.backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.login_btn_bg)
                        if (mSubscription != null) {
                            mSubscription!!.cancel()
                        }
                    }
                })

    }

    /**
     * The countdown starts right after the request is issued, without waiting for getCodeSuccess
     * or an error.
     */
    fun sendCode(){
        mPresenter.getCode(edPhone.text.toString())
        timer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from touching getCode after the activity is gone. If no
        // countdown was started, mSubscription is null and this does nothing.
        mSubscription?.cancel()
    }

    fun login(authCode:String, mobile:String){
        mPresenter.login(authCode, mobile)
    }
    // 输入框
   private lateinit var edPhone:EditText

   private lateinit var edCode:EditText

    /**
     * 点击空白区域 自动隐藏软键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The keyboard check runs only on ACTION_DOWN. The event is then dispatched normally, so
        // the touched view still receives it.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {

                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // v is non-null here because isShouldHideInput returns true only for a non-null
                // EditText.
                imm.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
            return super.dispatchTouchEvent(ev)
        }
        // Other actions go straight to the window's view hierarchy. They fall back to onTouchEvent
        // when no view consumes them.
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen rectangle. For example, an input at (75, 300) sized 600×120 spans x 75–675 and y
     * 300–420, so a touch at (700, 350) returns true. The comparisons are strict, so a touch
     * exactly on an edge also counts as outside.
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    private lateinit var localBroadcastManager: LocalBroadcastManager

    /**
     * The response must be non-null, or the !! throws. The token is written to SharedPreferences
     * and App.token before the follow-up requests, so those requests can use it.
     */
    override fun loginSuccess(response: LoginResponse?) {
        SharedPreferenceUtils.putValue(ctx, "token", response!!.token)
        App.token = response.token
        mPresenter.getUserInfo()
        // This runs alongside getUserInfo without waiting for it, so the two success callbacks may
        // arrive in either order.
        mPresenter.getCarList(Constants.START_PAGE, 100)
    }

    override fun getUserInfoSuccess(response: UserResponse?) {
        SharedPreferenceUtils.putValue(ctx,"avatar",response!!.avatar)
        SharedPreferenceUtils.putValue(ctx,"name",response.nickname)
        // The "code" value is written only when an inviter id is present. Otherwise any existing
        // value is left unchanged.
        if (!TextUtils.isEmpty(response.inviterId)){
            SharedPreferenceUtils.putValue(ctx,"code", "已绑定")
        }
        Toast.makeText(this,"登录成功",Toast.LENGTH_SHORT).show()
        // RESULT_OK is set only here, after user info arrives. A successful login whose user-info
        // request fails leaves the screen open.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getCarListSuccess(response: CarListResponse?) {
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intent = Intent(CarActivity.CAR_ACTION)
        // The extra holds the size of records, which must be non-null, or the !! throws. The
        // broadcast is local to this app and uses CarActivity's action string.
        intent.putExtra("carSize", response!!.records!!.size)
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Shows the server's message when the code request succeeds. It does not affect the countdown,
     * which is already running.
     */
    override fun getCodeSuccess(s: SimpleResponse?) {
        Toast.makeText(ctx,s!!.msg,Toast.LENGTH_SHORT).show()
    }

    /**
     * The toast is shown first, and BaseActivity's error handling runs afterwards.
     */
    override fun onErrorInfo(msg: String?, code: Int) {
        Toast.makeText(this,msg.toString(), Toast.LENGTH_SHORT).show()
        super.onErrorInfo(msg, code)
    }

}
