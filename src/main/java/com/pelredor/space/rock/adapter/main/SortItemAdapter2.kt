/*
 * Shows SortModel names in rows inflated from sort_item_top, with the tv_line view visible only
 * under the checked item. A tap on the name reports the view and position to a listener. As in the
 * other adapters, the caller owns isChecked and must refresh the adapter after changing it. The
 * data and the listener must be set before the list shows items or takes taps.
 */
package com.pelredor.space.rock.adapter.main

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelredor.space.rock.R
import com.pelredor.space.rock.model.SortModel

class SortItemAdapter2(): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mContext:Activity?=null
    var mData:List<SortModel>?=null
    constructor(context: Activity,data:List<SortModel>?):this(){
        this.mContext = context
        this.mData = data
    }

    /**
     * onClick dereferences it with !!, so it must be set before any name is tapped.
     */
    var mOnItemClcickListener : OnItemClickListener?=null

    fun setOnItemClickListener(listener:OnItemClickListener){
        this.mOnItemClcickListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = View.inflate(parent.context, R.layout.sort_item_top, null)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View?):RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return mData!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tvName = holder.itemView.findViewById<TextView>(R.id.tv_name)
        val tvLine = holder.itemView.findViewById<TextView>(R.id.tv_line)
        // Visibility is set on every bind, so a recycled row drops a stale line.
        if (mData!![position].isChecked){
            tvLine.visibility = View.VISIBLE
        }else{
            // INVISIBLE keeps the line's space, so row height doesn't shift when the checked item
            // changes.
            tvLine.visibility = View.INVISIBLE
        }
        tvName.text = mData!![position].name
        // Only the name text is clickable, not the whole row.
        tvName.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               mOnItemClcickListener!!.OnItemChecked(tvName,position)
            }

        })
    }

    interface OnItemClickListener{
        fun OnItemChecked(v:View ,position: Int)
    }

}
