/*
 * Shows a splash image and, in parallel, asks the shopping-car presenter for the first page of the
 * car list. The result is saved as a "carHave" preference. A three-second timer started in
 * onCreate then picks the next screen. It opens MainActivity if the guide has been seen, otherwise
 * GuideActivity.
 */
package com.pelredor.space.rock.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bumptech.glide.Glide
import com.pelredor.space.rock.Constants
import com.pelredor.space.rock.MainActivity
import com.pelredor.space.rock.R
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.ShoppingCarContract
import com.pelredor.space.rock.model.CarListResponse
import com.pelredor.space.rock.model.SimpleResponse
import com.pelredor.space.rock.presenter.ShoppingCarPresenter
import com.pelredor.space.rock.utils.SharedPreferenceUtils
import com.pelredor.space.rock.utils.SystemTheme
import kotlinx.android.synthetic.main.activity_splash.*
import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity(), ShoppingCarContract.View {

    private lateinit var mPresenter: ShoppingCarContract.Presenter

    /**
     * This handler runs on the main looper. It acts only on MESSAGE_WHAT, which is queued once in
     * onCreate.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                MESSAGE_WHAT -> {
                    // The "first" key is written by GuideActivity when its last page is reached.
                    // Its presence alone means the guide was seen; the stored value is not read.
                    val guideSeen = SharedPreferenceUtils.hasValue(this@SplashActivity, "first")
                    if (guideSeen) {
                        startActivity<MainActivity>()
                    } else {
                        startActivity<GuideActivity>()
                    }
                    this@SplashActivity.finish()
                }
            }
        }
    }

    override fun initDatas() {
        // The presenter is created and attached here. initViews calls mPresenter, and because it
        // is lateinit, initViews fails unless this assignment has already run.
        mPresenter=ShoppingCarPresenter()
        mPresenter.takeView(this)
        Glide.with(this).load(R.mipmap.start_2).into(iv_image)
    }

    override fun initViews() {
        // Asks for page Constants.START_PAGE with 30 records. The answer arrives in
        // getCarListSuccess.
        mPresenter.getCarList(Constants.START_PAGE, 30)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemTheme.Light(window)
        // The timer starts once the activity is created and does not wait for the car-list request
        // to finish.
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, 3000)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * This callback and optionSuccess are required by ShoppingCarContract.View, but this screen
     * does nothing with them.
     */
    override fun deleteCarSuccess(response: SimpleResponse?) {}

    override fun getCarListSuccess(response: CarListResponse?) {
        // A non-empty records list stores "have", and an empty one stores "noHave".
        if(!response!!.records!!.isEmpty()) {
            SharedPreferenceUtils.putValue(this,"carHave","have")
        } else {
            SharedPreferenceUtils.putValue(this,"carHave","noHave")
        }
    }

    override fun optionSuccess(response: SimpleResponse?) {}

    companion object {
        const val MESSAGE_WHAT = 1001
    }
}
