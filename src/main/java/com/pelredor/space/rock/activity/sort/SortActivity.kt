/*
 * Shows a two-pane category browser: the left list holds the top-level categories fetched with id
 * "13", and the right list shows the children of whichever one is checked. The left entry at the
 * "pos" extra starts checked and triggers the first child load. Tapping another left entry moves
 * the check and reloads the right pane through initData, which calls the same endpoint with the
 * chosen id. Tapping a child opens SortItemActivity with that child's name and id.
 */
package com.pelredor.space.rock.activity.sort

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.pelredor.space.rock.Apis
import com.pelredor.space.rock.R
import com.pelredor.space.rock.adapter.main.SortItemAdapter
import com.pelredor.space.rock.adapter.sort.RightListAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.model.MainSortModel
import com.pelredor.space.rock.model.SortItemModel
import com.pelredor.space.rock.model.SortModel
import com.pelredor.space.rock.network.OkHttpCallBack
import com.pelredor.space.rock.network.OkHttpManager
import com.pelredor.space.rock.utils.SystemTheme

import org.jetbrains.anko.startActivity

class SortActivity : BaseActivity() {
    /**
     * Index of the left entry to check first; initDatas reads it from the "pos" extra, defaulting
     * to 0.
     */
    var pos = 0
    var isChecked = false

    override fun getLayoutId(): Int =R.layout.fragment_second

    override fun initDatas() {
        pos=intent.getIntExtra("pos",0)
    }

    override fun initViews() {
        SystemTheme.LightBlack(window)
        initLeftView()

        findViewById<TextView>(R.id.tv_title).text = "分类"
        findViewById<ImageView>(R.id.iv_return).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_return).setOnClickListener { finish() }
    }
    /**
     * Left-pane entries, shared with SortItemAdapter and changed in place so notifyDataSetChanged
     * can redraw the check marks.
     */
    private val items = mutableListOf<SortModel>()
    private fun initLeftView(){
        OkHttpManager.getInstance().get(Apis.GET_MAIN_SORT, mapOf("id" to "13"), object :
                OkHttpCallBack<List<MainSortModel>>() {
            override fun onResponse(response: List<MainSortModel>?) {
                response!!.forEach {
                    // Example: with pos 2 and five categories, only the third entry gets isChecked
                    // true and its id goes to initData; a pos of 5 or more checks nothing, and no
                    // children are loaded.
                    isChecked = response.indexOf(it) == pos
                    items.add(SortModel(it.name!!, it.id, it.classCode!!,isChecked))
                    if (isChecked){
                        // items[pos] is the entry just added, because items grows in step with the
                        // response index.
                        initData(items[pos].id.toString())
                    }
                }


                findViewById<RecyclerView>(R.id.sort_left_recycle_view).apply {
                    layoutManager = LinearLayoutManager(mContext)
                    adapter = SortItemAdapter(mContext,items)
                }
                findViewById<RecyclerView>(R.id.sort_left_recycle_view).let {
                    (it.adapter as SortItemAdapter).setOnItemClickListener(object :
                            SortItemAdapter.OnItemClickListener {
                        override fun OnItemChecked(v: View, position: Int) {
                            // Clearing every flag before setting one keeps exactly one left entry
                            // checked.
                            items.forEach {
                                it.isChecked=false
                            }
                            items[position].isChecked=true
                            initData(items[position].id.toString())
                            findViewById<RecyclerView>(R.id.sort_left_recycle_view).adapter.notifyDataSetChanged()
                        }
                    })
                }
            }
            override fun onError(msg: String?, code: Int) {
                //显示Toast
                Toast.makeText(this@SortActivity, msg.toString(), Toast.LENGTH_SHORT).show()
            }
        }
        )
    }
    /**
     * Right-pane children, cleared and refilled on each initData response so the adapter built
     * over this list shows the latest category.
     */
    private val mData = mutableListOf<SortItemModel>()
    fun initData(id:String){
        OkHttpManager.getInstance().get(Apis.GET_MAIN_SORT, mapOf("id" to id), object :
                OkHttpCallBack<List<MainSortModel>>() {
            override fun onResponse(response: List<MainSortModel>?) {
                // Clearing first stops the previous category's children from mixing into this one.
                mData.clear()
                response!!.forEach {
                    mData.add(SortItemModel(it.name, it.name,it.imagePath,it.id))
                }
                if (mData.isEmpty()){
                    //显示Toast
                    Toast.makeText(this@SortActivity, "暂无数据", Toast.LENGTH_SHORT).show()
                    // Redraws only if an earlier load created an adapter, so the cleared list of
                    // the previous category disappears; on a first, empty load there is no adapter
                    // and nothing is drawn.
                    findViewById<RecyclerView>(R.id.sort_right_recycler_view).adapter?.notifyDataSetChanged()
                }else{
                    // A new RightListAdapter and click listener are built on every non-empty
                    // response.
                    findViewById<RecyclerView>(R.id.sort_right_recycler_view).apply {
                        layoutManager = LinearLayoutManager(mContext)
                        adapter = RightListAdapter(mContext, mData)
                    }

                    findViewById<RecyclerView>(R.id.sort_right_recycler_view).let {
                        (it.adapter as RightListAdapter).setOnItemClickListener(object :
                                RightListAdapter.OnItemClickListener {
                            override fun OnItemChecked(v: View, position: Int) {
                                // position indexes mData, the same list the adapter draws, so it
                                // names the tapped child.
                                startActivity<SortItemActivity>("name" to mData[position].name,"checkId" to mData[position].id)
                            }
                        })
                    }
                }

            }
            override fun onError(msg: String?, code: Int) {
                // The failed category's children are unknown: say why and clear the earlier ones.
                Toast.makeText(this@SortActivity, msg.toString(), Toast.LENGTH_SHORT).show()
                mData.clear()
                findViewById<RecyclerView>(R.id.sort_right_recycler_view).adapter?.notifyDataSetChanged()
            }

        })
    }
}
