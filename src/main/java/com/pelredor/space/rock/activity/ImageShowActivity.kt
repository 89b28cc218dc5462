/*
 * Fetches one product's detail by the id passed in the intent and pages through its image URLs in
 * a ViewPager. A progress indicator covers the request. The response fills items and builds the
 * adapter. It also wires the previous and next arrows. Arrow visibility is set in two places: each
 * arrow's click handler and the pager's scroll listener. Whichever ran last decides what is shown.
 */
package com.pelredor.space.rock.activity

import android.annotation.SuppressLint
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Toast
import com.pelredor.space.rock.Apis
import com.pelredor.space.rock.R
import com.pelredor.space.rock.adapter.ImagePageAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.model.ShoppingDetailResponse
import com.pelredor.space.rock.network.OkHttpCallBack
import com.pelredor.space.rock.network.OkHttpManager
import com.pelredor.space.rock.utils.SystemTheme
import kotlinx.android.synthetic.main.image_show_layout.*

class ImageShowActivity : BaseActivity() {

    private var goodsId: Int = 0
    // Image URLs are collected in the order the response lists them. This list is shared by the
    // adapter and by the arrow logic, which compares positions with items.size - 1.
    var items = mutableListOf<String>()

    override fun initDatas() {
        // Defaults to 0 when the intent carries no "id". This must run before initViews, which
        // sends goodsId in the request.
        goodsId = intent.getIntExtra("id", 0)
    }

    override fun initViews() {
        SystemTheme.LightWhite(window)
        image_show_return.setOnClickListener {
            finish()
        }
        // The id goes out as a string query value, for example 42 becomes "42".
        initData("" + goodsId)
    }

    override fun getLayoutId(): Int {
        return R.layout.image_show_layout
    }

    private fun initData(goodsId: String) {
        showProgress()
        // Both callbacks hide the progress indicator first, so it is dismissed whether the request
        // succeeds or fails.
        OkHttpManager.getInstance().get(Apis.GET_SHOPPING_DETAIL, mapOf("id" to goodsId),
                object : OkHttpCallBack<ShoppingDetailResponse>() {
                    override fun onError(msg: String?, code: Int) {
                        hideProgress()
                        Toast.makeText(this@ImageShowActivity, "" + msg, Toast.LENGTH_SHORT).show()
                    }

                    @SuppressLint("SetJavaScriptEnabled", "SetTextI18n")
                    override fun onResponse(response: ShoppingDetailResponse?) {
                        hideProgress()
                        // An empty list shows a toast. The adapter and arrows below are still set up,
                        // with both arrows hidden.
                        if (response!!.goodsImages!!.size <= 0) {
                            Toast.makeText(this@ImageShowActivity, "暂无图片", Toast.LENGTH_SHORT).show()
                        }
                        // Each image's imageUrl is appended. The loop runs zero times for an empty
                        // list, which leaves items empty.
                        for (i in response.goodsImages!!) {
                            items.add(i.imageUrl!!)
                        }
                        image_view_page.adapter = ImagePageAdapter(this@ImageShowActivity, items)
                        // A limit equal to the image count keeps every page loaded, so stepping
                        // back and forth does not reload images.
                        image_view_page.offscreenPageLimit = items.size
                        image_view_page.currentItem = 0
                        // The pager starts at index 0, so there is no previous page: hide "last"
                        // and show "next", unless there are no images.
                        iv_last_page.visibility = View.INVISIBLE
                        iv_next_page.visibility = if (items.isEmpty()) View.INVISIBLE else View.VISIBLE
                        // Steps back one page. Next is always shown afterwards, because moving
                        // back means a later page exists. Last stays visible unless the pager is
                        // now at index 0.
                        iv_last_page.setOnClickListener {
                            image_view_page.currentItem = image_view_page.currentItem - 1
                            iv_next_page.visibility = View.VISIBLE
                            if (image_view_page.currentItem != 0) {
                                iv_last_page.visibility = View.VISIBLE
                            } else {
                                iv_last_page.visibility = View.INVISIBLE
                            }
                        }

                        // Steps forward one page. With 3 images, a click from index 0 lands on 1,
                        // and 1 != 2 keeps next visible. Another click lands on 2, which equals
                        // items.size - 1, and hides next.
                        iv_next_page.setOnClickListener {
                            image_view_page.currentItem = image_view_page.currentItem + 1
                            iv_last_page.visibility = View.VISIBLE
                            if (image_view_page.currentItem == items.size - 1) {
                                iv_next_page.visibility = View.INVISIBLE
                            } else {
                                iv_next_page.visibility = View.VISIBLE
                            }
                        }

                        image_view_page.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                            override fun onPageScrollStateChanged(state: Int) {

                            }

                            // Called repeatedly during a swipe, with position as the page at the
                            // left edge. At 0 only next shows. At the last index only last shows.
                            // Anywhere else both arrows show, so swiping keeps the arrows in step
                            // with the page.
                            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                                if (position == 0) {
                                    iv_last_page.visibility = View.INVISIBLE
                                    iv_next_page.visibility = View.VISIBLE
                                } else if (position == items.size - 1) {
                                    iv_last_page.visibility = View.VISIBLE
                                    iv_next_page.visibility = View.INVISIBLE
                                } else {
                                    iv_last_page.visibility = View.VISIBLE
                                    iv_next_page.visibility = View.VISIBLE
                                }
                            }

                            override fun onPageSelected(position: Int) {

                            }

                        })
                    }
                })
    }
}
