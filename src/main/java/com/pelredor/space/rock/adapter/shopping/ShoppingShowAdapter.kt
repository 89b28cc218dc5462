/*
 * Shows a list of AdvModel images, loading each addUrl with Glide, and reports taps through
 * OnItemChecked with the tapped position. The activity and list come from the secondary
 * constructor. The listener must be set before the first tap, because it is used with !!.
 */
package com.pelredor.space.rock.adapter.shopping

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelredor.space.rock.R
import com.pelredor.space.rock.model.AdvModel

class ShoppingShowAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mOnItemClcickListener: OnItemClickListener? = null
    var mContext: Activity? = null
    var mData: List<AdvModel>? = null


    interface OnItemClickListener {
        fun OnItemChecked(v: View, position: Int)

    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClcickListener = listener
    }

    constructor(context: Activity, data: List<AdvModel>) : this() {
        this.mContext = context
        this.mData = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With a null root, the root layout params of the inflated layout are not applied.
        // onBindViewHolder casts that root to RelativeLayout.
        return ViewHolder(View.inflate(parent.context, R.layout.first_image_show_item, null))
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return mData!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var rl = (holder.itemView as RelativeLayout)
        var iv = holder.itemView.findViewById<ImageView>(R.id.iv_image_show)
        // Glide ties the load to the activity's lifecycle and shows the zwtp image if loading
        // fails.
        Glide.with(mContext!!).load(mData!!.get(position).addUrl).apply(RequestOptions().error(R.mipmap.zwtp))
                .into(iv)
        rl.setOnClickListener {
            mOnItemClcickListener!!.OnItemChecked(rl, position)
        }
    }

}
