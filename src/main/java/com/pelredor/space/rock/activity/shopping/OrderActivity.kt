/*
 * Shows an order confirmation for goods passed in through the intent, lets the user pick a
 * delivery address and submits the order. initDatas must run before initViews, because initViews
 * reads the presenter and shopModels that it sets up. The goods are converted into display models
 * with prices divided by 100, and those prices are summed into payPrice for the total. Address
 * state arrives from the presenter through getAddressListSuccess, which sets addressId and tag.
 * The order button reads addressId, and orderSuccess hands the returned order number and payPrice
 * to PayActivity.
 */
package com.pelredor.space.rock.activity.shopping

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.pelredor.space.rock.R
import com.pelredor.space.rock.activity.mine.AddressActivity
import com.pelredor.space.rock.activity.mine.OptionAddressActivity
import com.pelredor.space.rock.adapter.mine.OrderAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.OrderContract
import com.pelredor.space.rock.model.AddressListResponse
import com.pelredor.space.rock.model.MakeOrderModel
import com.pelredor.space.rock.model.OrderParam
import com.pelredor.space.rock.model.OrderParam.ItemOrders
import com.pelredor.space.rock.model.ShopModel
import com.pelredor.space.rock.model.SimpleResponse
import com.pelredor.space.rock.presenter.OrderPresenter
import com.pelredor.space.rock.utils.SystemTheme

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_order.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 生成订单
 */
class OrderActivity:BaseActivity(), OrderContract.View{

    /**
     * Display copies of shopModels with scaled prices; these feed both the total and the adapter.
     */
    private val goodsLit: MutableList<MakeOrderModel> = mutableListOf()
    private lateinit var mPresenter: OrderContract.Presenter
    private val ADD_ADDRESS: Int = 100
    private val CHOSE_ADDRESS: Int = 110
    /**
     * Zero means no address is chosen, and the order button refuses to submit while it stays zero.
     */
    private var addressId: Int = 0
    /**
     * Sum of scaled price times quantity; it is never reset, so each initShow call adds to it.
     */
    private var payPrice: Double = 0.00
    /**
     * Stays 0 when no address row has been seen, and becomes 1 once a non-default address is
     * listed while none is chosen; the add-address button branches on it.
     */
    private var tag: Int = 0
    private var shopModels: MutableList<ShopModel> = mutableListOf()
    /**
     * Assigned only in orderSuccess.
     */
    private lateinit var orderNo: String

    override fun initDatas() {
        shopModels.clear()
        mPresenter = OrderPresenter()
        mPresenter.takeView(this)
        // Expects the caller to put a serializable list of ShopModel under "shopModel"; the cast
        // is unchecked.
        shopModels = intent.getSerializableExtra("shopModel") as MutableList<ShopModel>
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        SystemTheme.LightBlack(window)
        // Loads addresses on start; onRestart repeats this so edits made on other screens show up
        // here.
        mPresenter.getAddressList()

        iv_return.onClick { finish() }

        tv_add_address.onClick{
            when (tag) {
                //没有地址的时候
                0 -> {
                    val intent = Intent(this@OrderActivity, OptionAddressActivity::class.java)
                    intent.putExtra("add", "1")
                    startActivityForResult(intent, ADD_ADDRESS)
                }
                //有地址的时候
                1 -> {
                    val intent = Intent(this@OrderActivity, AddressActivity::class.java)
                    intent.putExtra("add", "2")
                    startActivityForResult(intent, CHOSE_ADDRESS)
                }
            }
        }

        rl_address.onClick {
            val intent = Intent(this@OrderActivity, AddressActivity::class.java)
            intent.putExtra("add", "2")
            startActivityForResult(intent, CHOSE_ADDRESS)
        }

        // Each ShopModel becomes one goods entry, and all of them are sent in a single ItemOrders
        // under the shopId of the first model.
        tv_order.onClick {
            if (addressId == 0) {
                toast("请选择地址")
                return@onClick
            }else{
                val list = mutableListOf<ItemOrders.ItemGoodsBean>()
                for (model in shopModels) {
                    list.add(ItemOrders.ItemGoodsBean(model.goodsId,model.goodsNumber,model.goodsSpec))
                }

                val orders = ItemOrders(addressId, "",
                        "", 1, shopModels[0].shopId,
                        list)

                val orderList = mutableListOf<ItemOrders>()
                orderList.add(orders)

                val param = OrderParam(orderList)

                mPresenter.order(param)
            }
        }

        goodsLit.run {
            clear()
            shopModels.forEach {
                // Each price is scaled by 1/100 before display and totals, e.g. 1999 becomes 19.99.
                add(MakeOrderModel(it.goodsName, it.price / 100.0, it.goodsSpec,
                        it.goodsNumber, it.goodImg))
            }
        }

        // With no goods, the total stays 0.00 and the list is never given an adapter.
        if (goodsLit.isNotEmpty()){
            initShow()
        }

    }

    /**
     * Example: 19.99 × 2 plus 5.00 × 1 gives payPrice 44.98, shown as "44.98".
     */
    private fun initShow() {
        for (model in goodsLit) {
            payPrice += model.price * model.number.toDouble()
        }
        tv_price.text = doubleToString(payPrice)

        order_recycler_view.layoutManager = LinearLayoutManager(this@OrderActivity)
        order_recycler_view.adapter = OrderAdapter(this@OrderActivity,goodsLit)

    }

    override fun orderSuccess(response: SimpleResponse?) {
        // The message field of the response is used as the order number.
        orderNo = response!!.msg
        startActivity<PayActivity>(
                "orderNo" to orderNo,
                "money" to payPrice)
    }

    override fun onRestart() {
        super.onRestart()
        mPresenter.getAddressList()
    }

    @SuppressLint("SetTextI18n")
    override fun getAddressListSuccess(addressListResponses: MutableList<AddressListResponse>?) {
        if (addressListResponses!!.isEmpty()) {
            tv_add_address.visibility = View.VISIBLE
            ll_have_address.visibility = View.GONE
        } else {
            for (it in addressListResponses) {
                if (addressId == 0) {
                    if (it.status == 2) {
                        tv_add_address.visibility = View.GONE
                        ll_have_address.visibility = View.VISIBLE
                        tv_person.text = it.receiver + "    " + it.linkPhone
                        tv_address.text = it.address
                        addressId = it.id
                    } else {
                        tag = 1
                        tv_add_address.text = "请选择地址"
                        tv_add_address.isEnabled = true
                    }
                } else {
                    if (it.id == addressId) {
                        tv_add_address.visibility = View.GONE
                        ll_have_address.visibility = View.VISIBLE
                        tv_person.text = it.receiver + "    " + it.linkPhone
                        tv_address.text = it.address
                    }
                }
            }
        }

    }

    /**
     * Calls the base handling first, then toasts the message only when it is non-null.
     */
    override fun onErrorInfo(msg: String?, code: Int) {
        super.onErrorInfo(msg, code)
        msg?.run { toast(this) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = resultCode == Activity.RESULT_OK
        if (result == (requestCode == ADD_ADDRESS)){
            mPresenter.getAddressList()
        }else if (result == (requestCode == CHOSE_ADDRESS) && data != null){
            // Falls back to 0 if the result has no "addressId" extra, which makes the next list
            // load pick the status-2 address again.
            addressId = data.getIntExtra("addressId", 0)
            mPresenter.getAddressList()
        }

    }

    /**
     * The "0.00" pattern always prints two decimals, so 19.9 becomes "19.90".
     */
    fun doubleToString(num: Double):String {
        val df = DecimalFormat("0.00")
        return df.format(num)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }

}
