/*
 * Shows a text list of SortModel names where the checked item gets a white background and all
 * others get sort_left_bg. The item views are built in code, and the text view and inner layout
 * are found again by ids 1 and 2. A tap on the inner layout reports the view and position to the
 * listener. The adapter never changes isChecked itself, so the caller must update the models and
 * notify the adapter to move the highlight. Both mContext and the listener must be set before use.
 */
package com.pelredor.space.rock.adapter.main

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
import com.pelredor.space.rock.model.SortModel
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class SortItemAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mContext:Activity?=null
    var mData:List<SortModel>?=null
    constructor(context: Activity,data:List<SortModel>?):this(){
        this.mContext = context
        this.mData = data
    }
    /**
     * Dereferenced with !! in onClick, so it must be set before the first tap.
     */
    var mOnItemClcickListener : OnItemClickListener?=null
    fun setOnItemClickListener(listener:OnItemClickListener){
        this.mOnItemClcickListener = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return ViewHolder(creatView(context))
    }

    // Inner layout gets id 2 and the text view id 1 so onBindViewHolder can find them again
    @SuppressLint("ResourceType")
    private fun creatView(cxt:Context):View{
        return cxt.relativeLayout {
            relativeLayout{
                id = 2
                textView {
                    gravity = Gravity.CENTER
                    // Uses the activity in mContext rather than cxt, so if the no-arg constructor
                    // was used, color is null and the next line throws.
                    val color = mContext?.let { ContextCompat.getColor(it, R.color.sort_item_bg) }
                    textColor = color!!
                    textSize = 14f
                    id = 1
                }.lparams{
                    margin = dip(10)
                    width = matchParent
                    height = wrapContent
                }
            }.lparams{
                width = matchParent
                height = wrapContent
            }
        }
    }

    inner class ViewHolder(itemView: View?):RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return mData!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because creatView returns a RelativeLayout as the root.
        val itemView = holder.itemView as RelativeLayout
        val tvName = itemView.findViewById<TextView>(1)
        val   relativeLayout = itemView.findViewById<RelativeLayout>(2)
        // Both branches set the background on every bind, so a recycled row never keeps the
        // previous item's highlight. For example, if item 3 is checked, only row 3 is white.
        if (mData!![position].isChecked){
            val color = mContext?.let { ContextCompat.getColor(it, R.color.white) }
            relativeLayout.backgroundColor = color!!
        }else{
            val color = mContext?.let { ContextCompat.getColor(it, R.color.sort_left_bg) }
            relativeLayout.backgroundColor = color!!
        }
        tvName.text = mData!![position].name
        // Listening on the inner layout means a tap on the 10 dp margin around the text also
        // counts.
        relativeLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mOnItemClcickListener!!.OnItemChecked(relativeLayout,position)
            }

        })
    }

    /**
     * Implemented by the caller, which receives the tapped inner layout and its adapter position.
     */
    interface OnItemClickListener{
        fun OnItemChecked(v:View ,position: Int)
    }

}
