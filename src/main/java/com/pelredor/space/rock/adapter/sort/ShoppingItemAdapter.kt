/*
 * Shows SortRightModel items in a RecyclerView using the shopping_item layout, filling each row
 * with the item's cover image, name and price. onCreateViewHolder inflates the layout.
 * onBindViewHolder looks up the row's views by ID on every bind, then sets the image and text from
 * the item at that position. Taps on the ll_item_layout part of the row go to the listener
 * registered through setOnItemClickListener, together with the bound position.
 */
package com.pelredor.space.rock.adapter.sort

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.pelredor.space.rock.R
import com.pelredor.space.rock.model.SortRightModel

class ShoppingItemAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mOnItemClcickListener: OnItemClickListener? = null
    var mContext: Activity? = null
    var mData: List<SortRightModel>? = null

    constructor(context: Activity, data: List<SortRightModel>) : this() {
        this.mContext = context
        this.mData = data

    }

    //设置条目点击监听;
    fun setOnItemClickListener(listener: OnItemClickListener){
        this.mOnItemClcickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied to the row.
        val view = View.inflate(parent.context, R.layout.shopping_item, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rl = holder.itemView.findViewById<LinearLayout>(R.id.ll_item_layout)
        val img = holder.itemView.findViewById<ImageView>(R.id.img_shop)
        val name = holder.itemView.findViewById<TextView>(R.id.tv_name)
        val price = holder.itemView.findViewById<TextView>(R.id.tv_price)

        Glide.with(mContext!!).load(mData!![position].coverImg).into(img)
        name.text = mData!![position].name
        // price holds hundredths, so 100 shows as "¥ 1.0" and 1999 as "¥ 19.99".
        price.text = "¥ ${mData!![position].price/100.0}"
        // Only the ll_item_layout view takes the tap, not the whole itemView, and the listener
        // must be set before any row is tapped.
        rl.setOnClickListener {
            mOnItemClcickListener!!.OnItemChecked(rl, position)
        }
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun OnItemChecked(v: View, position: Int)
    }
}
