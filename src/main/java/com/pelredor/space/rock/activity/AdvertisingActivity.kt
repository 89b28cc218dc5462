/*
 * Shows a full-screen start image for three seconds, then opens SplashActivity and closes itself.
 * initDatas loads the image and queues a delayed message, and the handler acts on that message.
 */
package com.pelredor.space.rock.activity

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bumptech.glide.Glide
import com.pelredor.space.rock.R
import com.pelredor.space.rock.base.BaseActivity
import kotlinx.android.synthetic.main.activity_advertising.*
import org.jetbrains.anko.startActivity

class AdvertisingActivity : BaseActivity() {
    /**
     * Runs on the main looper, so the activity switch in handleMessage happens on the UI thread.
     * Messages with any other `what` value are ignored.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                MESSAGE_WHAT -> {
                    startActivity<SplashActivity>()
                    this@AdvertisingActivity.finish()
                }
            }
        }
    }

    override fun initDatas() {
        Glide.with(this).load(R.mipmap.start_1).into(iv_image)
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, 3000)
    }

    override fun initViews() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_advertising
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null drops every pending message, so a screen destroyed within the three seconds
        // never launches SplashActivity.
        mHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val MESSAGE_WHAT = 1001
    }
}
