/*
 * Shows a list of items for the "dip" value passed in the launching intent, and opens an image
 * screen when one is tapped. initDatas builds an AdvPresenter and attaches this screen as its
 * view. initViews then wires the back button and title and asks the presenter for the list. The
 * presenter answers through getAdvSuccess, which fills the RecyclerView. Because mPresenter is
 * lateinit, initDatas must run before initViews uses it.
 */
package com.pelredor.space.rock.activity.shopping

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pelredor.space.rock.R
import com.pelredor.space.rock.activity.ImageShowActivity
import com.pelredor.space.rock.adapter.shopping.ShoppingShowAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.AdvContract
import com.pelredor.space.rock.model.AdvModel
import com.pelredor.space.rock.presenter.AdvPresenter
import com.pelredor.space.rock.utils.SystemTheme

import org.jetbrains.anko.startActivity

class ShoppingShowActivity : BaseActivity(),AdvContract.View {
    /**
     * Set only in initDatas; reading it earlier throws.
     */
    private lateinit var mPresenter: AdvContract.Presenter
    /**
     * Key passed to the presenter's list request, read from the "dip" intent extra.
     */
    private lateinit var dip: String
    override fun getAdvSuccess(response: MutableList<AdvModel>?) {
        findViewById<RecyclerView>(R.id.shopping_show_recycler_view).layoutManager =  LinearLayoutManager(mContext)
        // A null response throws here, so the presenter must always deliver a list.
        findViewById<RecyclerView>(R.id.shopping_show_recycler_view).adapter = ShoppingShowAdapter(mContext,response!!)
        (findViewById<RecyclerView>(R.id.shopping_show_recycler_view).adapter as ShoppingShowAdapter).setOnItemClickListener(object :ShoppingShowAdapter.OnItemClickListener{
            override fun OnItemChecked(v: View, position: Int) {
                // The listener keeps this response, so the position is read from the same list the
                // adapter shows.
                startActivity<ImageShowActivity>("id" to response[position].linkId)
            }

        })
    }

    override fun getAdvTopSuccess(response: MutableList<AdvModel>?) {
    }

    override fun initViews() {
        dip = intent.getStringExtra("dip")
        SystemTheme.LightBlack(window)
        findViewById<ImageView>(R.id.shopping_show_return).setOnClickListener { _ ->
            finish()
        }
        findViewById<TextView>(R.id.shopping_show_title).text = "案例"
        // The result comes back later through getAdvSuccess, not from this call.
        mPresenter.getAdvList(dip)
    }

    override fun initDatas() {
        mPresenter = AdvPresenter()
        // Attaching the view first lets the presenter call back into this screen.
        mPresenter.takeView(this)
    }


    override fun getLayoutId(): Int = R.layout.shopping_show_layout
}
