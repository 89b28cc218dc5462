/*
 * Builds a home screen from four remote sources: a banner of top adverts, a second advert list, a
 * four-column grid of sorts and a horizontal row of tabs. initDatas must create the presenter
 * before initViews uses it. initViews starts the banner chain and both sort requests at once.
 * Replies may arrive in any order, and each fills only its own views. Every reply handler returns
 * early once the view is gone. The host activity, captured in onAttach and released in onDetach,
 * receives taps on tabs other than the first.
 */
package com.pelredor.space.rock.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.pelredor.space.rock.Apis
import com.pelredor.space.rock.R
import com.pelredor.space.rock.activity.shopping.ShoppingDetailActivity
import com.pelredor.space.rock.activity.shopping.ShoppingShowActivity
import com.pelredor.space.rock.activity.sort.FrontActivity
import com.pelredor.space.rock.activity.sort.SortActivity
import com.pelredor.space.rock.adapter.main.SortAdapter
import com.pelredor.space.rock.adapter.main.SortItemAdapter
import com.pelredor.space.rock.adapter.shopping.ShoppingShowAdapter
import com.pelredor.space.rock.base.BaseFragment
import com.pelredor.space.rock.base.BaseView
import com.pelredor.space.rock.contract.AdvContract
import com.pelredor.space.rock.model.AdvModel
import com.pelredor.space.rock.model.MainSortModel
import com.pelredor.space.rock.model.SortModel
import com.pelredor.space.rock.network.OkHttpCallBack
import com.pelredor.space.rock.network.OkHttpManager
import com.pelredor.space.rock.presenter.AdvPresenter
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.error
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

/**
 * A simple [Fragment] subclass.
 * Use the [FirstFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class FirstFragment : BaseFragment(),AdvContract.View,AnkoLogger {

    /**
     * Set only in onAttach and cleared in onDetach, so a tab tap after detaching would hit the
     * non-null assertion in initSortView.
     */
    private var mListener: OnFragmentInteractionListener? = null
    private var mParam1: String? = null
    private var mParam2: String? = null
    /**
     * Assigned in initDatas; any presenter call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: AdvContract.Presenter
    /**
     * Each getAdvTopSuccess appends to this list, and the banner is always handed the whole
     * accumulated list.
     */
    private val networkImages = mutableListOf<String>()

    /**
     * Index 0 holds a fixed entry and each later index holds one sort from the response, so tab
     * positions run one ahead of response indices.
     */
    internal val items = mutableListOf<SortModel>()

    /**
     * Fills the banner first and only then asks for the second advert list, so getAdvSuccess never
     * runs unless this reply succeeded.
     */
    override fun getAdvTopSuccess(response: MutableList<AdvModel>?) {
        // A reply that arrives after the view is gone has nothing to fill.
        if (view == null) return
        // A null response or a null addUrl throws here, before the banner starts.
        for(model in response!!){
            networkImages.add(model.addUrl!!)
        }
        initLoopImage()
        mPresenter.getAdvList("DBTJ")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These values come from the bundle that newInstance builds.
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_first, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement the listener fails immediately on attach instead of
        // failing later on a tab tap.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(
                context!!.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun initDatas() {
        // Registering the view lets the presenter call back getAdvTopSuccess and getAdvSuccess.
        mPresenter = AdvPresenter()
        mPresenter.takeView(this)

    }

    private fun initSortView() {
        // Requests the sorts for the tab row; an error is shown as a toast only while the view
        // exists.
        OkHttpManager.getInstance().get(Apis.GET_MAIN_SORT, mapOf("id" to "24"), object : OkHttpCallBack<List<MainSortModel>?>() {
            override fun onError(msg: String?, code: Int) {
                if (view == null) return
                Toast.makeText(activity, msg.toString(), Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(response: List<MainSortModel>?) {
                // A reply that arrives after the view is gone has nothing to fill.
                if (view == null) return
                // The fixed first tab is added before the response entries.
                items.add(SortModel("案例",0,"",false))
                for (model in response!!) {
                    items.add(
                        SortModel(
                            model.name!!,
                            model.id,
                            model.classCode!!,
                            false
                        )
                    )

                }

                // Nested scrolling is turned off for this list.
                requireView().findViewById<RecyclerView>(R.id.sort_item_recycler_view).isNestedScrollingEnabled = false
                requireView().findViewById<RecyclerView>(R.id.sort_item_recycler_view).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                requireView().findViewById<RecyclerView>(R.id.sort_item_recycler_view).adapter = SortItemAdapter(mContext, items)
                (requireView().findViewById<RecyclerView>(R.id.sort_item_recycler_view).adapter as SortItemAdapter).setOnItemClickListener(object : SortItemAdapter.OnItemClickListener{
                    override fun OnItemChecked(v: View, position: Int) {
                        // With a three-entry response the row holds four tabs, and tapping
                        // position 2 passes 2 to the host, which is response index 1.
                        if (position==0){
                            startActivity<ShoppingShowActivity>("dip" to "DBTJ")
                        }else{
                            mListener!!.onFragmentInteraction(position)
                        }
                    }

                })

            }
        })

    }


    private fun initRecyclerView() {
        // Requests the grid's sorts; errors are only logged, so the grid stays empty.
        OkHttpManager.getInstance().get(Apis.GET_MAIN_SORT, mapOf("id" to "13"), object : OkHttpCallBack<List<MainSortModel>?>() {
            override fun onError(msg: String?, code: Int) {
                error(msg)
            }

            override fun onResponse(response: List<MainSortModel>?) {
                if (view == null) return
                // A response needs at least nine entries for the header; with exactly eight, the
                // header image is never loaded and gets no click handler.
                if (response!!.size > 8) {
                    // The header image and its click target both come from the ninth entry (index
                    // 8) of the response, when it has one.
                    Glide.with(mContext).load(response[8].imagePath).into(requireView().findViewById<ImageView>(R.id.iv_sort_before))
                    requireView().findViewById<ImageView>(R.id.iv_sort_before).onClick {
                        startActivity<FrontActivity>("id" to response[8].id)


                    }

                }


                requireView().findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false
                // The adapter receives the full response, including the entry that also feeds the
                // header.
                requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = SortAdapter(mContext, response)
                requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager (mContext, 4)
                (requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as SortAdapter).setOnItemClickListener(object : SortAdapter.OnItemClickListener{
                    override fun OnItemChecked(v: View, position: Int) {

                        // The grid position is passed unchanged as the "pos" extra.
                        startActivity<SortActivity>("pos" to position)
                    }
                })

            }

        })

    }




    override fun initViews() {
        //初始化banner
        mPresenter.getAdvTop()
        initRecyclerView()
        initSortView()

    }



    /**
     * Answers the getAdvList request made in getAdvTopSuccess.
     */
    override fun getAdvSuccess(response: MutableList<AdvModel>?) {
        if (view == null) return
        requireView().findViewById<RecyclerView>(R.id.adv_recycler_view).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.adv_recycler_view).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.adv_recycler_view).adapter = ShoppingShowAdapter(mContext, response!!)
        (requireView().findViewById<RecyclerView>(R.id.adv_recycler_view).adapter as ShoppingShowAdapter).setOnItemClickListener(object : ShoppingShowAdapter.OnItemClickListener{
            override fun OnItemChecked(v: View, position: Int) {
                // The click handler captures this response, so a position indexes the same list
                // the adapter was given.
                startActivity<ShoppingDetailActivity>("id" to response[position].linkId)
            }
        })
    }

    /**
     * Plugs Glide into the banner; path is one of the URL strings from networkImages.
     */
    inner class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            Glide.with(context).load(path).into(imageView)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the host reference avoids keeping a detached activity reachable.
        mListener = null
    }



    /**
     * Called only from getAdvTopSuccess after its view check, so requireView does not throw here;
     * start() comes after the loader and images are set.
     */
    internal fun initLoopImage() {
        //设置图片加载器
        requireView().findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
        //设置图片集合
        requireView().findViewById<Banner>(R.id.banner).setImages(networkImages)


        //banner设置方法全部调用完毕时最后调用
        requireView().findViewById<Banner>(R.id.banner).start()

    }

    /**
     * The host receives the tab index, which counts the fixed first tab as position 0.
     */
    interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        fun onFragmentInteraction(position: Int)
    }

    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment FirstFragment.
         */
        fun newInstance(param1: String, param2: String) =
            FirstFragment().apply {
                // The two strings travel in the arguments bundle, which onCreate reads back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
