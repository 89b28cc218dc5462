/*
 * Supplies image pages to a ViewPager, one page per string in the list, each passed to Glide for
 * loading. Unlike the guide pages, the image is wrap-content and keeps its aspect ratio. Each page
 * view doubles as its own key: it is added in instantiateItem and removed in destroyItem.
 */
package com.pelredor.space.rock.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide

import org.jetbrains.anko.imageView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ImagePageAdapter(private val mContext: Context, private val mDatas: List<String>) : PagerAdapter(){
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    @SuppressLint("ResourceType")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = with(mContext){
            verticalLayout {
                imageView {
                    id = 1
                    // This lets the ImageView resize its bounds to match the loaded image's aspect
                    // ratio.
                    adjustViewBounds=true
                    Glide.with(mContext).load(mDatas[position]).into(this)
                }.lparams(width = wrapContent, height = wrapContent)
            }
        }
        container.addView(view)
        return view
    }

    override fun getCount(): Int =mDatas.size

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {container.removeView(`object` as View)}
}
