/*
 * Shows order records as RecyclerView rows built in code with Anko rather than from an XML layout,
 * and passes row clicks to a registered listener. Each row shows the order sequence, the creation
 * date and a status label. The Activity and data come through the two-argument constructor and the
 * listener through setOnItemClickListener. All three must be set before rows are created, counted
 * or clicked, because creatView, getItemCount and the click handler dereference them with !!.
 * creatView gives the text views fixed numeric ids, which onBindViewHolder uses to find them
 * again.
 */
package com.pelredor.space.rock.adapter.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelredor.space.rock.R
import com.pelredor.space.rock.model.OrderListResponse
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class OrderListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var mOnItemClcickListener: OnItemClickListener? = null
    var mContext: Activity? = null
    var mData: List<OrderListResponse.RecordsBean>? = null

    constructor()

    constructor(context: Activity, data: List<OrderListResponse.RecordsBean>?) : this() {
        this.mContext = context
        this.mData = data
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClcickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = creatView(parent.context)
        return ViewHolder(view)
    }

    /**
     * ResourceType is suppressed because the views get the literal ids 1, 2 and 3. The order
     * number view is 1, the status view is 2 and the date view is 3, and onBindViewHolder looks
     * them up by these same numbers.
     */
    @SuppressLint("ResourceType")
    private fun creatView(cxt: Context): View {
        return cxt.relativeLayout {
            relativeLayout {
                backgroundColor = ContextCompat.getColor(mContext!!, R.color.white)
                verticalLayout {
                    textView {
                        id = 1
                        textColor = ContextCompat.getColor(mContext!!, R.color.order_text_color)
                    }
                    textView {
                        id = 3
                        textColor = ContextCompat.getColor(mContext!!, R.color.sort_list_content)
                        textSize = 12f

                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = dip(2)
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    leftPadding = dip(16)
                    width = matchParent
                    // Keeps the text column to the left of the status view, id 2, so the order
                    // number and date do not run under the status label.
                    addRule(RelativeLayout.LEFT_OF, 2)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
                textView("已付款") {
                    id = 2
                    textColor = ContextCompat.getColor(mContext!!, R.color.order_text_color)
                }.lparams(width = wrapContent, height = wrapContent) {
                    rightMargin = dip(16)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }.lparams(width = wrapContent, height = wrapContent) {
                // Each row is 75dp tall on a white background, with a 2dp margin below it.
                bottomMargin = dip(2)
                width = matchParent
                height = dip(75)
            }
        }
    }

    override fun getItemCount(): Int {
        return mData!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because creatView returns the outer RelativeLayout as the row root.
        val rl = holder.itemView as RelativeLayout
        val orderNoText = rl.findViewById<TextView>(1)
        val dateText = rl.findViewById<TextView>(3)
        val statusText = rl.findViewById<TextView>(2)

        orderNoText.text = "订单编号: ${mData!![position].orderSequence}"
        dateText.text = "下单时间: ${mData!![position].createDate}"
        // Statuses 0 to 3 each map to a label. Any other value leaves the status view with its
        // earlier text: either the initial label set in creatView, or a label from a row that this
        // recycled view showed before.
        when (mData!![position].orderStatus) {
            0 -> statusText.text = "已取消"
            1 -> statusText.text = "未支付"
            2 -> statusText.text = "已支付"
            3 -> statusText.text = "已完成"
        }


        // Call OnItemChecked method of interface
        rl.setOnClickListener {
            mOnItemClcickListener!!.OnItemChecked(rl, position)
        }
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun OnItemChecked(v: View, position: Int)
    }

}
