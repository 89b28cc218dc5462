/*
 * Shows a list of shopping-cart records as RecyclerView rows, with a cover image, name, price,
 * spec, quantity and a check icon, and passes taps on to an OnItemClickListener. The adapter never
 * changes mData itself. The add, minus and chose callbacks get the row's position and record, so
 * the caller must update the data and notify the adapter. Use the secondary constructor and set a
 * listener before rows are tapped, because getItemCount and every click handler dereference mData
 * and the listener with !!.
 */
package com.pelredor.space.rock.adapter.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.pelredor.space.rock.R
import com.pelredor.space.rock.model.CarListResponse
import org.jetbrains.anko.sdk25.coroutines.onClick

class ShoppingCarAdapter() : RecyclerView.Adapter<ShoppingCarAdapter.ViewHolder>() {

    /**
     * Used by Glide. The check icon is skipped when this is null, but the cover image load uses
     * !!, so binding fails without it.
     */
    var mContext: Activity? = null
    var mData: List<CarListResponse.RecordsBean>? = null
    var mOnItemClcickListener: OnItemClickListener? = null

    constructor(context: Activity, data: List<CarListResponse.RecordsBean>?) : this() {
        this.mContext = context
        this.mData = data
    }

    /**
     * Each callback that takes a model receives mData at the row's position, read when the tap
     * happens.
     */
    interface OnItemClickListener {
        fun OnItemChecked(v: View, position: Int)
        fun minus(view: View, position: Int, model: CarListResponse.RecordsBean)
        fun add(view: View, position: Int, model: CarListResponse.RecordsBean)
        fun chose(v: View, position: Int, model: CarListResponse.RecordsBean)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClcickListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(View.inflate(parent.context, R.layout.car_item_layout, null));
    }

    override fun getItemCount(): Int {
        // mData must be set before the adapter is attached, because a null list makes this throw.
        return mData!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val rl = holder.itemView as RelativeLayout
        val ivDetailIcon = holder.itemView.findViewById<ImageView>(R.id.iv_detail_icon)
        val tvName = holder.itemView.findViewById<TextView>(R.id.tv_name)
        val tvPrice = holder.itemView.findViewById<TextView>(R.id.tv_detail_price)
        val tvSize = holder.itemView.findViewById<TextView>(R.id.tv_detail_size)
        val tvDetailNum = holder.itemView.findViewById<TextView>(R.id.tv_detail_num)
        val ivChose = holder.itemView.findViewById<ImageView>(R.id.iv_item_chose)
        val tvAdd = holder.itemView.findViewById<TextView>(R.id.tv_add)
        val tvMinus = holder.itemView.findViewById<TextView>(R.id.tv_minus)
        val tvNum = holder.itemView.findViewById<TextView>(R.id.tv_num)
        // isChecked only picks which check image is shown. Tapping the icon calls chose and
        // changes no state here.
        if (mData!![position].isChecked) {
            mContext?.let { Glide.with(it).load(R.mipmap.dui).into(ivChose) }
        } else {
            mContext?.let { Glide.with(it).load(R.mipmap.xuan2).into(ivChose) }
        }
        tvName.text = mData!![position].name
        // prices are stored in cents
        tvPrice.text = "¥ " + (mData!![position].itemPrice / 100).toString()
        tvSize.text = "规格: " + mData!![position].specName
        tvDetailNum.text = "x " + mData!![position].number.toString()
        tvNum.text = mData!![position].number.toString()
        Glide.with(mContext!!).load(mData!![position].coverImg).into(ivDetailIcon)
        // Each handler uses the position captured when this row was bound, not the holder's
        // current position.
        tvAdd.onClick {
            mOnItemClcickListener!!.add(tvAdd, position, mData!![position])
        }
        tvMinus.onClick {
            mOnItemClcickListener!!.minus(tvMinus, position, mData!![position])
        }
        ivChose.onClick {
            mOnItemClcickListener!!.chose(ivChose, position, mData!![position])
        }
        // A tap on the whole row container reports only the view and position, not the record.
        rl.setOnClickListener {
            mOnItemClcickListener!!.OnItemChecked(rl, position)
        }

    }

    /**
     * Keeps no view references, so every bind looks up its views by id again.
     */
    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

    }
}
