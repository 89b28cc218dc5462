/*
 * Shows the pay_success layout with light system bars set through SystemTheme and loads no data;
 * the return icon and the tv_home text each start MainActivity the same way, passing no extras.
 */
package com.pelredor.space.rock.activity.shopping

import android.widget.ImageView
import android.widget.TextView
import com.pelredor.space.rock.MainActivity
import com.pelredor.space.rock.R
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.utils.SystemTheme
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class PaySuccessActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.pay_success
    }

    override fun initDatas() {
    }

    override fun initViews() {
        SystemTheme.LightBlack(window)
        val returnImage = findViewById<ImageView>(R.id.iv_return)
        returnImage.onClick {
            startActivity<MainActivity>()
        }
        val tvHome = findViewById<TextView>(R.id.tv_home)
        tvHome.onClick {
            startActivity<MainActivity>()
        }

    }

}
