/*
 * Shows the user's share records in a list that is built in code with Anko instead of a layout
 * resource. initDatas creates a SharePresenter and attaches this view to it. initViews asks the
 * presenter for the list, then builds a header bar and a RecyclerView. The presenter answers
 * through getShareSuccess, which fills the RecyclerView. Since mPresenter and recycleView are both
 * lateinit, initDatas must run before initViews, and the answer must arrive after the RecyclerView
 * exists.
 */
package com.pelredor.space.rock.activity.cause

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.pelredor.space.rock.R
import com.pelredor.space.rock.adapter.cause.MyShareAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.ShareContract
import com.pelredor.space.rock.model.ShareModelResponse
import com.pelredor.space.rock.presenter.SharePresenter
import com.pelredor.space.rock.utils.SystemTheme
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.sdk25.coroutines.onClick

class MyShareActivity : BaseActivity(), ShareContract.View {
    /**
     * Returns 0 because the whole view tree is created in initViews.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initViews() {
        // Touches the lateinit mPresenter, so this throws if initDatas has not run yet.
        mPresenter.shareList()
        SystemTheme.LightBlack(window)
        // The header is 60dp tall and full width, with a back icon on the left and a centred
        // title, and the list fills the rest.
        verticalLayout {
            relativeLayout {
                backgroundColor = ContextCompat.getColor(this@MyShareActivity, R.color.white)
                imageView {
                    imageResource = R.mipmap.back_gray
                    onClick {
                        finish()
                    }
                }.lparams(wrapContent, wrapContent) {
                    padding = dip(10)
                    centerVertically()
                    alignParentBottom()
                }
                textView {
                    textColor = ContextCompat.getColor(this@MyShareActivity, R.color.sort_item_bg)
                    textSize = 16f
                    text = "我的分享"
                }.lparams(wrapContent, wrapContent) {
                    padding = dip(10)
                    centerInParent()
                    alignParentBottom()
                }
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(2)
                width = matchParent
                height = dip(60)
            }
            // Kept in a field so that getShareSuccess can attach the adapter later.
            recycleView = recyclerView() {
            }.lparams(matchParent, matchParent)

        }
    }

    override fun initDatas() {
        mPresenter = SharePresenter()
        mPresenter.takeView(this)
    }

    private lateinit var mPresenter: ShareContract.Presenter
    private lateinit var recycleView: RecyclerView;
    override fun getShareSuccess(response: ShareModelResponse?) {
        // The !! calls throw if the response or its records are null. An empty list only shows a
        // toast and still gets an adapter, so the list is shown empty.
        if (response!!.records!!.isEmpty()) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show()
        }
        recycleView.layoutManager = LinearLayoutManager(this)
        recycleView.adapter = MyShareAdapter(this, response.records)
        (recycleView.adapter as MyShareAdapter).setOnItemClickListener(object : MyShareAdapter.OnItemClickListener {
            override fun OnItemChecked(v: View, position: Int) {

            }
        })
    }
}
