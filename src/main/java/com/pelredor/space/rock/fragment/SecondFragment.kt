/*
 * Shows a two-column category browser. On start it requests the category list under id "24" for
 * the left list, marks one entry as selected from the host activity's position, and loads that
 * entry's children into the right list. Both requests go to the same endpoint and differ only in
 * the id parameter, and every callback returns early once the fragment's view is gone. The fields
 * items and mData back the left and right adapters. A tap on the left changes the selection and
 * reloads the right list, and a tap on the right opens SortItemActivity. pos is set in onAttach,
 * which the lifecycle runs before any view exists, so the first reply already sees the activity's
 * position.
 */
package com.pelredor.space.rock.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.pelredor.space.rock.Apis
import com.pelredor.space.rock.MainActivity
import com.pelredor.space.rock.R
import com.pelredor.space.rock.activity.sort.SortItemActivity
import com.pelredor.space.rock.adapter.main.SortItemAdapter
import com.pelredor.space.rock.adapter.sort.RightListAdapter
import com.pelredor.space.rock.base.BaseFragment
import com.pelredor.space.rock.model.MainSortModel
import com.pelredor.space.rock.model.SortItemModel
import com.pelredor.space.rock.model.SortModel
import com.pelredor.space.rock.network.OkHttpCallBack
import com.pelredor.space.rock.network.OkHttpManager
import org.jetbrains.anko.support.v4.startActivity

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the
 * [SecondFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 * Use the [SecondFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class SecondFragment : BaseFragment() {

    //    实体
    private var mParam1: String? = null
    private var mParam2: String? = null
    /**
     * Holds the host activity as listener. It is set in onAttach and cleared in onDetach, so no
     * reference outlives the attachment.
     */
    private var mListener: OnFragmentInteractionListener? = null
    // 装载分类的集合
    val items: MutableList<SortModel> = mutableListOf()
    /**
     * 1-based selection index set in onAttach. The left entry at index pos - 1 starts selected.
     */
    var pos: Int = 0
    /**
     * Right-hand list data. It is cleared and refilled on every right-side reply, so it only holds
     * the children of the last category loaded.
     */
    val mData: MutableList<SortItemModel> = mutableListOf()

    /**
     * Scratch flag reused across the loop in initLeftView. After the loop it only tells whether
     * the last entry was the selected one.
     */
    var isChecked: Boolean = false

    companion object {
        // 传递值
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"

        /**
         * Stores both strings in the arguments Bundle, which onCreate reads back into mParam1 and
         * mParam2.
         */
        fun newInstance(param1: String, param2: String): SecondFragment {
            val fragment = SecondFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews() {
        initLeftView()
    }

    override fun initDatas() {
    }

    // 左侧 rv
    private fun initLeftView() {
        // The fixed id "24" requests the categories shown in the left list.
        OkHttpManager.getInstance().get(Apis.GET_MAIN_SORT, mapOf("id" to "24"), object : OkHttpCallBack<List<MainSortModel>>() {
            override fun onError(msg: String?, code: Int) {
                if (view == null) return
                Toast.makeText(activity, msg.toString(), Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(response: List<MainSortModel>?) {
                // A reply that arrives after the view is gone has nothing to fill.
                if (view == null) return
                for (bean: MainSortModel in response!!) {
                    // Compares the entry's index with pos - 1. For example, pos 3 selects the
                    // third entry (index 2). If pos - 1 is past the end of the reply, nothing is
                    // selected and the right list is never loaded.
                    isChecked = response.indexOf(bean) == pos - 1
                    items.add(SortModel(bean.name!!, bean.id, bean.classCode!!, isChecked))
                    if (isChecked) {
                        // Starts the right-side request for the selected entry as soon as it has
                        // been added, without waiting for the left adapter to be built.
                        initData(items[pos - 1].id.toString())
                    }
                }

                view!!.findViewById<RecyclerView>(R.id.sort_left_recycle_view).layoutManager = LinearLayoutManager(mContext)
                view!!.findViewById<RecyclerView>(R.id.sort_left_recycle_view).adapter = SortItemAdapter(mContext, items)
                (view!!.findViewById<RecyclerView>(R.id.sort_left_recycle_view).adapter as SortItemAdapter).setOnItemClickListener(object : SortItemAdapter.OnItemClickListener {
                    // Keeps exactly one entry checked. All flags are cleared, the tapped one is
                    // set, and then the whole left list is redrawn so the old highlight
                    // disappears.
                    override fun OnItemChecked(v: View, position: Int) {
                        for (clearChecked in items) {
                            clearChecked.isChecked = false
                        }
                        items[position].isChecked = true
                        initData(items[position].id.toString())
                        view!!.findViewById<RecyclerView>(R.id.sort_left_recycle_view).adapter.notifyDataSetChanged()
                    }
                })

            }
        })
    }

    /**
     * 获取 右侧rv 数据
     */
    fun initData(id: String) {
        // Uses the same endpoint as the left list, passing the chosen category's id to get its
        // children.
        OkHttpManager.getInstance().get(Apis.GET_MAIN_SORT, mapOf("id" to id), object : OkHttpCallBack<List<MainSortModel>>() {
            override fun onError(msg: String?, code: Int) {
                if (view == null) return
                Toast.makeText(activity, msg.toString(), Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(response: List<MainSortModel>?) {
                // A reply that arrives after the view is gone has nothing to fill.
                if (view == null) return
                // Clearing first makes a reply replace the previous category's items instead of
                // appending to them.
                mData.clear()
                for (bean: MainSortModel in response!!) {
                    mData.add(SortItemModel(bean.name, bean.name, bean.imagePath, bean.id))
                }

                // When a category has no children, the adapter is not replaced. The ?. skips the
                // refresh when no right-side adapter has been set yet.
                if (mData.isEmpty()) {
                    Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show()
                    view!!.findViewById<RecyclerView>(R.id.sort_right_recycler_view).adapter?.notifyDataSetChanged()
                    return
                }

                // A new layout manager and adapter are created on every non-empty reply.
                view!!.findViewById<RecyclerView>(R.id.sort_right_recycler_view).layoutManager = LinearLayoutManager(mContext)
                view!!.findViewById<RecyclerView>(R.id.sort_right_recycler_view).adapter = RightListAdapter(mContext, mData)
                (view!!.findViewById<RecyclerView>(R.id.sort_right_recycler_view).adapter as RightListAdapter)
                        .setOnItemClickListener(object : RightListAdapter.OnItemClickListener {
                            override fun OnItemChecked(v: View, position: Int) {

                                // Passes the tapped item's name and id, plus the left category id
                                // captured from this initData call.
                                startActivity<SortItemActivity>("name" to mData[position].name, "id" to id, "checkId" to mData[position].id)
                            }
                        })
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are only present when the fragment was built through newInstance, so both
        // params stay null otherwise.
        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
            mParam2 = arguments!!.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_second, container, false)
    }

    fun onButtonPressed(uri: Uri) {
        mListener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
            // position of the category to select initially (1-based)
            pos = (context as MainActivity).position
            // A position of 0 is treated as 1, so it selects the first entry, the same as position
            // 1.
            if (pos == 0) {
                pos += 1
            }
        } else {
            // Fails fast when the host does not implement the listener. The context!! also throws
            // if context is null.
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume, so the title and hidden back icon are applied every time the fragment
        // returns to the foreground.
        view!!.findViewById<TextView>(R.id.tv_title).text = "全部分类"
        view!!.findViewById<ImageView>(R.id.iv_return).visibility = View.INVISIBLE
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
}
