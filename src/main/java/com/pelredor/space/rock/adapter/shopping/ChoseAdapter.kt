/*
 * Shows each spec group from mDatas as a row with a label and a two-column grid of options, each
 * grid run by its own ShoppingDetailContentAdapter2, with an optional full-width footer after the
 * last group. Binding a row builds that grid's options and keeps its adapter in adapters at the
 * row's index, so a tap in one grid can update the others. A tap makes the option the only choice
 * in its group. It then marks options in the other groups as clickable only when a SKU name
 * contains both names, records the pick in checkedSpecs and hands the pruned selection to the
 * listener.
 */
package com.pelredor.space.rock.adapter.shopping

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelredor.space.rock.R
import com.pelredor.space.rock.model.ShoppingDetailResponse
import com.pelredor.space.rock.model.SortModel2

/**
 * specsSkuList is read only when an option is tapped, to work out which options in the other
 * groups combine with the chosen one.
 */
class ChoseAdapter(private val mContext: Activity, private val mDatas: List<ShoppingDetailResponse.SpecDetailBean>,private val specsSkuList: List<ShoppingDetailResponse.SpecsSkuBean>) : RecyclerView.Adapter<ChoseAdapter.ViewHolder>() {

    /**
     * Each option tap uses this with !!, so setOnItemClickListener must run before the user taps
     * any option.
     */
    var mOnItemClcickListener: OnItemClickListener? = null
    private val TYPE_FOOTER = 1002 //底部布局
    private var VIEW_FOOTER: View? = null
    private lateinit var itemRecyclerView: RecyclerView
    private lateinit var tvShow :TextView
    /**
     * Holds picks from every group; an option unchecked because another in its group was chosen
     * stays here until getList removes it.
     */
    var checkedSpecs: MutableList<SortModel2>  = mutableListOf()

    var list:List<SortModel2> = mutableListOf()
     /**
      * Indexed by row position and filled in by onBindViewHolder, so an entry exists only for rows
      * bound at least once.
      */
     var adapters = mutableListOf<ShoppingDetailContentAdapter2>()//adapter的集合

    var str:String = ""


    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClcickListener = listener
    }

    interface OnItemClickListener {
        fun OnChecked(v: View, position: Int, checkedSpecs: MutableList<SortModel2>)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_FOOTER) {
            // Reached only when a footer is set, since getItemViewType returns TYPE_FOOTER only
            // then.
            ViewHolder(VIEW_FOOTER)
        } else ViewHolder(View.inflate(parent.context, R.layout.chose_item_layout, null))
    }

    override fun getItemCount(): Int {
        // One slot past mDatas is counted for the footer once addFooterView has set it, at the last
        // position.
        return mDatas.size + if (haveFooterView()) 1 else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder.itemViewType == TYPE_FOOTER) return
        //商品规格数据源list
        val showItems = mutableListOf<SortModel2>()
        // The holder caches no views, so they are looked up on every bind.
        itemRecyclerView = holder.itemView.findViewById(R.id.item_chose_recyclerView)
        tvShow = holder.itemView.findViewById(R.id.tv_show)
        tvShow.text=mDatas[position].specLabel
        // Each bind creates new option objects, so flags set on a row's earlier objects are lost
        // when the row is rebound; null details throws here.
        mDatas[position].details!!.forEach {detail->
            showItems.add(SortModel2(detail.specName,0,detail.specLabel,false,true))
        }
        itemRecyclerView.layoutManager = GridLayoutManager(mContext, 2)
        itemRecyclerView.adapter = ShoppingDetailContentAdapter2(mContext, showItems)
        // A re-bound row replaces its earlier adapter, so adapters[position] below is this row's.
        if (position < adapters.size) adapters[position] = itemRecyclerView.adapter as ShoppingDetailContentAdapter2
        else adapters.add(itemRecyclerView.adapter as ShoppingDetailContentAdapter2)
        (itemRecyclerView.adapter as ShoppingDetailContentAdapter2).setOnItemClickListener(object : ShoppingDetailContentAdapter2.OnItemClickListener {
            override fun OnItemChecked(v: View, pos: Int) {
                val s = showItems[pos].name.toString()
                // Example: group options A and B with A checked; tapping B clears both and then
                // checks B, while tapping B again skips the clearing and unchecks it.
                if (!showItems[pos].isChecked){
                    showItems.forEach {sortModel2 ->
                        sortModel2.isChecked = false
                        str = ""
                    }
                }
                showItems[pos].isChecked=!showItems[pos].isChecked
                adapters[position].notifyDataSetChanged()
                //遍历所有的adapter
                adapters.forEach {
                    // The tapped group itself is skipped; only sibling groups get their clickable
                    // flags recomputed.
                    if (it!=adapters[position]){
                        list = it.mData!!
                        list.forEach { sortModel2 ->
                           if (showItems[pos].isChecked){
                               // Substring match: with "Red" chosen, option "L" stays clickable if
                               // some specName such as "Red,L" contains both. If no SKU matches,
                               // the option ends up not clickable.
                               for (spec in specsSkuList) {
                                   if (spec.specName!!.contains(s) && spec.specName!!.contains(sortModel2.name.toString())){
                                       sortModel2.isClicked = true
                                       break
                                   }
                                   sortModel2.isClicked = false
                               }
                           }else{
                               // Unchecking an option makes every option in the other groups
                               // clickable again.
                               sortModel2.isClicked = true
                           }
                        }
                    }
                }
                //更新数据源
                if(adapters[position].mData!![pos].isChecked){
                    checkedSpecs.add(adapters[position].mData!![pos])
                }else{
                    checkedSpecs.remove(adapters[position].mData!![pos])
                }
                // getList prunes checkedSpecs in place before the listener sees it.
                mOnItemClcickListener!!.OnChecked(v, position,getList(checkedSpecs))
                //刷视图
                adapters.forEach { adapter ->
                    adapter.notifyDataSetChanged()
                }
            }
        })
        itemRecyclerView.adapter!!.notifyDataSetChanged()
    }

    //将集合中所有未选中的去除
     fun getList(list:MutableList<SortModel2>):MutableList<SortModel2>{
       val iterator=list.listIterator()
         while (iterator.hasNext()){
             if (!iterator.next().isChecked){
                 iterator.remove()
             }
         }
         return list
     }

    override fun getItemViewType(position: Int): Int {
        return if (isFooterView(position)) TYPE_FOOTER
        else super.getItemViewType(position)

    }

    fun addFooterView(footerView: View){
        if (haveFooterView()) {
            // The footer can be added only once; a second call throws.
            throw IllegalStateException("footerView has already exists!")
        } else {
            //避免出现宽度自适应
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            footerView.layoutParams = params
            VIEW_FOOTER = footerView
            // With VIEW_FOOTER set, itemCount includes the footer slot, so its last index is where
            // the footer appears.
            notifyItemInserted(itemCount - 1)
        }
    }

    fun haveFooterView(): Boolean {
        return VIEW_FOOTER != null
    }

    private fun isFooterView(position: Int): Boolean {
        // The footer always takes the last position, one past the final spec group.
        return haveFooterView() && position == itemCount - 1
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
    }
}
