/*
 * Handles the result of a WeChat payment. onCreate builds the API client with the app id and
 * passes the launching intent to handleIntent, with this activity as the handler that receives
 * onResp. onResp shows a toast for success, failure or cancellation, sends a local broadcast only
 * on success, then closes the activity. The activity registers with RxBus on create and
 * unregisters on destroy.
 */
package com.pelredor.space.rock.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.widget.Toast

import com.luck.picture.lib.rxbus2.RxBus
import com.pelredor.space.rock.Constants
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.jetbrains.anko.AnkoLogger

/**
 * 微信支付返回结果类
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler, AnkoLogger {
    companion object {
        /**
         * Action of the local broadcast sent only after a successful payment; the intent carries
         * no extras.
         */
        const val WX_PAY_RESULT_ACTION = "com.pelredor.space.rock.wx.pay.result.action"
    }

    private lateinit var api: IWXAPI

    private lateinit var localBroadcastManager: LocalBroadcastManager
    override fun onCreate(savedInstanceState: Bundle?) {
        RxBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID)
        api.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp?) {
        // Codes other than the three handled below show no toast and only finish.
        when (resp!!.errCode) {
            //0
            BaseResp.ErrCode.ERR_OK -> {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
                // The manager is set only on this path, so it stays uninitialized after failed or
                // cancelled payments.
                localBroadcastManager = LocalBroadcastManager.getInstance(this)
                localBroadcastManager.sendBroadcast(Intent(WX_PAY_RESULT_ACTION))
            }
            //-1
            BaseResp.ErrCode.ERR_COMM -> {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show()
            }
            //-2
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show()
            }
            else -> {
            }
        }
        // Runs for every response code, so the activity closes after any result.
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
    }


}
