/*
 * Shows shared records in a RecyclerView, each row with the record's nickname and avatar, and
 * forwards row taps to a registered listener. The view fields are overwritten on every create and
 * bind, so they only ever refer to the most recently handled row. The context and list must be
 * non-null, and a listener must be registered before any row is tapped, because all three are
 * dereferenced with !!.
 */
package com.pelredor.space.rock.adapter.cause

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelredor.space.rock.R
import com.pelredor.space.rock.model.ShareModelResponse

class MyShareAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mContext : Activity ?= null
    private var mData : List<ShareModelResponse.RecordsBean> ?= null
    private lateinit var itemLayout : RelativeLayout
    private lateinit var arvatar : ImageView
    private lateinit var name : TextView
    private lateinit var state : TextView

    interface OnItemClickListener{
        fun OnItemChecked(v:View,position: Int)
    }

    private var mOnItemClcickListener :OnItemClickListener?= null

    fun setOnItemClickListener(listener:OnItemClickListener){
        this.mOnItemClcickListener = listener
    }

    constructor(context: Activity, data: List<ShareModelResponse.RecordsBean>?) : this() {
        this.mContext = context
        this.mData = data
    }


    inner class ViewHolder(itemView:View? ): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(parent.context,R.layout.share_item_layout,null)
        /**
         * These references are replaced in onBindViewHolder before they are used.
         */
        this.itemLayout = view.findViewById<RelativeLayout>(R.id.item_layout)
        this.arvatar = view.findViewById<ImageView>(R.id.avatar)
        this.name = view.findViewById<TextView>(R.id.tv_name)
        this.state = view.findViewById<TextView>(R.id.tv_state)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mData!!.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Bind into the views of this holder, not the ones inflated last
        this.itemLayout = holder.itemView.findViewById<RelativeLayout>(R.id.item_layout)
        this.arvatar = holder.itemView.findViewById<ImageView>(R.id.avatar)
        this.name = holder.itemView.findViewById<TextView>(R.id.tv_name)
        // Captured in a local so the click callback reports this row's layout even after the field
        // moves on to another row.
        val layout = this.itemLayout
        val data = mData!!
        this.name.text = data[position].nickname
        Glide.with(mContext!!)
                .load(data[position].avatar)
                .apply(RequestOptions().error(R.mipmap.image_user_logo))
                .into(this.arvatar)
        // A listener must already be set or the tap throws. The position reported is the one
        // captured when this row was bound.
        this.itemLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mOnItemClcickListener!!.OnItemChecked(layout, position)
            }

        })
    }
}
