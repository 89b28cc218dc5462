/*
 * Shows a list of SortItemModel images in a RecyclerView, with each row built in code rather than
 * from an XML layout. onCreateViewHolder builds a row through creatView. onBindViewHolder then
 * finds that row's image by the literal ID 4 set there, loads the item's image into it with Glide,
 * and sends taps on the row to the registered OnItemClickListener along with the row's position.
 * The context and data list must be set through the secondary constructor before the RecyclerView
 * asks for the item count or binds rows, because both are read with !!.
 */
package com.pelredor.space.rock.adapter.sort

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelredor.space.rock.R
import com.pelredor.space.rock.model.SortItemModel
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout

class RightListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mOnItemClcickListener: OnItemClickListener? = null
    var mContext: Activity? = null
    var mData: List<SortItemModel>? = null

    constructor(context: Activity, data: List<SortItemModel>?) : this() {
        this.mContext = context
        this.mData = data

    }

    //设置条目点击监听;
    fun setOnItemClickListener(listener: OnItemClickListener){
        this.mOnItemClcickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = creatView(parent.context)
        return ViewHolder(view)
    }

    @SuppressLint("ResourceType")
    private fun creatView(cxt: Context): View {
        // Builds a root RelativeLayout holding a full-width strip 50dp tall, set 8dp from the top.
        // The strip centres a 216dp-wide box, and the image fills that box, centre-cropped.
        val view = cxt.relativeLayout {
            relativeLayout {
                relativeLayout() {
                    imageView() {
                        // onBindViewHolder looks the image up by this same literal ID, so the two
                        // values must stay equal.
                        setId(4)
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }.lparams(matchParent, matchParent)
                }.lparams {
                    width = dip(216)
                    height = matchParent
                    centerInParent()
                }
            }.lparams {
                topMargin = dip(8)
                width = matchParent
                height = dip(50)
            }
        }
        return view
    }

    override fun getItemCount(): Int {
        return mData!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rl = holder.itemView as RelativeLayout
        val img = rl.findViewById<ImageView>(4)
        // Loads the item's image into the row's ImageView, and shows the launcher icon instead if
        // loading fails.
        Glide.with(mContext!!).load(mData!![position].image).apply(RequestOptions().error(R.mipmap.ic_launcher)).into(img)
        rl.setOnClickListener {
            // The position passed on is the one captured when the row was bound, and
            // setOnItemClickListener must have been called before any row is tapped.
            mOnItemClcickListener!!.OnItemChecked(rl, position)
        }
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun OnItemChecked(v: View, position: Int)
    }
}
