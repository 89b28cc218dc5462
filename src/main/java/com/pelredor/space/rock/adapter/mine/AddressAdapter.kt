/*
 * Shows a list of AddressListResponse entries in a RecyclerView and forwards taps on each row to
 * an OnItemClickListener. Each row's layout is built in code with Anko, and its child views get
 * fixed numeric ids. onCreateViewHolder builds each row through creatView. onBindViewHolder then
 * looks up those ids, fills in the receiver, phone and address, sets the default-state icon and
 * label from isChecked, and attaches click handlers that report the tapped view and the position.
 * mData must be set before the RecyclerView asks for the count, mContext before rows are built or
 * bound, and the listener before any row is tapped.
 */
package com.pelredor.space.rock.adapter.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelredor.space.rock.R
import com.pelredor.space.rock.model.AddressListResponse
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class AddressAdapter() : RecyclerView.Adapter<AddressAdapter.ViewHolder>() {

    /**
     * Source for every ContextCompat.getColor lookup here; each lookup unwraps it with !!, so it
     * must be non-null.
     */
    var mContext: Activity? = null
    var mOnItemClcickListener: OnItemClickListener? = null

    /**
     * Its size drives getItemCount, and each bound position indexes it directly.
     */
    var mData: List<AddressListResponse>? = null

    /**
     * The no-argument primary constructor leaves both mContext and mData null, so this secondary
     * constructor is how they get values.
     */
    constructor(context: Activity, data: List<AddressListResponse>?) : this() {
        mContext = context
        mData = data
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClcickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every row shares one layout, so viewType is ignored and each holder gets its own newly
        // built tree.
        val itemView = creatView(parent.context)
        return ViewHolder(itemView)
    }

    // The numeric ids are used by onBindViewHolder to find the child views.
    @SuppressLint("ResourceType")
    private fun creatView(cxt: Context): View = cxt.relativeLayout {
        // The outer layout from cxt becomes itemView; this inner white container holds the visible
        // row.
        relativeLayout {
            backgroundColor = mContext?.let { ContextCompat.getColor(it, R.color.white) }!!
            relativeLayout {
                // Header holding the receiver (id 9) and phone (id 8) texts; id 1 lets the address
                // text sit below it.
                id = 1
                textView {
                    id = 9
                    textSize = 16f
                    textColor = mContext?.let { ContextCompat.getColor(it, R.color.order_text_color) }!!
                }.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply { addRule(RelativeLayout.CENTER_VERTICAL) }
                textView {
                    id = 8
                    textColor = mContext?.let { ContextCompat.getColor(it, R.color.join_value) }!!
                    textSize = 12f
                    // onBindViewHolder replaces this text with linkPhone.
                    text = "10000000000"
                }.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply { addRule(RelativeLayout.CENTER_VERTICAL); addRule(RelativeLayout.ALIGN_PARENT_RIGHT) }
            }.lparams {
                // Sets the padding of the enclosing container
                padding = dip(16)
                width = matchParent
            }

            textView {
                // Address text; id 2 anchors the divider below it.
                id = 2
                textColor = mContext?.let { ContextCompat.getColor(it, R.color.order_text_color) }!!
                text = "示例地址"
            }.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply { addRule(RelativeLayout.BELOW, 1); topMargin = dip(2) }

            view {
                // One-dip divider; id 3 anchors the action row.
                id = 3
                backgroundColor = mContext?.let { ContextCompat.getColor(it, R.color.sort_left_bg) }!!
            }.lparams(width = matchParent, height = dip(1)) {
                topMargin = dip(10)
                below(2)
            }

            relativeLayout {
                imageView {
                    id = 5
                    imageResource = R.mipmap.dui
                }.lparams(dip(15), dip(15)) {
                    centerVertically()
                }

                textView {
                    // Default-state label placed between the icon (id 5) and edit (id 7);
                    // onBindViewHolder sets its text and colour.
                    id = 10
                }.lparams(width = matchParent, height = wrapContent) {
                    // id 7 is declared later, but RelativeLayout resolves its rules by id only
                    // after all children are added, so this forward reference works.
                    leftOf(7)
                    centerVertically()
                    rightOf(5)
                    leftMargin = dip(5)
                }

                textView {
                    id = 6
                    textColor = mContext?.let { ContextCompat.getColor(it, R.color.gray) }!!
                    text = "删除"
                }.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply { addRule(RelativeLayout.ALIGN_PARENT_RIGHT); addRule(RelativeLayout.CENTER_VERTICAL) }

                textView {
                    // Edit text sits left of delete (id 6) with a 20 dip gap.
                    id = 7
                    textColor = mContext?.let { ContextCompat.getColor(it, R.color.gray) }!!
                    text = "编辑"
                }.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply { addRule(RelativeLayout.LEFT_OF, 6); addRule(RelativeLayout.CENTER_VERTICAL); rightMargin = dip(20) }

            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(16)
                below(3)
            }

        }.lparams(width = matchParent, height = wrapContent) { bottomMargin = dip(10) }
    }

    override fun getItemCount(): Int {
        // mData is unwrapped with !!; an empty list gives zero rows.
        return mData!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // findViewById searches all descendants of the outer layout, so the ids nested inside the
        // inner containers are still found.
        val rl = holder.itemView as RelativeLayout
        val img = rl.findViewById<ImageView>(5)
        val tvText = rl.findViewById<TextView>(10)
        val tvReceier = rl.findViewById<TextView>(9)
        val tvPhone = rl.findViewById<TextView>(8)
        val tvAddress = rl.findViewById<TextView>(2)
        val tvDelete = rl.findViewById<TextView>(6)
        val tvOption = rl.findViewById<TextView>(7)
        val data = mData!!.get(position)
        // isChecked sets the icon, label and colour together: a checked item shows dui with the
        // splash_bg colour, and an unchecked one shows xuan2 with gray.
        if (data.isChecked) {
            img.setImageResource(R.mipmap.dui)
            tvText.text = "已设为默认"
            tvText.textColor = mContext?.let { ContextCompat.getColor(it, R.color.splash_bg) }!!
        } else {
            img.setImageResource(R.mipmap.xuan2)
            tvText.text = "设为默认"
            tvText.textColor = mContext?.let { ContextCompat.getColor(it, R.color.gray) }!!
        }
        tvReceier.text = data.receiver
        tvAddress.text = data.address
        tvPhone.text = data.linkPhone
        // Each lambda captures position at bind time, and rebinding replaces it, so a tap reports
        // the position the row was last bound at.
        tvOption.setOnClickListener { mOnItemClcickListener!!.option(tvOption, position) }
        tvDelete.setOnClickListener { mOnItemClcickListener!!.delete(tvDelete, position) }
        // Child views with their own listeners take their own taps, so this fires only for taps
        // elsewhere on the row.
        rl.setOnClickListener { mOnItemClcickListener!!.OnItemChecked(rl, position) }
        // The icon and the default label both report makeDefault, so either acts as the default
        // toggle.
        img.setOnClickListener { mOnItemClcickListener!!.makeDefault(img, position) }
        tvText.setOnClickListener { mOnItemClcickListener!!.makeDefault(tvText, position) }
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    /**
     * Each callback gets the tapped view and the bound position, and that position indexes mData.
     */
    interface OnItemClickListener {
        fun option(v: View, position: Int)
        fun delete(v: View, position: Int)
        fun OnItemChecked(v: View, position: Int)
        fun makeDefault(v: View, position: Int)
    }
}
