/*
 * Lists income and expense records in a RecyclerView, with one inflated row per record. Rows whose
 * type is 1 show the other party's avatar and nickname with a plus sign. Every other type shows
 * the current user's avatar and name, read from shared preferences, with a minus sign. The
 * activity and the record list must both be non-null before layout, because they are dereferenced
 * with !!.
 */
package com.pelredor.space.rock.adapter.cause

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelredor.space.rock.R
import com.pelredor.space.rock.model.InComeResponse
import com.pelredor.space.rock.utils.SharedPreferenceUtils

class InComeAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mContext : Activity ?= null
    var mData : List<InComeResponse.RecordsBean> ?= null

    /**
     * The no-argument primary constructor leaves both fields null, so this constructor is the one
     * that makes the adapter usable.
     */
    constructor(context: Activity, data: List<InComeResponse.RecordsBean>?) : this() {
        this.mContext = context
        this.mData = data
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(View.inflate(parent.context,R.layout.income_item_layout,null))
    }

    /**
     * Throws if the record list is null, so a null list passed to the constructor fails on the
     * first layout pass.
     */
    override fun getItemCount(): Int = mData!!.size;

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val arvatar = holder.itemView.findViewById<ImageView>(R.id.iv_ico)
        val name = holder.itemView.findViewById<TextView>(R.id.tv_name)
        val account = holder.itemView.findViewById<TextView>(R.id.tv_account)
        val content = holder.itemView.findViewById<TextView>(R.id.tv_content)
        val time = holder.itemView.findViewById<TextView>(R.id.tv_time)
        val data = mData!!
        // Any type other than 1, including 0 or negative values, is shown as the user's own
        // outgoing record.
        if (data[position].type!=1){
            Glide.with(mContext!!)
                    .load(SharedPreferenceUtils.getValue(mContext,"avatar"))
                    .apply(RequestOptions().error(R.mipmap.image_user_logo))
                    .into(arvatar)
            // The stored amount is divided by 100 before it is displayed.
            account.text = "- " + data[position].amount/100
            name.text = SharedPreferenceUtils.getValue(mContext,"name")
        }else{
            Glide.with(mContext!!)
                    .load(data[position].avatar)
                    .apply(RequestOptions().error(R.mipmap.image_user_logo))
                    .into(arvatar)
            account.text = "+ " + data[position].amount/100
            name.text = data[position].nickname
        }
        content.text = data[position].remark
        time.text = data[position].createTime
    }
}
