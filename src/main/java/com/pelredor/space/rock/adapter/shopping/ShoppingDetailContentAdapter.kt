/*
 * Shows a list of SortModel2 entries as text tiles whose look depends on two flags per item, and
 * reports taps back through OnItemChecked. The activity and list come in through the secondary
 * constructor. onCreateViewHolder builds each tile in code, and onBindViewHolder sets its text,
 * colors and enabled state on every bind.
 */
package com.pelredor.space.rock.adapter.shopping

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
import com.pelredor.space.rock.model.SortModel2

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

//商品分类详情
class ShoppingDetailContentAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mContext: Activity? = null
    var mData: List<SortModel2>? = null
    /**
     * The click handler in onBindViewHolder dereferences this with !!, so it must be set through
     * setOnItemClickListener before the first tap on an enabled tile.
     */
    var mOnItemClcickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun OnItemChecked(v: View, position: Int)

    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClcickListener = listener
    }

    constructor(context: Activity, data: List<SortModel2>?) : this() {
        this.mContext = context
        this.mData = data
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(creatView(parent.context))
    }

    // Item layout: the text view is looked up by the fixed id 1 in onBindViewHolder
    @SuppressLint("ResourceType")
    private fun creatView(cxt: Context): View {
        // The outer RelativeLayout becomes itemView, which onBindViewHolder casts to
        // RelativeLayout; the 75 by 34 dp text view sits one level down inside a second
        // RelativeLayout.
        return cxt.relativeLayout {
            relativeLayout {
                textView {
                    gravity = Gravity.CENTER
                    id = 1
                }.lparams(width = dip(75), height = dip(34)) {
                    rightMargin = dip(10)

                }
            }
        }
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        /**
         * mData must be set before the RecyclerView asks for a count, since it is dereferenced
         * with !!.
         */
        return mData!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var rl = (holder.itemView as RelativeLayout)
        var tv = rl.findViewById<TextView>(1)
        tv.text = mData!!.get(position).name
        // Three looks: not isClicked gives a disabled tile with the cancel background and white
        // text; isClicked and isChecked gives the checked background with white text; isClicked
        // alone gives the normal background with the sort_item_bg color. Each branch sets both
        // background and text color, so a recycled view does not keep the previous item's look.
        if (mData!!.get(position).isClicked) {
            rl.isEnabled = true
            if (mData!!.get(position).isChecked) {
                tv.backgroundDrawable = if (mContext != null) ContextCompat.getDrawable(mContext!!, R.drawable.shopping_content_checked_bg) else null
                tv.textColor = ContextCompat.getColor(mContext!!, R.color.white)
            } else {
                tv.backgroundDrawable = if (mContext != null) ContextCompat.getDrawable(mContext!!, R.drawable.shopping_content_normal_bg) else null
                tv.textColor = ContextCompat.getColor(mContext!!, R.color.sort_item_bg)
            }
        } else {
            // A disabled view does not perform clicks, so the listener attached below is not
            // called for this tile.
            rl.isEnabled = false
            tv.backgroundDrawable = if (mContext != null) ContextCompat.getDrawable(mContext!!, R.drawable.shopping_content_cancel_bg) else null
            tv.textColor = ContextCompat.getColor(mContext!!, R.color.white)

        }
        rl.setOnClickListener { mOnItemClcickListener!!.OnItemChecked(rl, position) }
    }

}
