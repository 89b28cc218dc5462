/*
 * Binds the goods of an order to rows, one per item in mDatas, with no other view types. Each bind
 * looks up the row's views and loads the cover image with Glide, using an error drawable if
 * loading fails. It then writes the name, price, spec and quantity as text.
 */
package com.pelredor.space.rock.adapter.shopping

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelredor.space.rock.R
import com.pelredor.space.rock.model.OrderDetailResponse

class GoodsDetailItemAdapter(private val mContext: Activity, private val mDatas: List<OrderDetailResponse.ItemOrderDTOSBean.ItemOrderGoodsBean>) : RecyclerView.Adapter<GoodsDetailItemAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(View.inflate(parent.context, R.layout.order_details_item, null))
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // ViewHolder keeps no view references, so each bind calls findViewById again.
        val iconImg = holder.itemView.findViewById<ImageView>(R.id.iv_detail_icon)
        val title = holder.itemView.findViewById<TextView>(R.id.tv_detail_title)
        val price = holder.itemView.findViewById<TextView>(R.id.tv_detail_price)
        val size = holder.itemView.findViewById<TextView>(R.id.tv_detail_size)
        val count = holder.itemView.findViewById<TextView>(R.id.tv_detail_num)
        Glide.with(mContext)
                .load(mDatas[position].coverImg)
                .apply(RequestOptions().error(R.drawable.ic_error_outline_white_48dp))
                .into(iconImg)
        title.text = mDatas[position].goodsName
        // goodsPrice is divided by 100.0 to get a decimal amount, so 1990 shows as "¥ 19.9",
        // without padding to two places.
        price.text = ("¥ " + mDatas[position].goodsPrice / 100.0)
        size.text = ("规格 " + mDatas[position].goodsSpec)
        count.text = ("x " + mDatas[position].goodsNumber)
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)
}
