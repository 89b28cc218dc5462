/*
 * Shows the user's saved addresses and lets them delete one, edit one, make one the default, or
 * pick one and return it to the caller. Data flows one way: the activity asks AddressPresenter for
 * the list, and the presenter answers through the AddressContract.View callbacks below. Each list
 * result rebuilds the RecyclerView adapter and toggles between the empty-state row and the
 * header's new-address button. Delete and default changes go back through the presenter, and their
 * success callbacks reload the list, so the screen always redraws from a fresh server answer
 * rather than being patched in place.
 */
package com.pelredor.space.rock.activity.mine

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM
import android.widget.RelativeLayout.ALIGN_PARENT_RIGHT
import android.widget.RelativeLayout.CENTER_IN_PARENT
import android.widget.RelativeLayout.CENTER_VERTICAL
import android.widget.TextView
import android.widget.Toast
import com.pelredor.space.rock.R
import com.pelredor.space.rock.adapter.mine.AddressAdapter
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.AddressContract
import com.pelredor.space.rock.model.AddressListResponse
import com.pelredor.space.rock.model.SimpleResponse
import com.pelredor.space.rock.presenter.AddressPresenter
import com.pelredor.space.rock.utils.SystemTheme
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.sdk25.coroutines.onClick

class AddressActivity : BaseActivity(), AddressContract.View {

    /**
     * Left empty: adding happens in OptionAddressActivity, and this screen reloads its list in
     * onRestart when the user comes back.
     */
    override fun addAddressSuccess(response: SimpleResponse?) {

    }

    /**
     * The response is asserted non-null, so a null reply throws here. After the toast, getData
     * reloads the list so the deleted row disappears.
     */
    override fun deleteAddressSuccess(response: SimpleResponse?) {
        Toast.makeText(this, response!!.msg, Toast.LENGTH_SHORT).show()
        getData()
    }

    /**
     * Reached after makeDefault; the reload is what moves the checked mark, since the flags are
     * only recomputed in getAddressListSuccess.
     */
    override fun optionAddressSuccess(response: SimpleResponse?) {
        Toast.makeText(this, response!!.msg, Toast.LENGTH_SHORT).show()
        getData()
    }

    /**
     * Created and bound to this view in initDatas; every list, delete and default request goes
     * through it.
     */
    private lateinit var mPresenter: AddressContract.Presenter
    /**
     * The list is asserted non-null. For an empty list the tappable empty-state row shows and the
     * header button hides; for a list of, say, 3 addresses the reverse holds.
     */
    override fun getAddressListSuccess(addressListResponses: List<AddressListResponse>?) {
        rlEmptyLayout.visibility = if (addressListResponses!!.isEmpty()) View.VISIBLE else View.GONE
        tvNew.visibility = if (addressListResponses.isEmpty()) View.GONE else View.VISIBLE

        // A new layout manager and adapter are installed on every reload, so scroll position and
        // adapter state are not kept between refreshes.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = AddressAdapter(this, addressListResponses)
        var adapter = recyclerView.adapter as AddressAdapter
        // Every callback indexes the list captured in this call, so a position refers to the rows
        // as they were at the last reload.
        adapter.setOnItemClickListener(object : AddressAdapter.OnItemClickListener {
            override fun delete(v: View, position: Int) {
                // The dialog cannot be dismissed by tapping outside it, and the negative button
                // has no listener, so cancelling simply closes it.
                CircleDialog.Builder(this@AddressActivity)
                        .setCancelable(false)
                        .setText("确定要删除该地址吗？")
                        .setWidth(0.7f)
                        .setNegative("取消", null)
                        .configNegative(object : ConfigButton() {
                            override fun onConfig(params: ButtonParams?) {
                                // mContext comes from BaseActivity and is used only to resolve the
                                // button colours.
                                params!!.textColor = ContextCompat.getColor(mContext, R.color.gray)
                            }
                        })
                        .configPositive(object : ConfigButton() {
                            override fun onConfig(params: ButtonParams?) {
                                params!!.textColor = ContextCompat.getColor(mContext, R.color.splash_bg)
                            }
                        })
                        .setPositive("确定", object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                // Only the positive button sends the delete; the list refreshes in
                                // deleteAddressSuccess, not here.
                                mPresenter.deleteAddress(addressListResponses[position].id)
                            }
                        })
                        .show()

            }

            override fun option(v: View, position: Int) {
                // Passes the whole row as "item", whereas the header and empty-state taps open the
                // same screen without it.
                startActivity<OptionAddressActivity>("item" to addressListResponses[position])
            }

            override fun OnItemChecked(v: View, position: Int) {
                // Picking a row ends this screen and hands back RESULT_OK with the row id under
                // "addressId" to whichever activity started it.
                var resultIntent = Intent()
                resultIntent.putExtra("addressId", addressListResponses[position].id)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }

            override fun makeDefault(v: View, position: Int) {
                // Sends the row's own address, id as a string, phone and receiver unchanged, so
                // the only field that changes is the status.
                mPresenter.optionAddress(addressListResponses[position].address,
                        addressListResponses[position].id.toString(),
                        addressListResponses[position].linkPhone,
                        addressListResponses[position].receiver,
                        2)
            }

        })

        // Runs after the adapter is built, so the flags only show if the adapter reads `checked`
        // when it binds rows. Status 2 is the same value `makeDefault` sends, so that row is the one
        // marked checked.
        addressListResponses.forEach {
            it.isChecked = it.status == 2
        }

    }

    /**
     * Runs before initViews needs mPresenter, which initViews uses at once through getData. The
     * "add" extra is stored in tag.
     */
    override fun initDatas() {
        mPresenter = AddressPresenter()
        mPresenter.takeView(this)
        tag = intent.getStringExtra("add")
    }

    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * Reloads whenever the user returns from another screen, which picks up addresses added or
     * edited in OptionAddressActivity.
     */
    override fun onRestart() {
        mPresenter.getAddressList()
        super.onRestart()
    }

    /**
     * Shared by initViews and both success callbacks.
     */
    fun getData() {
        mPresenter.getAddressList()
    }

    /**
     * These lateinit views are assigned only inside initViews, so getAddressListSuccess must not
     * run before the layout has been built, or reading them throws.
     */
    private lateinit var rlEmptyLayout: RelativeLayout
    private lateinit var tvNew: TextView
    private var tag: String? = null
    private lateinit var recyclerView: RecyclerView
    override fun initViews() {
        // The request starts before the views below exist, which relies on the list callback
        // arriving after this method returns.
        getData()
        SystemTheme.LightBlack(window)
        // Builds the layout in code with Anko: a header bar, a divider, the empty-state row, then
        // the list.
        verticalLayout {
            relativeLayout {
                setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                imageView {
                    imageResource = R.mipmap.back_gray
                    onClick {
                        //返回的事件
                        finish()
                    }
                }.lparams(wrapContent, wrapContent) {
                    padding = dip(10)
                    addRule(CENTER_VERTICAL)
                    addRule(ALIGN_PARENT_BOTTOM)
                }

                textView {
                    textColor = ContextCompat.getColor(context, R.color.sort_item_bg)
                    textSize = 16f
                    text = "地址"

                }.lparams(wrapContent, wrapContent) {
                    padding = dip(10)
                    addRule(CENTER_IN_PARENT)
                    addRule(ALIGN_PARENT_BOTTOM)
                }

                // Kept so getAddressListSuccess can hide it when the list is empty, since the
                // empty-state row then offers the same action.
                tvNew = textView {
                    onClick {
                        startActivity<OptionAddressActivity>()
                    }
                    textColor = ContextCompat.getColor(context, R.color.sort_item_bg)
                    textSize = 14f
                    text = "新增"
                }.lparams(wrapContent, wrapContent) {
                    padding = dip(10)
                    addRule(ALIGN_PARENT_RIGHT)
                    addRule(ALIGN_PARENT_BOTTOM)
                }

            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(2)
                width = matchParent
                height = dip(60)
            }

            view {
                setBackgroundColor(ContextCompat.getColor(context, R.color.line_color))
            }.lparams(matchParent, dip(1))
            // Shown only when the list is empty; the whole row opens OptionAddressActivity.
            rlEmptyLayout = relativeLayout {
                onClick {
                    startActivity<OptionAddressActivity>()
                }
                setBackgroundColor(ContextCompat.getColor(context, R.color.white))

                textView {
                    textColor = ContextCompat.getColor(context, R.color.personal_text_color)
                    text = "设置地址"
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    leftMargin = dip(16)
                    addRule(CENTER_VERTICAL)
                }

                imageView {
                    imageResource = R.mipmap.icon001
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    addRule(CENTER_VERTICAL)
                    addRule(ALIGN_PARENT_RIGHT)
                }
            }.lparams {
                width = matchParent
                height = dip(50)
            }

            relativeLayout {
                // Kept as a field because every reload replaces its layout manager and adapter.
                recyclerView = recyclerView {
                }.lparams {
                    width = matchParent
                    height = matchParent
                }
            }.lparams {
                width = matchParent
                height = wrapContent
            }



        }
    }
}
