/*
 * Shows a product's spec picker sheet, where the user picks options and a quantity and then either
 * adds the item to the cart or goes straight to ordering. initDatas reads the product from the
 * intent and attaches the presenter, which initViews needs. initViews fills the sheet and wires
 * the buttons. ChoseAdapter reports each selection into data, and getChecked narrows the SKU list
 * to the ones whose spec name holds every picked option. Presenter callbacks refresh the cart
 * count shown on the add button and broadcast the cart size to CarActivity.
 */
package com.pelredor.space.rock.activity.shopping

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.pelredor.space.rock.Constants
import com.pelredor.space.rock.R
import com.pelredor.space.rock.activity.LoginActivity
import com.pelredor.space.rock.activity.mine.CarActivity
import com.pelredor.space.rock.adapter.shopping.ChoseAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.InPutCarContract
import com.pelredor.space.rock.model.CarListResponse
import com.pelredor.space.rock.model.InPutCarParam
import com.pelredor.space.rock.model.ShopModel
import com.pelredor.space.rock.model.ShoppingDetailResponse
import com.pelredor.space.rock.model.SimpleResponse
import com.pelredor.space.rock.model.SortModel2
import com.pelredor.space.rock.presenter.InPutCarPresenter
import com.pelredor.space.rock.utils.SharedPreferenceUtils

import kotlinx.android.synthetic.main.activity_bottom.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * Implements InPutCarContract.View so the presenter can call back inPutCarSuccess and
 * getCarListSuccess.
 */
class BottomActivity : BaseActivity(), InPutCarContract.View {
    override fun getLayoutId() = R.layout.activity_bottom

    private lateinit var mPresenter: InPutCarContract.Presenter
    /**
     * Set only after getChecked finds a match, so reading it before a successful match throws.
     */
    private lateinit var specsSku: ShoppingDetailResponse.SpecsSkuBean

    /**
     * The options currently picked, one per spec group once the selection is complete; it is
     * compared by size with specsDetailList to tell whether every group has a choice.
     */
    private var data: List<SortModel2>? = ArrayList()
    private var specsDetailList: List<ShoppingDetailResponse.SpecDetailBean>? = ArrayList()
    private var specsSkuList: List<ShoppingDetailResponse.SpecsSkuBean>? = ArrayList()
    private var tvAdd: TextView? = null
    private var tvMinus: TextView? = null
    private var tvNum: TextView? = null
    /**
     * The purchase quantity shown in tvNum; the add button caps it at the SKU's stock and the
     * minus button keeps it at 1 or more.
     */
    private var buySum = 1
    private var carNum: Int = 0
    private var id: Int = 0
    private lateinit var localBroadcastManager: LocalBroadcastManager

    override fun initDatas() {
        id = intent.getIntExtra("id", 0)
        // A missing extra gives null, in which case initShow is skipped and the sheet keeps its
        // layout defaults.
        response = intent.getSerializableExtra("resp") as ShoppingDetailResponse?
        mPresenter = InPutCarPresenter()
        mPresenter.takeView(this)
    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes the cart count whenever the activity comes back to the foreground.
        mPresenter.getCarList(Constants.START_PAGE, 100)
    }

    override fun initViews() {
        rl_empty_layout.onClick { finish() }
        iv_sheet_close.onClick { finish() }
        iv_car.onClick {
            startActivity<CarActivity>()
        }
        // Must run before the tvAdd and tvMinus listeners below are attached, because initList
        // creates those footer views; without spec groups they stay null and the safe calls attach
        // nothing.
        response?.let { initShow(it) }
        // The result arrives in getCarListSuccess, which sets the count on the add-to-cart button.
        mPresenter.getCarList(Constants.START_PAGE, 100)
        tv_sheet_sure.onClick {
            // 去下单

            if (!SharedPreferenceUtils.hasValue(this@BottomActivity, "token")) startActivity<LoginActivity>()
            else {
                // Example: with groups for colour and size and only colour picked, 1 < 2, so the
                // user is asked to choose a spec.
                var size = data!!.size
                if (size < specsDetailList!!.size) {
                    toast("请选择规格")
                    return@onClick
                }
                // As when adding to the cart, nothing happens when no SKU matches the options.
                if (getChecked().isEmpty()) return@onClick
                specsSku = getChecked().get(0)
                // Prices are divided by 100.0 for display, so an itemPrice of 1999 shows as ¥
                // 19.99.
                tv_sheet_price.text = "¥ " + specsSku.itemPrice / 100.0
                goodPrice = specsSku.itemPrice
                goodsSpec = specsSku.specName!!
                if (specsSku.itemStack == 0) {
                    toast("库存不足")
                    return@onClick
                }
                // Cleared first so the order screen always receives exactly one item, built from
                // the current SKU and buySum.
                shopModels.clear()
                shopModels.add(
                    ShopModel(
                        goodsName.toString(),
                        shopId,
                        1,
                        goodId,
                        buySum,
                        goodsSpec.toString(),
                        goodPrice,
                        shopIamge.toString()
                    )
                )
                startActivity<OrderActivity>("shopModel" to shopModels)
            }
        }

        tv_input_car.onClick {
            // 加入购物车
            if (!SharedPreferenceUtils.hasValue(this@BottomActivity, "token")) startActivity<LoginActivity>()
            else {
                var size = data!!.size
                if (size < specsDetailList!!.size) {
                    toast("请选择规格")
                    return@onClick
                }
                // With no matching SKU, the tap does nothing, and no toast is shown.
                if (getChecked().size > 0) {
                    specsSku = getChecked().get(0)
                    tv_sheet_price.text = "¥ " + specsSku.itemPrice / 100.0
                    goodPrice = specsSku.itemPrice
                    goodsSpec = specsSku.specName!!
                    if (specsSku.itemStack == 0) {
                        toast("库存不足")
                        return@onClick
                    }
                    var param = InPutCarParam(
                        goodId,
                        goodsSpec.toString(),
                        goodPrice,
                        shopId,
                        buySum
                    )
                    mPresenter.inPutCar(param)
                }
            }
        }

        tvAdd?.onClick {
            var size = data!!.size
            if (size < specsDetailList!!.size) {
                toast("请先选择规格")
                return@onClick
            }
            if (getChecked().size > 0) {
                specsSku = getChecked().get(0)
                // Compares the displayed number with the stock. For example, with stock 3 and 3
                // shown, the tap warns and clamps buySum to 3. It also pulls buySum down if a
                // newly picked SKU has less stock than the current count.
                if (tvNum?.text.toString().toInt() < specsSku.itemStack) {
                    buySum++
                    tvNum?.text = buySum.toString()
                } else {
                    toast("库存仅剩" + specsSku.itemStack + "件")
                    buySum = specsSku.itemStack
                    tvNum?.text = buySum.toString()
                }
            }

        }
        tvMinus?.onClick {
            var size = data!!.size
            if (size < specsDetailList!!.size) {
                toast("请先选择规格")
                return@onClick
            }
            // At 1 the count is refused rather than decremented, so buySum never drops below 1.
            if (tvNum?.text.toString().toInt() == 1) {
                toast("购买数量不能少于1")
            } else {
                buySum--
                tvNum?.text = buySum.toString()
            }
        }
    }

    private var goodsSpec: String? = null
    private var goodId: Int = 0
    private var shopId: Int = 0
    private var shopIamge: String? = null
    private var goodsName: String? = null
    private var goodPrice: Double = 0.0
    private var response: ShoppingDetailResponse? = null
    private var shopModels = mutableListOf<ShopModel>()
    private fun initShow(response: ShoppingDetailResponse) {
        specsSkuList = response.specsSku
        this.shopId = response.merchantId
        this.goodId = response.goodsDetail!!.itemId
        this.shopIamge = response.coverImg!!
        this.goodsName = response.name!!
        this.goodPrice = response.price
        tv_sheet_price.text = "¥  " + response.price / 100.0
        Glide.with(this).load(response.coverImg).into(iv_sheet_icon)
        // An empty specDetail skips initList, so no quantity footer exists and specsDetailList
        // stays empty. The 0 < 0 size checks then pass, and getChecked returns every SKU.
        var specDetail = response.specDetail!!
        if (!specDetail.isEmpty()) {
            specsDetailList = response.specDetail
            initList(response.specDetail!!, response.specsSku!!)
        }
    }

    /**
     * Works on a copy so that removing entries never alters specsSkuList.
     */
    private fun getChecked(): List<ShoppingDetailResponse.SpecsSkuBean> {
        var s = mutableListOf<ShoppingDetailResponse.SpecsSkuBean>()
        for (skuBean in specsSkuList!!) {
            s.add(skuBean)
        }

        // keep only the SKUs whose spec name contains every selected option
        var iterator = s.listIterator()
        while (iterator.hasNext()) {
            var skuBean = iterator.next()
            // For example, with SKUs named "red S" and "red M" and picks "red" and "M", only "red
            // M" survives. With no picks, the inner loop never runs, so every SKU is kept.
            for (sortModel2 in data!!) {
                if (!skuBean.specName!!.contains(sortModel2.name!!)) {
                    iterator.remove()
                    break
                }
            }
        }
        return s
    }

    private fun initList(list: List<ShoppingDetailResponse.SpecDetailBean>, specsSkuList: List<ShoppingDetailResponse.SpecsSkuBean>) {
        chose_recycle_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter gets both the spec groups and the SKUs, and reports each selection through
        // OnChecked.
        chose_recycle_view.adapter = ChoseAdapter(this, list, specsSkuList)
        // Inflated against the RecyclerView for layout params but not attached, because the
        // adapter adds it as a footer.
        var inflate = LayoutInflater.from(this).inflate(
            R.layout.bottom_item_layout,
            chose_recycle_view,
            false
        )

        tvAdd = inflate.findViewById<TextView>(R.id.tv_add)
        tvMinus = inflate.findViewById<TextView>(R.id.tv_minus)
        tvNum = inflate.findViewById<TextView>(R.id.tv_num)
        // Shows the starting quantity of 1 before the user touches the buttons.
        tvNum?.text = buySum.toString()
        (chose_recycle_view.adapter as ChoseAdapter).addFooterView(inflate)

        (chose_recycle_view.adapter as ChoseAdapter).setOnItemClickListener(object : ChoseAdapter.OnItemClickListener {
            override fun OnChecked(v: View, position: Int, checkedSpecs: MutableList<SortModel2>) {
                // Replaces the whole selection with the adapter's current list, then refreshes the
                // price from the first SKU still matching, if any.
                data = checkedSpecs
                if (getChecked().isEmpty()) return
                specsSku = getChecked().get(0)
                tv_sheet_price.text = "¥ " + specsSku.itemPrice / 100.0
            }
        })
    }

    override fun inPutCarSuccess(response: SimpleResponse?) {
        // Reloads the cart so the button count includes the item just added.
        mPresenter.getCarList(Constants.START_PAGE, 100)
        toast(response!!.msg)
    }

    override fun getCarListSuccess(response: CarListResponse?) {
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        var intent = Intent(CarActivity.CAR_ACTION)
        // carSize is the number of records on the fetched page, which holds at most 100 entries,
        // while the button text below uses the server's total.
        intent.putExtra("carSize", response!!.records!!.size)
        localBroadcastManager.sendBroadcast(intent)
        // The cart icon is hidden while the cart is empty.
        iv_car.visibility = if (response.total > 0) View.VISIBLE else View.GONE
        carNum = response.total;
        tv_input_car.text = "加入购物车(".plus(carNum).plus(")")
    }
}
