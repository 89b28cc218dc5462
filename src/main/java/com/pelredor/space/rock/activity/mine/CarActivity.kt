/*
 * Shows the shopping cart: it asks the presenter for the cart list, shows the records in a
 * RecyclerView, and tracks which rows are selected for payment or deletion. goodsList holds the
 * selected records and is shared by the select-all icon, the per-row chose callback, and the pay
 * and delete buttons, while the delete label shows its size. Presenter callbacks drive each
 * refresh: a successful delete clears the selection and fetches the list again, and each fetch
 * sends a local broadcast and rebuilds the adapter. initViews calls mPresenter, so initDatas must
 * have assigned it first.
 */
package com.pelredor.space.rock.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.pelredor.space.rock.Constants
import com.pelredor.space.rock.R
import com.pelredor.space.rock.activity.shopping.OrderActivity
import com.pelredor.space.rock.activity.shopping.ShoppingDetailActivity
import com.pelredor.space.rock.adapter.mine.ShoppingCarAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.ShoppingCarContract
import com.pelredor.space.rock.model.CarListResponse
import com.pelredor.space.rock.model.DeleteCarParam
import com.pelredor.space.rock.model.OptionCarParam
import com.pelredor.space.rock.model.ShopModel
import com.pelredor.space.rock.model.SimpleResponse
import com.pelredor.space.rock.presenter.ShoppingCarPresenter

import kotlinx.android.synthetic.main.activity_car.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

//购物车
class CarActivity : BaseActivity(), ShoppingCarContract.View {

    companion object {
        /**
         * Action of the local broadcast sent on every list load, with the record count in the
         * extra "carSize".
         */
        const val CAR_ACTION = "com.pelredor.space.rock.car.action"
    }

    private lateinit var mPresenter: ShoppingCarContract.Presenter
    private lateinit var localBroadcastManager: LocalBroadcastManager
    /**
     * Select-all state: true means the next tap on the icon checks every row, and false means it
     * unchecks them.
     */
    private var isClicked: Boolean = true

    //已选中的商品
    private var goodsList = arrayListOf<CarListResponse.RecordsBean>()

    //传给订单页的商品数据
    private var shopModels = arrayListOf<ShopModel>()

    //存放展示内容的集合
    private var adapterDatas = arrayListOf<CarListResponse.RecordsBean>()

    override fun initDatas() {
        mPresenter = ShoppingCarPresenter()
        // Registers this activity as the view, so the presenter can deliver the getCarListSuccess,
        // optionSuccess and deleteCarSuccess callbacks.
        mPresenter.takeView(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        //获取购物车列表
        mPresenter.getCarList(Constants.START_PAGE, 100)

        option_return.onClick { finish() }  //标题栏返回

        iv_shop_chose.onClick { //全选
            // The selection is cleared before each toggle, so selecting all after picking single
            // rows does not add the same record twice.
            goodsList.clear()
            if (isClicked) {  //isClicked为true时全部选中,否则全部取消选中
                Glide.with(this@CarActivity).load(R.mipmap.dui).into(iv_shop_chose)
                isClicked = false
                // Checks every adapter record and adds it to the selection, so three rows give the
                // label 删除 (3).
                for (bean in (car_recycle_view.adapter as ShoppingCarAdapter).mData!!) {
                    bean.isChecked = true
                    goodsList.add(bean)
                }
                tv_delete.text = "删除 (${goodsList.size})"
            } else {
                Glide.with(this@CarActivity).load(R.mipmap.xuan2).into(iv_shop_chose)
                isClicked = true
                for (bean in (car_recycle_view.adapter as ShoppingCarAdapter).mData!!) {
                    bean.isChecked = false
                    goodsList.clear()
                }
                tv_delete.text = "删除 (${goodsList.size})"
            }
            //通知适配器
            (car_recycle_view.adapter as ShoppingCarAdapter).notifyDataSetChanged()
        }

        tv_pay.onClick {   //支付按钮
            // Rebuilt on each tap, so models from an earlier attempt do not carry over.
            shopModels.clear()
            if (goodsList.isEmpty()) {
                Toast.makeText(this@CarActivity, "请选择支付商品", Toast.LENGTH_SHORT).show()
            } else {
                for (bean in goodsList) {
                    // Inactive items are skipped with a toast; the order page opens with the active
                    // ones, if any are left.
                    if (!bean.active) {
                        Toast.makeText(this@CarActivity, "商品${bean.name}已下架", Toast.LENGTH_SHORT).show()
                    } else {
                        // Each active record becomes one ShopModel, with 1 passed as its third
                        // argument. name, specName and coverImg must not be null here.
                        shopModels.add(ShopModel(bean.name!!, bean.merchantId, 1,
                                bean.goodsId, bean.number, bean.specName!!,
                                bean.itemPrice, bean.coverImg!!))
                    }

                }
                // If every selected item was inactive, the list is empty and no order page opens.
                if (shopModels.isNotEmpty()) startActivity<OrderActivity>("shopModel" to shopModels)
            }

        }

        tv_delete.onClick {//删除选中的商品
            if (goodsList.isEmpty()) {
                Toast.makeText(this@CarActivity, "请选择要删除的商品", Toast.LENGTH_SHORT).show()
            } else {
                // Sends one delete request per selected record, and each success calls
                // deleteCarSuccess. The id of each record must not be null.
                for (bean in goodsList) {
                    val param = DeleteCarParam(bean.id!!)
                    mPresenter.deleteCar(param)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_car

    //获取购物车列表结果
    @SuppressLint("SetTextI18n")
    override fun getCarListSuccess(response: CarListResponse?) {

        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intent = Intent(CAR_ACTION)
        // Both response and records must not be null, or the !! throws before the list is shown.
        intent.putExtra("carSize", response!!.records!!.size)
        localBroadcastManager.sendBroadcast(intent)

        // Cleared so that a reload after a delete replaces the rows instead of appending to them.
        adapterDatas.clear()
        if (!response.records!!.isEmpty()) {
            rl_shop_name_layout.visibility = View.VISIBLE
            // The header shows only the merchant name of the first record.
            tv_shop_name.text = response.records!![0].merchantName
        } else {
            rl_shop_name_layout.visibility = View.GONE
            Toast.makeText(this@CarActivity, "暂无数据", Toast.LENGTH_SHORT).show()
        }

        for (bean in response.records!!) {
            adapterDatas.add(bean)
        }
        car_recycle_view.layoutManager = LinearLayoutManager(this)
        // A new adapter is made on every load, so the click listener below is attached again each
        // time.
        car_recycle_view.adapter = ShoppingCarAdapter(this, adapterDatas)

        (car_recycle_view.adapter as ShoppingCarAdapter).setOnItemClickListener(object : ShoppingCarAdapter.OnItemClickListener {
            //加
            override fun add(view: View, position: Int, model: CarListResponse.RecordsBean) {
                // The quantity is changed and redrawn locally before optionCarNum reports it.
                // optionSuccess is empty, so no reload follows.
                model.number += 1
                car_recycle_view.adapter.notifyItemChanged(position)
                mPresenter.optionCarNum(OptionCarParam(model.id!!, model.number.toString()))
            }

            //减
            override fun minus(view: View, position: Int, model: CarListResponse.RecordsBean) {
                // At a quantity of 1 the number stays 1, and optionCarNum is still called with
                // "1".
                if (model.number > 1) {
                    model.number -= 1
                } else {
                    Toast.makeText(this@CarActivity, "数量不能少于1", Toast.LENGTH_SHORT).show()
                }
                car_recycle_view.adapter.notifyItemChanged(position)
                mPresenter.optionCarNum(OptionCarParam(model.id!!, model.number.toString()))
            }

            //选择商品
            override fun chose(v: View, position: Int, model: CarListResponse.RecordsBean) {
                // Toggles this row. Unchecking it also resets the select-all icon and state.
                if (model.isChecked) {
                    model.isChecked = false
                    isClicked = true
                    Glide.with(this@CarActivity).load(R.mipmap.xuan2).into(iv_shop_chose)
                    // The icon now shows unchecked, so the next tap on it selects all.
                    goodsList.remove(model)
                    tv_delete.text = "删除 (${goodsList.size})"
                } else {
                    model.isChecked = true
                    goodsList.add(model)
                    tv_delete.text = "删除 (${goodsList.size})"
                }
                //通知适配器
                (car_recycle_view.adapter as ShoppingCarAdapter).notifyDataSetChanged()
            }

            override fun OnItemChecked(v: View, position: Int) {
                // The index into response.records matches the row, because adapterDatas was copied
                // from records in the same order.
                startActivity<ShoppingDetailActivity>("id" to response.records!![position].goodsId)
            }
        })
    }

    //修改购物车数量
    override fun optionSuccess(response: SimpleResponse?) {
    }

    //删除购物车结果
    override fun deleteCarSuccess(response: SimpleResponse?) {
        // Resets the label to 删除 (0) and reloads the list. This runs once for each delete request
        // that succeeds.
        goodsList.clear()
        tv_delete.text = "删除 (${goodsList.size})"
        mPresenter.getCarList(Constants.START_PAGE, 100)
    }
}
