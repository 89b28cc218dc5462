/*
 * Shows one order fetched by its order number. initDatas reads "orderNo" from the launching intent
 * and binds a presenter, and initViews asks that presenter for the detail, so initViews relies on
 * both being set first. The presenter reports back through orderDetailSuccess, which fills the
 * receiver, goods list, payment and status views. Amounts arrive as integers in hundredths and are
 * divided by 100 for display.
 */
package com.pelredor.space.rock.activity.mine

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import com.pelredor.space.rock.R
import com.pelredor.space.rock.activity.shopping.PayActivity
import com.pelredor.space.rock.adapter.shopping.GoodsDetailItemAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.OrderDetailContract
import com.pelredor.space.rock.model.OrderDetailResponse
import com.pelredor.space.rock.presenter.OrderDetailPresenter
import com.pelredor.space.rock.utils.SystemTheme
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.order_detail_layout.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class OrderDetailsActivity : BaseActivity(), OrderDetailContract.View {
    /**
     * Cleared and refilled on each success callback; this same list object is handed to the
     * adapter.
     */
    private val datas = mutableListOf<OrderDetailResponse.ItemOrderDTOSBean.ItemOrderGoodsBean>()
    private lateinit var mPresenter: OrderDetailContract.Presenter
    private lateinit var orderNo: String

    override fun initDatas() {
        mPresenter = OrderDetailPresenter()
        mPresenter.takeView(this)
        orderNo = intent.getStringExtra("orderNo")
    }

    override fun initViews() {
        mPresenter.getOrderDetail(orderNo)
        SystemTheme.LightBlack(window)

        order_detail_return.setOnClickListener { finish() }
        order_detail_title.text = "订单详情"
    }

    @SuppressLint("SetTextI18n")
    override fun orderDetailSuccess(response: OrderDetailResponse?) {
        datas.clear()
        // Only the first itemOrderDTOS entry is read. A null response or field throws at the !!,
        // and an empty list throws IndexOutOfBoundsException.
        tv_detail_name.text = response!!.itemOrderDTOS!![0].itemOrderReceive!!.receiver
        tv_detail_number.text = response.itemOrderDTOS!![0].itemOrderReceive!!.linkPhone
        tv_detail_address.text = response.itemOrderDTOS!![0].itemOrderReceive!!.receiveAddress

        item_recycler_view.layoutManager = LinearLayoutManager(this)
        item_recycler_view.adapter = GoodsDetailItemAdapter(this, datas)
        item_recycler_view.isNestedScrollingEnabled = false
        response.itemOrderDTOS!![0].itemOrderGoods!!.forEach {
            datas.add(it)
        }

        tv_order_number.text = "订单编号: ${response.orderSequence}"
        tv_order_time.text = "下单时间: ${response.createDate}"
        // Any payType other than 1 or 2 leaves the label's text unchanged.
        when (response.payType) {
            1 -> tv_pay_type.text = "支付方式: 支付宝"
            2 -> tv_pay_type.text = "支付方式: 微信"
        }
        // The amount is shown only for status 2, for example 1999 becomes 19.99 元.
        if (response.orderStatus != 2) tv_real_pay.text = "实付款:"
        else tv_real_pay.text = "实付款: ${response.realOrderAmount.toDouble() / 100} 元"
        when (response.orderStatus) {
            0 -> tv_order_state.text = "已过期"
            // Status 1 makes the label tappable, opening PayActivity with the order number and the
            // amount, using the same divide-by-100 conversion.
            1 -> {
                tv_order_state.text = "待支付"
                tv_order_state.onClick {
                    startActivity<PayActivity>(
                            "orderNo" to response.orderSequence,
                            "money" to response.realOrderAmount.toDouble() / 100
                    )
                }
            }
            2 -> tv_order_state.text = "已支付"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.order_detail_layout
    }

    /**
     * Always gives two decimals, for example 19.9 becomes "19.90".
     */
    fun doubleToString(num: Double): String {
        return DecimalFormat("0.00").format(num)
    }
}
