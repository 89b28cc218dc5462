/*
 * Shows one cropped image per item, loaded with Glide from each MainSortModel's imagePath, and
 * reports taps to a listener with the tapped position. The item view is built in code, and the
 * ImageView is found again by its fixed id. The secondary constructor must supply the activity and
 * data, and a listener must be set before any tap.
 */
package com.pelredor.space.rock.adapter.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.pelredor.space.rock.model.MainSortModel
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout

class SortAdapter():RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Tap callback; onClick dereferences it with !!, so it must be set before the first image is
     * tapped.
     */
    var mOnItemClcickListener : OnItemClickListener?=null
    fun setOnItemClickListener(listener:OnItemClickListener){
        this.mOnItemClcickListener = listener
    }
    var mContext: Activity? = null
    var mData: List<MainSortModel>? = null
    /**
     * This is the only path that fills mContext and mData; the no-arg primary constructor leaves
     * both null.
     */
    constructor(context:Activity,data:List<MainSortModel>):this(){
        mContext =context
        mData = data
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.getContext()
        return ViewHolder(creatView(context))
    }

    // The image view gets id 1 so onBindViewHolder can find it again
    @SuppressLint("ResourceType")
    private fun creatView(cxt:Context):View{
        return cxt.relativeLayout {
            imageView {
                id = 1
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams {
                // dip converts to pixels for the screen density, so on a 2.0 density screen the
                // image is 140 by 120 px.
                width = dip(70)
                height = dip(60)
                topMargin = dip(5)
                rightMargin = dip(5)
            }
        }
    }

    inner class ViewHolder(itemView: View?):RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        /**
         * Throws if mData was never set.
         */
        return mData!!.size

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val img = holder.itemView.findViewById<ImageView>(1)
        // Glide.with(Activity) ties the image request to that activity's lifecycle.
        Glide.with(mContext!!).load(mData!![position].imagePath).into(img)
        // A new listener is set on every bind, so a recycled holder reports its current position
        // rather than its old one.
        img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mOnItemClcickListener!!.OnItemChecked(img,position)
            }
        })
    }

    interface OnItemClickListener{
        fun OnItemChecked(v:View ,position: Int)
    }
}
