/*
 * Displays the user's order list in a screen whose views are built in code with the Anko DSL.
 * initDatas creates the presenter and binds this view to it. initViews then requests the first
 * page of orders and builds a header bar, a divider and a RecyclerView. The presenter reports back
 * through orderListSuccess, which fills the list and makes each row open that order's details.
 * orderListSuccess reads recycleView, which initViews assigns last, so the response has to arrive
 * after the layout is built.
 */
package com.pelredor.space.rock.activity.mine

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.pelredor.space.rock.Constants
import com.pelredor.space.rock.R
import com.pelredor.space.rock.adapter.mine.OrderListAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.OrderListContract
import com.pelredor.space.rock.model.OrderListResponse
import com.pelredor.space.rock.presenter.OrderListPresenter
import com.pelredor.space.rock.utils.SystemTheme
import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.sdk25.coroutines.onClick

class OrderListActivity : BaseActivity(), OrderListContract.View {
    private lateinit var recycleView: RecyclerView
    private lateinit var mPresenter: OrderListContract.Presenter
    /**
     * Returns 0 because the view tree comes from the DSL in initViews, not from a layout resource.
     */
    override fun getLayoutId() = 0
    override fun initDatas() {
        mPresenter = OrderListPresenter()
        // mPresenter is lateinit, so this must run before initViews calls getOrderList on it.
        mPresenter.takeView(this)
    }

    override fun initViews() {
        mPresenter.getOrderList(Constants.START_PAGE, 100)
        SystemTheme.LightBlack(window)
        // Stacks three parts: a 60dp white header, a 1dp divider line, then the list filling the
        // remaining height.
        verticalLayout {
            relativeLayout {
                backgroundColor = ContextCompat.getColor(ctx, R.color.white)
                setPadding(dip(10), dip(10), dip(10), dip(10))

                imageView {
                    imageResource = R.mipmap.back_gray
                    onClick {
                        finish()
                    }
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
                textView("订单"){
                    textColor = ContextCompat.getColor(ctx, R.color.sort_item_bg)
                    textSize = 16f
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
            }.lparams(matchParent, dip(60))
            view {
                backgroundColor = ContextCompat.getColor(ctx, R.color.line_color)
            }.lparams(matchParent, dip(1))
            // The reference is kept so that orderListSuccess can attach the adapter once data
            // arrives.
            recycleView = recyclerView {  }.lparams(width = matchParent, height = matchParent) {
            }
        }
    }

    override fun orderListSuccess(response: OrderListResponse?) {
        // The !! operators throw a NullPointerException if either the response or its records are
        // null.
        response!!.records!!.let {
            // An empty list shows a toast, but an empty adapter is still installed below.
            if (it.isEmpty()) {
                toast("暂无数据")
            }
            // A new layout manager and adapter replace the previous ones on every successful
            // response.
            recycleView.layoutManager = LinearLayoutManager(this)
            recycleView.adapter = OrderListAdapter(this, response!!.records)
            val adapter = (recycleView.adapter as OrderListAdapter)
            adapter.setOnItemClickListener(object : OrderListAdapter.OnItemClickListener {
                override fun OnItemChecked(v: View, position: Int) {
                    // The row position indexes the same records list the adapter was built from,
                    // and that record's orderSequence is passed as the "orderNo" extra.
                    startActivity<OrderDetailsActivity>("orderNo" to response.records!![position].orderSequence)
                }

            })
        }
    }
}
