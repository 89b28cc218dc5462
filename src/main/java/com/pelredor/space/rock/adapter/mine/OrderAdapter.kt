/*
 * Shows a list of MakeOrderModel entries as RecyclerView rows, one row per entry, each with an
 * image, name, price, chosen spec and quantity. onCreateViewHolder inflates order_item_layout, and
 * onBindViewHolder looks up the row's views and fills them from the entry at the same position.
 * The ViewHolder keeps nothing but the row view.
 */
package com.pelredor.space.rock.adapter.mine

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelredor.space.rock.R
import com.pelredor.space.rock.model.MakeOrderModel

class OrderAdapter(private val mContext: Context, private val mDatas: List<MakeOrderModel>)
    : RecyclerView.Adapter<OrderAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderAdapter.ViewHolder {
        val view = View.inflate(parent.context, R.layout.order_item_layout,null)
        return ViewHolder(view)
    }

    override fun getItemCount() = mDatas.size

    /**
     * The ViewHolder caches no views, so they are looked up again on every bind. Glide shows the
     * error drawable if the image fails to load. Price, spec and quantity each get a fixed prefix
     * before the model value, so number 2 shows as x 2.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemIcon = holder.itemView.findViewById<ImageView>(R.id.iv_detail_icon)
        val itemTitle = holder.itemView.findViewById<TextView>(R.id.tv_detail_title)
        val itemPrice = holder.itemView.findViewById<TextView>(R.id.tv_detail_price)
        val itemSize = holder.itemView.findViewById<TextView>(R.id.tv_detail_size)
        val itemNumber = holder.itemView.findViewById<TextView>(R.id.tv_detail_num)
        Glide.with(mContext).load(mDatas[position].image)
                .apply(RequestOptions()
                        .error(R.drawable.ic_error_outline_white_48dp))
                .into(itemIcon)
        itemTitle.text = mDatas[position].name
        itemPrice.text = "¥ ${mDatas[position].price}"
        itemSize.text = "规格: ${mDatas[position].chose}"
        itemNumber.text = "x ${mDatas[position].number}"
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)
}
