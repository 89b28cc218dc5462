/*
 * Shows a payment screen for one order, lets the user pick WeChat or Alipay, and sends the
 * confirmed choice to a presenter. The order number and amount come from the launching intent in
 * initDatas, and the amount is then rendered by initViews, so initDatas must run first. The
 * presenter answers through wxPaySuccess or paySuccess, which start the WeChat or Alipay SDK. A
 * WeChat result arrives as a local broadcast, and an Alipay result arrives as a message on
 * mHandler. Both successful outcomes open PaySuccessActivity with the same order number and close
 * this screen.
 */
package com.pelredor.space.rock.activity.shopping

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.pelredor.space.rock.Constants
import com.pelredor.space.rock.R
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.PayContract
import com.pelredor.space.rock.model.SimpleResponse
import com.pelredor.space.rock.model.ali.AliPayResult
import com.pelredor.space.rock.model.wx.WxPayResponse
import com.pelredor.space.rock.presenter.PayPresenter
import com.pelredor.space.rock.utils.SystemTheme
import com.pelredor.space.rock.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk25.coroutines.onClick

class PayActivity : BaseActivity(), PayContract.View, AnkoLogger {
    /**
     * Starts at 2 to match the check image initially shown on the WeChat row; the confirm handler
     * acts only on 1 or 2, so any other value makes the button do nothing.
     */
    var type = 2// type 1 支付宝 2 微信

    /**
     * Read from the "orderNo" extra; it is sent to the presenter and forwarded to
     * PaySuccessActivity on either success path.
     */
    private lateinit var orderNumber: String
    /**
     * Defaults to 0.0 when the "money" extra is missing; it is only displayed and is never passed
     * to the presenter.
     */
    private var money: Double = 0.0

    private lateinit var mPresenter: PayContract.Presenter
    private lateinit var tvPay: TextView
    private lateinit var zfb: ImageView
    private lateinit var wx: ImageView

    /**
     * Created with Constants.WX_APP_ID and used only to hand the built PayReq to WeChat.
     */
    lateinit var api: IWXAPI
    private lateinit var wxPayResultReceiver: BroadcastReceiver
    /**
     * Nullable but assigned in initDatas; onDestroy dereferences it with !!, so it relies on
     * initDatas having run.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null

    override fun initDatas() {
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID)
        orderNumber = intent.getStringExtra("orderNo")
        money = intent.getDoubleExtra("money", 0.0)

        mPresenter = PayPresenter()
        mPresenter.takeView(this)
        // The same manager instance is kept so onDestroy can unregister the receiver from it.
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val filter = IntentFilter()
        filter.addAction(WXPayEntryActivity.WX_PAY_RESULT_ACTION)
        // Any broadcast on this action while this screen exists opens the success page for this
        // order; the intent's contents are never read, so the sender must only send it once a
        // WeChat payment has completed.
        wxPayResultReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // 跳转页面
                startActivity<PaySuccessActivity>("orderNo" to orderNumber)
                finish()
            }
        }
        // Registered here and removed in onDestroy, so WeChat results are only heard while this
        // screen exists.
        localBroadcastManager!!.registerReceiver(wxPayResultReceiver, filter)
    }

    /**
     * Lint flags raw integers used as view ids; the WeChat and Alipay icons below get the literal
     * ids 1 and 2 so their labels can use rightOf.
     */
    @SuppressLint("ResourceType")
    override fun initViews() {
        SystemTheme.LightBlack(this.window)
        // Builds the whole screen in code, top to bottom: title bar, amount, WeChat row, Alipay
        // row and confirm button.
        verticalLayout {
            // 标题栏
            relativeLayout {
                backgroundColor = ContextCompat.getColor(this@PayActivity, R.color.white)
                imageView {
                    imageResource = R.mipmap.back_gray
                    onClick {
                        finish()
                    }
                }.lparams {
                    padding = dip(10)
                    centerVertically()
                    alignParentBottom()
                }
                textView {
                    textColor = ContextCompat.getColor(this@PayActivity, R.color.sort_item_bg)
                    textSize = 16f
                    text = "支付"
                }.lparams {
                    padding = dip(10)
                    centerInParent()
                    alignParentBottom()
                }
            }.lparams {
                width = matchParent
                height = dip(60)
            }
            // 支付金额
            relativeLayout {
                backgroundColor = ContextCompat.getColor(this@PayActivity, R.color.white)
                textView {
                    textColor = ContextCompat.getColor(this@PayActivity, R.color.personal_text_color)
                    text = "支付金额"
                }.lparams {
                    centerVertically()
                    leftMargin = dip(20)
                }
                textView {
                    textColor = ContextCompat.getColor(this@PayActivity, R.color.black)
                    textSize = 24f
                    // The amount is formatted once when the view is built, for example 12.5
                    // becomes "¥ 12.50"; later changes to money are not shown.
                    text = "¥ " + doubleToString(money)
                }.lparams {
                    centerInParent()
                }
            }.lparams {
                topMargin = dip(4)
                width = matchParent
                height = dip(86)
            }
            // 微信支付
            relativeLayout {
                // The listener is on the whole row, so a tap anywhere on it selects WeChat and
                // swaps the two check images.
                onClick {
                    type = 2
                    wx.imageResource = R.mipmap.dui
                    zfb.imageResource = R.mipmap.xuan2
                }
                backgroundColor = ContextCompat.getColor(this@PayActivity, R.color.white)
                imageView {
                    // The label below uses rightOf(1) to sit to the right of this icon; the id
                    // only has to be unique inside this RelativeLayout.
                    id = 1
                    imageResource = R.mipmap.weixin
                }.lparams {
                    leftMargin = dip(20)
                    centerVertically()
                }
                // 微信支付
                textView {
                    textColor = ContextCompat.getColor(this@PayActivity, R.color.personal_text_color)
                    text = "微信支付"
                }.lparams {
                    leftMargin = dip(10)
                    rightOf(1)
                    centerVertically()
                }
                // 微信选择框
                wx = imageView {
                    imageResource = R.mipmap.dui
                }.lparams {
                    rightMargin = dip(20)
                    height = dip(22)
                    width = dip(22)
                    centerVertically()
                    alignParentRight()
                }
            }.lparams {
                topMargin = dip(8)
                width = matchParent
                height = dip(60)
            }
            // 支付宝支付
            relativeLayout {
                // Mirrors the WeChat row, setting type to 1 and moving the check image to the
                // Alipay row.
                onClick {
                    type = 1
                    wx.imageResource = R.mipmap.xuan2
                    zfb.imageResource = R.mipmap.dui
                }
                backgroundColor = ContextCompat.getColor(this@PayActivity, R.color.white)
                imageView {
                    id = 2
                    imageResource = R.mipmap.zhifubao
                }.lparams {
                    leftMargin = dip(20)
                    centerVertically()
                }
                // 支付宝支付
                textView {
                    textColor = ContextCompat.getColor(this@PayActivity, R.color.personal_text_color)
                    text = "支付宝支付"
                }.lparams {
                    leftMargin = dip(10)
                    rightOf(2)
                    centerVertically()
                }
                // 支付宝选择框
                zfb = imageView {
                    imageResource = R.mipmap.xuan2
                }.lparams {
                    rightMargin = dip(20)
                    height = dip(22)
                    width = dip(22)
                    centerVertically()
                    alignParentRight()
                }
            }.lparams {
                topMargin = dip(4)
                width = matchParent
                height = dip(60)
            }
            // 确认支付按钮
            relativeLayout {
                tvPay = textView {
                    backgroundDrawable = ContextCompat.getDrawable(mContext, R.drawable.login_btn_bg)
                    gravity = Gravity.CENTER
                    textColor = ContextCompat.getColor(this@PayActivity, R.color.white)
                    text = "确认支付"
                }.lparams {
                    width = dip(300)
                    height = dip(45)
                    alignParentBottom()
                    centerHorizontally()
                }
            }.lparams {
                // The container fills the remaining height, and with this padding the button sits
                // 80dp above the bottom edge.
                bottomPadding = dip(80)
                width = matchParent
                height = matchParent
            }
        }
        // Attached after the layout block because tvPay is only assigned inside it; nothing waits
        // for a result here, and the screen reacts only when a callback below is invoked.
        tvPay.setOnClickListener {
            when (type) {
                1 -> mPresenter.pay(orderNumber, type)
                2 -> mPresenter.wxPay(orderNumber, type)
            }
        }
    }

    /**
     * A null response means there is no WeChat order to pay, so the user is told and nothing is
     * sent.
     */
    override fun wxPaySuccess(response: WxPayResponse?) {
        if (response == null) {
            toast("获取服务器订单失败")
            return
        }
        // Every field is copied unchanged from the server response, because WeChat checks sign
        // against these exact values.
        val req = PayReq()
        req.appId = response.appid
        req.partnerId = response.partnerid
        req.prepayId = response.prepayid
        req.packageValue = response.packageValue
        req.nonceStr = response.noncestr
        req.timeStamp = response.timestamp
        req.sign = response.sign
        //调用微信支付
        api.sendReq(req)
    }

    /**
     * response.msg is passed to the Alipay SDK as the order string; payV2 blocks until the user
     * finishes, so it runs on a new thread and posts its result map to mHandler with what = 1.
     */
    override fun paySuccess(response: SimpleResponse?) {
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(response!!.msg, true)
            val msg = Message()
            msg.obj = result
            msg.what = 1
            mHandler.sendMessage(msg)
        }
        // 在子线程中调用支付宝支付
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Bound to the main looper, so starting activities and showing toasts here runs on the UI
     * thread even though the result came from the payment thread.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Only messages tagged 1 by paySuccess are handled; anything else is ignored.
            if (msg?.what == 1) {
                @Suppress("UNCHECKED_CAST")
                val result = msg.obj as Map<String, String>
                val aliPayResult = AliPayResult(result)
                val resultStatus = aliPayResult.getResultStatus()
                // "9000" is handled as success and goes to the success page, "6001" shows a cancel
                // message and stays here, and any other status, including null, shows a failure
                // message.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 跳转页面
                    startActivity<PaySuccessActivity>("orderNo" to orderNumber)
                    this@PayActivity.finish()
                    Toast.makeText(this@PayActivity, "支付成功", Toast.LENGTH_SHORT).show()
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    Toast.makeText(this@PayActivity, "支付取消", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@PayActivity, "支付失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * DecimalFormat("0.00") always prints two decimals, for example 5.0 becomes "5.00". It uses
     * the default locale's symbols, so the separator can differ by device.
     */
    fun doubleToString(num: Double): String {
        //使用0.00不足位补0，#.##仅保留有效位
        return java.text.DecimalFormat("0.00").format(num)
    }

    /**
     * Returns 0 instead of a layout resource; this screen's views are built in code by initViews.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, LocalBroadcastManager would keep the receiver, and with it this activity,
        // so a later broadcast could open the success page from a destroyed screen.
        localBroadcastManager!!.unregisterReceiver(wxPayResultReceiver)
    }
}
