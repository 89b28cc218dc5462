/*
 * Supplies full-screen guide pages to a ViewPager. Each page is a vertical layout built with Anko
 * that holds one image, which Glide loads from the list value at that position. The page view
 * itself is returned as the page key, so instantiateItem, isViewFromObject and destroyItem all
 * work on that same view object.
 */
package com.pelredor.space.rock.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide

import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class GuidePageAdapter(private val mContext: Context, private val mDatas: List<Int>) : PagerAdapter(){

    interface OnItemClickListener{ fun OnItemChecked(v:View,position: Int)}
    var mOnItemClcickListener :OnItemClickListener ?=null

    fun setOnItemClickListener(listener: OnItemClickListener){
        mOnItemClcickListener = listener
    }

    /**
     * This identity check only holds because instantiateItem returns the added view as its key
     * object.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    @SuppressLint("ResourceType")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = with(mContext){
            verticalLayout {
                imageView {
                    id = 1
                    // FIT_XY stretches the image to fill the whole page and does not keep its
                    // aspect ratio.
                    scaleType = ImageView.ScaleType.FIT_XY
                    Glide.with(mContext).load(mDatas[position]).into(this)
                }.lparams(width = matchParent, height = matchParent)
            }
        }
        container.addView(view)
        return view
    }

    override fun getCount(): Int =mDatas.size

    /**
     * The cast succeeds because every key handed out by instantiateItem is the page view itself.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {container.removeView(`object` as View)}
}
