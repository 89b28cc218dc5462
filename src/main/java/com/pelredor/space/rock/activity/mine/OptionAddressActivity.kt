/*
 * Creates or edits a delivery address. The intent may carry an existing AddressListResponse under
 * "item", which prefills the fields and switches saving to an update, and a tag under "add". The
 * region picker or the prefill sets the region part, and the save button checks the inputs before
 * calling AddressPresenter. The presenter's success callbacks show its message and close the
 * screen.
 */
package com.pelredor.space.rock.activity.mine

import android.app.Activity

import com.pelredor.space.rock.R
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.AddressContract
import com.pelredor.space.rock.model.AddressListResponse
import com.pelredor.space.rock.model.SimpleResponse
import com.pelredor.space.rock.presenter.AddressPresenter
import com.pelredor.space.rock.utils.SystemTheme

import io.velridor.library.RegionPicker

import kotlinx.android.synthetic.main.option_address_layout.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class OptionAddressActivity : BaseActivity(), AddressContract.View {
    override fun deleteAddressSuccess(response: SimpleResponse?) {
    }

    override fun getAddressListSuccess(addressListResponses: MutableList<AddressListResponse>?) {
    }

    override fun optionAddressSuccess(response: SimpleResponse?) {
        // A null response throws here before the screen closes.
        toast(response!!.msg)
        finish()
    }

    override fun addAddressSuccess(response: SimpleResponse?) {
        toast(response!!.msg)
        // Only a screen opened with "add" set to "1" reports RESULT_OK to its caller; otherwise it
        // closes with no result set.
        if (tag == "1")
            setResult(Activity.RESULT_OK)
        finish()
    }

    private lateinit var mPresenter: AddressContract.Presenter
    private var isOption = false
    private var item: AddressListResponse? = null
    private var tag: String? = null
    /**
     * Holds the region followed by a trailing "-", so appending the detail text gives the saved
     * "<region>-<detail>" form. It stays null until an item is loaded or a region is picked, which
     * the save check relies on.
     */
    var address: String? = null
    /**
     * Status sent with a new address: 1 by default, 2 when the tag is "1". Updates send the item's
     * own status instead.
     */
    private var status = 1

    override fun getLayoutId(): Int {
        return R.layout.option_address_layout
    }

    override fun initDatas() {
        mPresenter = AddressPresenter()
        mPresenter.takeView(this)
    }

    override fun initViews() {
        item = intent.getSerializableExtra("item") as AddressListResponse?
        tag = intent.getStringExtra("add")
        if (tag=="1"){
            status = 2
        }
        if (item != null) {
            // Splits the saved "<region>-<detail>" format at its first "-": part 0 is the region,
            // part 1 the detail, which may hold "-" itself.
            tv_address.text = item!!.address.split("-")[0]
            address = item!!.address.split("-")[0] + "-"
            ed_person.setText(item!!.receiver)
            ed_phone.setText(item!!.linkPhone)
            ed_detail_address.setText(item!!.address.split("-", limit = 2)[1])
            isOption = true
        }
        SystemTheme.LightBlack(window)
        option_address_return.setOnClickListener { finish() }
        option_address_title.text = "添加地址"
        rl_chose_address_layout.setOnClickListener {
            val picker = RegionPicker(this)
            picker.setOnAddressPickSuccessListener {
                tv_address.text = it.province + " - " + it.city + " - " + it.district
                // Only the label uses " - " separators. The stored value joins the parts directly,
                // so picking A, B, C and entering detail D saves "ABC-D".
                address = "${it.province}${it.city}${it.district}-"
            }
            picker.show()
        }
        btn_save.onClick {
            if (ed_person.text.isEmpty()) {
                toast("收货人不能为空")
                return@onClick
            }
            if (ed_phone.text.isEmpty()) {
                toast("联系电话不能为空")
                return@onClick
            }
            if (address == null) {
                toast("请选择地区")
                return@onClick
            }
            if (ed_detail_address.text.isEmpty()) {
                toast("请输入详细地址")
                return@onClick
            }
            if (isOption) {
                // An update reuses the loaded item's id and status, so the local status field is
                // ignored on this path.
                mPresenter.optionAddress(address + ed_detail_address.text, item!!.id.toString(), ed_phone.text.toString(), ed_person.text.toString(), item!!.status)
            } else {
                mPresenter.addAddress(address + ed_detail_address.text, ed_phone.text.toString(), ed_person.text.toString(), status)
            }
        }
    }

}
