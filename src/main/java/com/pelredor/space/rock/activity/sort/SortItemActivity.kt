/*
 * Lists the goods of one category, filtered by tag: a horizontal row of tags on top and a
 * two-column grid of goods below. initDatas builds the presenter and reads the "name" and
 * "checkId" extras. initViews then asks the presenter for the tags of checkId, so it depends on
 * initDatas having run first. The presenter answers through getTag, which builds the tag row and
 * loads goods for the first tag, and through getSortItemSuccess, which fills the grid. Tapping a
 * tag reloads the grid, and tapping an item opens ShoppingDetailActivity.
 */
package com.pelredor.space.rock.activity.sort

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.pelredor.space.rock.R
import com.pelredor.space.rock.activity.shopping.ShoppingDetailActivity
import com.pelredor.space.rock.adapter.main.SortItemAdapter2
import com.pelredor.space.rock.adapter.sort.ShoppingItemAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.SortItemContract
import com.pelredor.space.rock.model.SortModel
import com.pelredor.space.rock.model.SortRightModel
import com.pelredor.space.rock.model.TagResponse
import com.pelredor.space.rock.presenter.SortItemPresenter
import com.pelredor.space.rock.utils.SystemTheme

import org.jetbrains.anko.startActivity

class SortItemActivity : BaseActivity(), SortItemContract.View {
    private lateinit var itemName: String
    private var checkId:Int=0
    /**
     * Never changes in this class, so every tag is added unchecked, even the first one whose goods
     * are loaded.
     */
    private var isChecked = false
    override fun getLayoutId(): Int =R.layout.sort_item_layout

    private val items = mutableListOf<SortModel>()

    override fun getTag(response: List<TagResponse>?) {
        // response is asserted non-null; an empty list loads no goods but still installs an empty
        // tag row.
        if (!response!!.isEmpty()){
            initShoppingList(response.get(0).classifyId.toString(), response.get(0).tagId.toString())
        }
        response.forEach {
            // The tag id is kept as a string in classCode, where the click handler reads it back
            // for initShoppingList.
            items.add(SortModel(it.tagName, it.classifyId,it.tagId.toString(),isChecked))
        }
        findViewById<RecyclerView>(R.id.item_recycler_view).apply {
            layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
            adapter = SortItemAdapter2(mContext,items)
        }
        findViewById<RecyclerView>(R.id.item_recycler_view).let {
            (it.adapter as SortItemAdapter2).setOnItemClickListener(object :
                SortItemAdapter2.OnItemClickListener {
                override fun OnItemChecked(v: View, position: Int) {
                    // Unchecking every tag first leaves only the tapped one checked.
                    items.forEach {
                        it.isChecked=false
                    }
                    items[position].isChecked=true
                    findViewById<RecyclerView>(R.id.item_recycler_view).adapter.notifyDataSetChanged()
                    initShoppingList(items[position].id.toString(),items[position].classCode!!)
                }
            })
        }

    }

    override fun getSortItemSuccess(response: List<SortRightModel>?) {
        // An empty list still gets a new adapter below, which clears the goods shown for the
        // previous tag.
        if (response!!.isEmpty()){
            //显示Toast
            Toast.makeText(this@SortItemActivity, "暂无数据", Toast.LENGTH_SHORT).show()
        }
        findViewById<RecyclerView>(R.id.shopping_recycler_view).apply {
            layoutManager = GridLayoutManager(this@SortItemActivity, 2)
            adapter = ShoppingItemAdapter(mContext, response)
        }

        findViewById<RecyclerView>(R.id.shopping_recycler_view).let {
            (it.adapter as ShoppingItemAdapter).setOnItemClickListener(object :
                    ShoppingItemAdapter.OnItemClickListener {
                override fun OnItemChecked(v: View, position: Int) {
                    // response is the list this adapter was built from, so position maps to the
                    // tapped item's id.
                    startActivity<ShoppingDetailActivity>("id" to response[position].id)
                }
            })
        }
    }

    private lateinit var mPresenter: SortItemContract.Presenter

    override fun initDatas() {
        mPresenter=SortItemPresenter()
        mPresenter.takeView(this)
        SystemTheme.LightBlack(window)
        itemName=intent.getStringExtra("name")
        checkId=intent.getIntExtra("checkId",0)
        findViewById<ImageView>(R.id.sort_item_return).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.sort_item_return).setOnClickListener { finish() }
        findViewById<TextView>(R.id.sort_item_title).text=itemName
    }

    override fun initViews() {
        initTopSort(checkId.toString())
    }

    private fun initShoppingList(classifyId:String,tagId:String){
        // toInt throws NumberFormatException unless tagId is a decimal integer string.
        mPresenter.getSortItem(classifyId, tagId.toInt())
    }
    private fun initTopSort(classifyId: String){
        mPresenter.getTag(classifyId)
    }
}
