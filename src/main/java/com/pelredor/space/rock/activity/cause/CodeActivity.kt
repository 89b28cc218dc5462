/*
 * Turns the code passed in the intent into an invite URL, encodes it as a 600×600 QR bitmap,
 * stamps a logo at its centre and shows it. A bottom dialog then shares that composed image
 * through the WeChat SDK, either to a chat or to the timeline. initDatas must run before
 * initViews, because initViews displays and encodes developCode. makeCode fills the shared bitmap
 * field that share later sends, and api is created in initDatas for share to use.
 */
package com.pelredor.space.rock.activity.cause

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.pelredor.space.rock.Constants
import com.pelredor.space.rock.R
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.utils.WXUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.jetbrains.anko.sdk25.coroutines.onClick

class CodeActivity : BaseActivity() {


    /**
     * Side length in pixels of the square thumbnail. Non-square images are stretched to this size,
     * not cropped.
     */
    private val THUMB_SIZE: Int =150   ///压缩图片 大小
    private lateinit var api: IWXAPI
    private lateinit var developCode: String
    private var mShareDialog: Dialog? = null
    /**
     * Assigned only by makeCode with the logo-stamped image. share reads it, so it must not run
     * before makeCode.
     */
    private lateinit var bitmap: Bitmap


    override fun getLayoutId(): Int = R.layout.activity_code

    override fun initDatas() {
        developCode = intent.getStringExtra("developCode")
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID)

    }

    override fun initViews() {
        val ivReturn = findViewById<ImageView>(R.id.iv_return);
        ivReturn.onClick {
            finish()
        }


        val tvCode = findViewById<TextView>(R.id.tv_code);
        tvCode.text = developCode
        makeCode()

        val tvShare = findViewById<TextView>(R.id.tv_share);
        tvShare.onClick {
            shareLinkeUrlDialog()
        }

    }

    /**
     * Returning from another app restarts this activity, so any share dialog left open is closed
     * here.
     */
    override fun onRestart() {
        super.onRestart()
        if (mShareDialog?.isShowing == true) {
            mShareDialog?.dismiss();
        }
    }


    private fun makeCode() {
        // 获取需要的二维码的大小
        val w = 600
        val h = 600
        // 将二维码赋值到imageview控件，这就是你做出来的二维码
        var bitmap = generateBitmap("http://invite.example:8088/static/index.html?invitionCode=$developCode", w, h)
        var ivCode = findViewById<ImageView>(R.id.iv_code)
        ivCode.setImageBitmap(bitmap)


        /***************在二维码中间添加logo图片*************/
        //获取logo小图片
        val logo = BitmapFactory.decodeResource(resources, R.mipmap.image_user_logo)
        //将二维码图片和logo组合起来
        bitmap = addLogo(bitmap!!, logo!!)
        // 将组合好的图片显示出来
        this.bitmap = bitmap
        // Replaces the plain QR image set just above with the version that has the logo.
        ivCode.setImageBitmap(bitmap)


    }

    /**
     * 生成二维码位图
     *
     * @param content 二维码中包含的文本信息
     * @param width  生成的二维码图片的宽度
     * @param height 生成的二维码图片的高度
     * @return 一个Bitmap位图对象，生成失败时返回null
     */
    private fun generateBitmap(content: String, width: Int, height: Int): Bitmap? {
        val writer = QRCodeWriter()
        val hints = HashMap<EncodeHintType, Any>()
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        try {
            //生成二维码矩阵信息，参数分别为：编码内容，编码类型，生成图片宽度，生成图片高度，设置参数
            val encode = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints)         //定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
            // Row-major layout, so pixel (x, y) lives at y*width+x. For example, x=5, y=2,
            // width=600 gives index 1205.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {             // 有数据的点为黑色，其余为白色
                    //二维矩阵转为一维像素数组
                    if (encode.get(x, y)) {
                        // The alpha byte is zero here, but the RGB_565 config used below has no
                        // alpha channel, so these pixels come out black.
                        pixels[y * width + x] = 0x000000
                    } else {
                        pixels[y * width + x] = Color.WHITE
                    }
                }
            }
            //生成二维码图片，格式为矩阵转为一维像素数组
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565)
        } catch (e: WriterException) {
            e.printStackTrace()
        }     // 如果创建不成功,则返回空
        return null
    }


    /**
     * 在二维码中间添加LOGO图标
     *
     * @param qrBitmap The QR Bitmap By Zxing Core
     * @param icoBitmap The LOGO Icon You Want To Add
     */
    private fun addLogo(qrBitmap: Bitmap, icoBitmap: Bitmap): Bitmap {
        val qrBitmapWidth = qrBitmap.width
        val qrBitmapHeight = qrBitmap.height
        val icoBitmapWidth = icoBitmap.width
        val icoBitmapHeight = icoBitmap.height      // Start to create a new bitmap, based on the size of QR Bitmap
        val blankBitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888)      // Start to draw QR Bitmap & Icon Bitmap to the blank
        val canvas = Canvas(blankBitmap)
        canvas.drawBitmap(qrBitmap, 0f, 0f, null)
        // Saves the unscaled state so that restore() can undo the scale applied below.
        canvas.save(Canvas.ALL_SAVE_FLAG)      // Calculate the scale size, base on the ratio of QR Bitmap and Icon Bitmap
        var scaleSize = 1.0f
        // Doubles the divisor until the logo fits within a fifth of the QR size in both
        // dimensions. For a 600px QR the limit is 120, so a 300px logo is tried at 300, then 150,
        // then 75, and ends with a scale of 0.25.
        while ((icoBitmapWidth / scaleSize) > (qrBitmapWidth / 5) || (icoBitmapHeight / scaleSize) > (qrBitmapHeight / 5)) {
            scaleSize *= 2.0f
        }      // Calculate the ratio
        scaleSize = 1.0f / scaleSize
        // Scaling about the QR centre keeps the logo centred even though it is drawn below at
        // unscaled centred coordinates.
        canvas.scale(scaleSize, scaleSize, (qrBitmapWidth / 2).toFloat(), (qrBitmapHeight / 2).toFloat())      // Draw Icon Bitmap to the QR Bitmap
        canvas.drawBitmap(     // Get the Icon Bitmap, and draw to the QR Bitmap at center
                icoBitmap,
                ((qrBitmapWidth - icoBitmapWidth) / 2).toFloat(),
                ((qrBitmapHeight - icoBitmapHeight) / 2).toFloat(),
                null
        )
        canvas.restore()
        return blankBitmap
    }


    private fun buildTransaction(type: String?): String {
        // Tags a request with "img" followed by the current time in milliseconds, or with just the
        // digits when the type is null.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    private fun shareLinkeUrlDialog() {
        // A new dialog is built on each tap, and this field keeps only the latest one for
        // onRestart to dismiss.
        mShareDialog = Dialog(this, R.style.saveDialog)
        // 初始化dailog界面
        val root = LayoutInflater.from(this).inflate(
                R.layout.share_linkurl_menu_dialog, null) as LinearLayout

        // 初始化视图
        val share_friends_llBtn =
                root.findViewById<RelativeLayout>(R.id.share_friends_button)
        val share_moments_llBtn =
                root.findViewById<RelativeLayout>(R.id.share_moments_button)

        share_friends_llBtn.onClick {
            share(1)

        }
        share_moments_llBtn.onClick {
            share(2)

        }

        mShareDialog!!.setContentView(root)
        val dialogWindow = mShareDialog!!.window
        dialogWindow.setGravity(Gravity.BOTTOM) //修改位置
        val lp = dialogWindow.attributes ///获取对话框当前的参数值
        lp.x = 0 // 新位置X坐标
        lp.y = 0 /// 新位置Y坐标
        lp.width = resources.displayMetrics.widthPixels /// 宽度
        // Measures with unspecified constraints so the dialog height fits the inflated menu's
        // natural height.
        root.measure(0, 0)
        lp.height = root.measuredHeight///高度
        lp.alpha = 9f /// 透明度
        // The window only applies the edited attributes once they are assigned back.
        dialogWindow.attributes = lp
        mShareDialog!!.show()


    }


    private fun share(type: Int) {
        val imgObj = WXImageObject(bitmap)   //创建图片对象
        val msg = WXMediaMessage()           //创建媒体消息
        msg.mediaObject = imgObj
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)  // 缩略图
        msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true)  // 设置缩略图
        val req = SendMessageToWX.Req() //创建发送请求
        req.transaction = buildTransaction("img");
        req.message = msg
        // Type 1 sends to a single chat, and any other value posts to the timeline.
        req.scene = if (type == 1) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline ///图片朋友与朋友圈 分享不一样  这里判断
        api.sendReq(req) ///调用微信sdk

    }
}
