/*
 * Shows a two-column grid of entries for the category id passed in the launching intent, and opens
 * a detail screen for the tapped entry. initDatas reads the id and applies the theme. initViews
 * attaches this screen to the presenter and requests the entries. The presenter answers through
 * getSortItemSuccess, which builds the grid. onDestroy detaches the view so that no later callback
 * reaches a closed screen.
 */
package com.pelredor.space.rock.activity.sort

import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Toast

import com.pelredor.space.rock.R
import com.pelredor.space.rock.activity.shopping.ShoppingDetailActivity
import com.pelredor.space.rock.adapter.sort.ShoppingItemAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.SortItemContract
import com.pelredor.space.rock.model.SortRightModel
import com.pelredor.space.rock.model.TagResponse
import com.pelredor.space.rock.presenter.SortItemPresenter
import com.pelredor.space.rock.utils.SystemTheme

import kotlinx.android.synthetic.main.activity_front.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class FrontActivity : BaseActivity(), SortItemContract.View {
    override fun getTag(response: MutableList<TagResponse>?) {
    }

    override fun initDatas() {
        // Falls back to 0 when the launching intent has no "id" extra, so the request is then made
        // for "0".
        id = intent.getIntExtra("id", 0)
        SystemTheme.LightBlack(window)
    }

    override fun initViews() {
        mPresenter.takeView(this)
        iv_return.onClick {
            finish()
        }
        // The id is sent as text; the 2 is passed to the presenter as given.
        mPresenter.getSortItem(id.toString(),2)
    }

    override fun getSortItemSuccess(response: MutableList<SortRightModel>?) {
        // A null response throws. An empty list shows the toast, and the empty grid is still set
        // up.
        if (response!!.isEmpty())
             Toast.makeText(this,"暂无数据",Toast.LENGTH_SHORT).show()
        rv_shopping.layoutManager = GridLayoutManager(this, 2)
        rv_shopping.adapter = ShoppingItemAdapter(mContext, response)
        (rv_shopping?.adapter as ShoppingItemAdapter).setOnItemClickListener(object :
                ShoppingItemAdapter.OnItemClickListener {
            override fun OnItemChecked(v: View, position: Int) {
                // The tapped entry's own id becomes the detail screen's "id" extra.
                startActivity<ShoppingDetailActivity>("id" to response[position].id)
            }
        })
    }

    /**
     * Built when the activity object is constructed, so it already exists before any lifecycle
     * callback runs.
     */
    private val mPresenter = SortItemPresenter()
    private var id = 0
    override fun getLayoutId(): Int = R.layout.activity_front

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.dropView()
    }

    private fun initData() {

    }


}
