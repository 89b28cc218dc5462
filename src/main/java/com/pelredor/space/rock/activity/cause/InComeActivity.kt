/*
 * Shows a screen listing income records: the activity builds its layout in code with Anko, asks
 * the presenter for the list, and fills a vertical RecyclerView when the presenter calls back
 * through the contract view. initDatas creates the presenter and attaches this activity to it, so
 * it must run before initViews, which calls the presenter first. The RecyclerView exists only
 * after the layout is built, and getInComeSuccess uses it.
 */
package com.pelredor.space.rock.activity.cause

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.Toast

import com.pelredor.space.rock.R
import com.pelredor.space.rock.adapter.cause.InComeAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.InComeContract
import com.pelredor.space.rock.model.InComeResponse
import com.pelredor.space.rock.presenter.InComePresenter
import com.pelredor.space.rock.utils.SystemTheme

import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.sdk25.coroutines.onClick

class InComeActivity : BaseActivity(),InComeContract.View{


    private  lateinit  var  mPresenter: InComeContract.Presenter
    private  lateinit  var recycleView:RecyclerView
    override fun initDatas() {
        mPresenter=InComePresenter()
        mPresenter.takeView(this)

    }

    override fun initViews() {

        // The request is made before the layout exists, while recycleView is only assigned at the
        // end of this block.
        mPresenter.getInComeList()
        SystemTheme.LightBlack(this.window)
        verticalLayout {
            //标题
            relativeLayout {
                backgroundColor=ContextCompat.getColor(ctx,R.color.white)
                imageView {
                    imageResource=R.mipmap.back_gray
                    onClick { finish() }
                }.lparams{
                   centerVertically()
                   alignParentBottom()
                }
                padding=dip(10)
                textView{
                    text="收益明细"
                    textColor=ContextCompat.getColor(ctx,R.color.sort_item_bg)
                    setTextSize(16f)
                }.lparams{
                   centerInParent()
                   alignParentBottom()

                }
                padding=dip(10)
            }.lparams(width= matchParent,height =dip(60))
            view{
                backgroundColor=ContextCompat.getColor(ctx,R.color.line_color)
            }.lparams(width=ViewGroup.LayoutParams.MATCH_PARENT,height=dip(1))

            // Keeps a reference so getInComeSuccess can attach the layout manager and adapter once
            // results arrive.
            recycleView=recyclerView {  }.lparams(width=matchParent, height = matchParent)

        }

    }

    override fun getInComeSuccess(response: InComeResponse?) {
        // Both !! operators throw a NullPointerException if the response or its records are null.
        // An empty list only shows a toast and still goes on to set an empty adapter.
        if (response!!.records!!.isEmpty()){
            Toast.makeText(this,"暂无数据",Toast.LENGTH_SHORT).show()
        }

        recycleView.layoutManager=LinearLayoutManager(this)
        recycleView.adapter= InComeAdapter(this,response.records)
    }

    override fun getLayoutId(): Int {
        // No layout resource id is supplied here; the view tree is built in initViews instead.
        return 0

    }
}
