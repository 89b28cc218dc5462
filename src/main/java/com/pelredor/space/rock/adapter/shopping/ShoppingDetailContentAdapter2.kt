/*
 * Renders SortModel2 entries as wider text tiles, styled from each item's isClicked and isChecked
 * flags, and passes taps to OnItemChecked with the tapped position. The activity and list arrive
 * through the secondary constructor. Tiles are built in code by creatView, then restyled and
 * re-enabled or disabled on every bind.
 */
package com.pelredor.space.rock.adapter.shopping

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelredor.space.rock.R
import com.pelredor.space.rock.model.SortModel2

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

//商品分类详情
class ShoppingDetailContentAdapter2(): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mContext: Activity? = null
    var mData: List<SortModel2>? = null
    /**
     * Used with !! inside the click handler, so setOnItemClickListener has to run before any
     * enabled tile is tapped.
     */
    var mOnItemClcickListener: OnItemClickListener? = null

    interface  OnItemClickListener {
          fun OnItemChecked(v: View, pos: Int)

    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClcickListener = listener
    }

    constructor(context: Activity, data: List<SortModel2>?) : this() {
        this.mContext = context
        this.mData = data
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return   ViewHolder(creatView(parent.context))
    }

    // Item layout: the text view is looked up by the fixed id 1 in onBindViewHolder
    @SuppressLint("ResourceType")
    private fun creatView(cxt: Context): View {
        // The outer RelativeLayout is the itemView cast in onBindViewHolder. The text view is 140
        // dp wide, with a height that follows its text, and has 10 dp margins on the right and
        // bottom.
        return cxt.relativeLayout {
            relativeLayout {
                textView {
                    gravity = Gravity.CENTER
                    id=1
                }.lparams(width = dip(140), height = wrapContent){
                    rightMargin= dip(10)
                    bottomMargin= dip(10)

                }
            }
        }
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
         /**
          * Requires mData to be set before the RecyclerView queries it, because of the !!.
          */
         return mData!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
         var rl=(holder.itemView as RelativeLayout)
         var tv=rl.findViewById<TextView>(1)
         tv.text=mData!!.get(position).name
     // Not isClicked gives a disabled tile with the cancel background and white text. isClicked
     // with isChecked gives the checked background and white text, and isClicked alone gives the
     // normal background with the sort_item_bg color. Both background and text color are set on
     // every path.
     if(mData!!.get(position).isClicked){
         rl.isEnabled=true
         if(mData!!.get(position).isChecked){
             tv.backgroundDrawable=if(mContext!=null) ContextCompat.getDrawable(mContext!!,R.drawable.shopping_content_checked_bg) else null
             tv.textColor=ContextCompat.getColor(mContext!!,R.color.white)
         }else{
             tv.backgroundDrawable=if(mContext!=null) ContextCompat.getDrawable(mContext!!,R.drawable.shopping_content_normal_bg) else null
             tv.textColor=ContextCompat.getColor(mContext!!,R.color.sort_item_bg)
         }
     }else{
         // Disabled views do not perform clicks, so the listener set below is not reached for this
         // tile.
         rl.isEnabled=false
        tv.backgroundDrawable=if(mContext!=null) ContextCompat.getDrawable(mContext!!,R.drawable.shopping_content_cancel_bg) else null
             tv.textColor=ContextCompat.getColor(mContext!!,R.color.white)

   }

     rl.setOnClickListener(){
         mOnItemClcickListener!!.OnItemChecked(rl,position)
     }
    }

}
