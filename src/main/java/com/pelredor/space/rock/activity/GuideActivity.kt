/*
 * Runs the first-launch guide: a pager of four pages built from the image list. Swiping onto the
 * last page opens MainActivity and records that the guide was seen. SplashActivity checks that
 * record to decide whether to show this screen again.
 */
package com.pelredor.space.rock.activity

import android.support.v4.view.ViewPager
import com.pelredor.space.rock.MainActivity
import com.pelredor.space.rock.R
import com.pelredor.space.rock.adapter.GuidePageAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.utils.SharedPreferenceUtils
import com.pelredor.space.rock.utils.SystemTheme
import kotlinx.android.synthetic.main.activity_guide.*
import org.jetbrains.anko.startActivity

class GuideActivity : BaseActivity() {

    override fun initDatas() {
        // The list has four entries, so the pager has four pages at indices 0 to 3. Index 3, the
        // entry 0, is the page whose selection ends the guide.
        val imageList = listOf(R.mipmap.start_1, R.mipmap.start_2, R.mipmap.start_3, 0)
        view_pager.adapter = GuidePageAdapter(this, imageList)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 3) {
                    startActivity<MainActivity>()
                    // This stores the "first" key that SplashActivity reads with hasValue. Once it
                    // is set, later launches go straight to MainActivity.
                    SharedPreferenceUtils.putValue(this@GuideActivity, "first", "first")
                    this@GuideActivity.finish()
                }
            }
        })
    }

    override fun initViews() {
        SystemTheme.LightWhite(window)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }
}
