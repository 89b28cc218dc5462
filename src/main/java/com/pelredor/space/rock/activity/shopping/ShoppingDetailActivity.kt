/*
 * Shows one product's detail screen: it reads a goods id from the launching intent, fetches the
 * product through OkHttpManager, then fills a square image banner, the name, the price and an HTML
 * description in a WebView. initDatas has to run before initViews, because initViews sends the
 * request with the id that initDatas stores. The fetched response is kept in resp and handed to
 * BottomActivity from the type row or the buy button, so resp stays null until a response arrives.
 */
package com.pelredor.space.rock.activity.shopping

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.pelredor.space.rock.Apis
import com.pelredor.space.rock.R
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.model.ShoppingDetailResponse
import com.pelredor.space.rock.network.OkHttpCallBack
import com.pelredor.space.rock.network.OkHttpManager
import com.pelredor.space.rock.utils.SystemTheme
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jsoup.Jsoup

class ShoppingDetailActivity : BaseActivity() {

    /**
     * Product id taken from the intent extra "id"; it is 0 when the extra is absent, and the
     * request is still sent with id 0.
     */
    @SuppressLint("SetTextI18n")
    private var goodsId : Int = 0
    /**
     * Latest non-null detail response, passed as-is to BottomActivity under the key "resp".
     */
    private var resp :ShoppingDetailResponse?=null

    /**
     * Banner image URLs, filled from goodsImages in onResponse and then handed to the banner by
     * initLoopImage.
     */
    private val networkImages = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.shopping_detail_layout
    }

    @SuppressLint("SetTextI18n")
    override fun initDatas() {
        goodsId = intent.getIntExtra("id", 0)

        SystemTheme.LightBlack(window)

        val image_return = findViewById<ImageView>(R.id.iv_detail_return)
        image_return.setOnClickListener {
            finish()
        }
        val rlTypeLayout = findViewById<RelativeLayout>(R.id.rl_type_layout)
        rlTypeLayout.onClick {
            startActivity<BottomActivity>("resp" to resp)
        }
        val tvShoppingBuy = findViewById<TextView>(R.id.tv_shopping_buy)
        tvShoppingBuy.onClick {
            startActivity<BottomActivity>("resp" to resp)
        }
    }

    override fun initViews() {

        // Starts the detail request before the layout listener is attached; its result arrives
        // later, in onResponse.
        initData(goodsId.toString())
        var banner = findViewById<Banner>(R.id.shopping_banner)

        // Make the banner square once its width is known
        banner.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnDrawListener {
            override fun onDraw() {

            }

            // Runs after a layout pass, when measuredWidth is known. The listener removes itself
            // first, because changing the height causes another layout that would otherwise call
            // it again. For example, a banner 1080 px wide gets a height of 1080 px.
            override fun onGlobalLayout() {

                findViewById<Banner>(R.id.shopping_banner).viewTreeObserver.removeOnGlobalLayoutListener(this)

                val width = findViewById<Banner>(R.id.shopping_banner).measuredWidth
                val params = findViewById<Banner>(R.id.shopping_banner).getLayoutParams()
                params.height = width
                findViewById<Banner>(R.id.shopping_banner).setLayoutParams(params)

            }
        })

    }

    private fun initData(goodsId: String) {

        OkHttpManager.getInstance()
            .get(Apis.GET_SHOPPING_DETAIL, mapOf("id" to goodsId), object : OkHttpCallBack<ShoppingDetailResponse>() {
                override fun onError(msg: String?, code: Int) {
                    Toast.makeText(this@ShoppingDetailActivity, msg.toString(), Toast.LENGTH_SHORT).show()
                }

                @SuppressLint("SetTextI18n", "SetJavaScriptEnabled")
                override fun onResponse(response: ShoppingDetailResponse?) {
                    if (response != null) {
                        resp = response
                    }
                    // Adds each goods image's imageUrl in the order it comes in the response,
                    // before the banner is started.
                    for (image in response!!.goodsImages!!){
                        networkImages.add(image.imageUrl!!)
                    }
                    initLoopImage()
                    val tvShoppingName = findViewById<TextView>(R.id.tv_shopping_name)
                    tvShoppingName.text = response.name
                    val tvShoppingPrice = findViewById<TextView>(R.id.tv_shopping_price)
                    tvShoppingPrice.text = "¥  ${response.price / 100}"

                    val webView = findViewById<WebView>(R.id.webView)
                    webView.settings.javaScriptEnabled = true
                    // The HTML comes from goodsDetail.text1 after getNewContent has resized its
                    // images; the base URL and history URL are both null.
                    webView.loadDataWithBaseURL( null,getNewContent(response.goodsDetail!!.text1!!), "text/html", "utf-8", null)

                }
            })
    }

    /**
     * Parses the HTML with Jsoup and sets width="100%" and height="auto" on every img tag so
     * images scale to the WebView width. It returns the whole re-serialised document, including
     * the html, head and body elements that Jsoup adds.
     */
    private fun getNewContent(htmltext: String): String {
        val doc = Jsoup.parse(htmltext)
        val elements = doc.getElementsByTag("img")
        for (element in elements) {
            element.attr("width", "100%").attr("height", "auto")
        }
        return doc.toString()
    }

    /**
     * Called from onResponse once networkImages holds the URLs; each step looks the banner up
     * again by id.
     */
    private fun initLoopImage() {

        //设置图片加载器
        findViewById<Banner>(R.id.shopping_banner).setImageLoader(GlideImageLoader())
        //设置图片集合
        findViewById<Banner>(R.id.shopping_banner).setImages(networkImages)
        //banner设置方法全部调用完毕时最后调用
        findViewById<Banner>(R.id.shopping_banner).start()
    }

    //自定义的图片加载器
    inner class GlideImageLoader : ImageLoader() {
        /**
         * The banner calls this for each path in networkImages. Glide loads the path
         * asynchronously, and FIT_CENTER keeps the whole image visible inside the square banner.
         */
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(context)
                .load(path)
                .into(imageView)
        }

    }
}
