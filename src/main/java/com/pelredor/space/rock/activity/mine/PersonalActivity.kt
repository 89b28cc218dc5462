/*
 * Screen that lets the user edit a nickname and change an avatar, with its layout built in code by
 * Anko. The nickname field and the avatar image are filled from the SharedPreferenceUtils keys
 * "name" and "avatar". Changing the avatar runs this chain: takePic sets type, requestPermission
 * checks the camera permission, then the PictureSelector camera or gallery opens, and
 * onActivityResult hands the chosen file to singleUpload for OSS; on success the URL is saved,
 * shown and sent to the presenter with the current nickname. Pressing back sends the nickname to
 * the presenter when it differs from the stored one, and upDateInfoSuccess then stores it and
 * finishes. The presenter is created in initDatas and edName in onCreate, so both must exist
 * before back is pressed or an upload completes.
 */
package com.pelredor.space.rock.activity.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelredor.space.rock.R
import com.pelredor.space.rock.base.BaseActivity
import com.pelredor.space.rock.contract.UserContract
import com.pelredor.space.rock.model.SimpleResponse
import com.pelredor.space.rock.network.oss.AliOSSManager
import com.pelredor.space.rock.network.oss.AliOssUploadListener
import com.pelredor.space.rock.presenter.UpDateInfoPresenter
import com.pelredor.space.rock.utils.SharedPreferenceUtils
import com.pelredor.space.rock.utils.StringUtils
import com.pelredor.space.rock.utils.SystemTheme
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.callback.ConfigTitle
import com.mylhyl.circledialog.params.ButtonParams
import com.mylhyl.circledialog.params.DialogParams
import com.mylhyl.circledialog.params.TitleParams

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.error
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Implements UserContract.View so the presenter can report update results back to this screen;
 * AnkoLogger supplies the error() log call used after uploads.
 */
class PersonalActivity :BaseActivity(), AnkoLogger, UserContract.View {
    /**
     * Nickname input, assigned while the layout is built in onCreate and read by onBackPressed,
     * upDateInfoSuccess and the upload callback.
     */
    private lateinit var edName: EditText
    private lateinit var mPresenter: UserContract.Presenter
    /**
     * Success callback for both the back-button save and the avatar save. The nickname is
     * persisted only here, so the value onBackPressed compares against stays the last one that was
     * reported saved. response is asserted non-null, so a null here throws.
     */
    override fun upDateInfoSuccess(response: SimpleResponse?) {
        SharedPreferenceUtils.putValue(this,"name", edName.text.toString())
        Toast.makeText(this,response!!.msg, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun initViews() {

    }
    override fun initDatas() {
        // takeView hands this screen to the presenter, and it happens before any upDateInfo call
        // can deliver a result.
        mPresenter = UpDateInfoPresenter()
        mPresenter.takeView(this)

    }
    /**
     * On ACTION_DOWN, hides the soft keyboard when the touch lands outside the focused EditText,
     * then dispatches as usual. Other actions go to the window first and fall back to
     * onTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    v!!.windowToken,
                    0
                )
                //软件盘已经收起
            }
            // The down event still reaches the views, so a tap on a button works in the same
            // gesture that closes the keyboard.
            return super.dispatchTouchEvent(ev)
        }
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    /**
     * Returns true only when v is an EditText and the touch point lies strictly outside its
     * rectangle. Example: a field at left 200, top 300, 400 wide and 60 high gives right 600 and
     * bottom 360; a touch at (100, 320) is outside and returns true, and a touch at (200, 320)
     * sits on the edge and, because the comparisons are strict, also counts as outside. A null
     * focus or one that is not an EditText returns false.
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * An edited nickname does not close the screen directly. It asks the presenter to save the new
     * name with a null avatar and leaves closing to upDateInfoSuccess. An unchanged name closes as
     * usual.
     */
    override fun onBackPressed() {
        if(edName.text.toString() != SharedPreferenceUtils.getValue(mContext,"name")){
            mPresenter.upDateInfo(edName.text.toString(),null)
        }else{
            super.onBackPressed()
        }



    }
    private lateinit var ivAvatar: ImageView
    /**
     * Picker choice made in takePic: 0 before any choice, 1 for camera, 2 for gallery.
     * requestPermission reads it, possibly only after the permission round trip.
     */
    internal var type = 0
    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemTheme.LightBlack(window)
        // An Anko verticalLayout created inside an Activity becomes its content view, so every
        // view below exists once onCreate returns.
        verticalLayout {
            verticalLayout {
                relativeLayout {
                    backgroundColor = ContextCompat.getColor(this@PersonalActivity,R.color.white)
                    imageView {
                        imageResource = R.mipmap.back_gray
                        // The back arrow goes through onBackPressed, so a changed nickname is
                        // saved rather than dropped.
                        onClick {
                            onBackPressed()
                        }
                    }.lparams {
                        padding = dip(10)
                        centerVertically()
                        alignParentBottom()
                    }

                    textView {
                        textColor = ContextCompat.getColor(this@PersonalActivity,R.color.sort_item_bg)
                        textSize = 16f
                        text = "个人信息"
                    }.lparams {
                        padding = dip(10)
                        centerInParent()
                        alignParentBottom()
                    }

                }.lparams {
                    width = matchParent
                    height = dip(60)
                }
                view {
                    backgroundColor = ContextCompat.getColor(this@PersonalActivity,R.color.line_color)
                }.lparams(matchParent, dip(1))
                relativeLayout {
                    backgroundColor = ContextCompat.getColor(this@PersonalActivity,R.color.white)
                    textView {
                        textColor = ContextCompat.getColor(this@PersonalActivity,R.color.personal_text_color)
                        text ="我的昵称"

                    }.lparams {
                        leftMargin = dip(16)
                        centerVertically()
                    }
                    imageView {
                        // Fixed id 1 lets the nickname field be placed with leftOf(1); id 2 below
                        // plays the same role for the avatar row.
                        id =  1
                        imageResource = R.mipmap.icon001
                    }.lparams {
                        centerVertically()
                        alignParentRight()
                    }
                    // Stored nickname, which is also the baseline onBackPressed compares the field
                    // against.
                    val nameValue = SharedPreferenceUtils.getValue(this@PersonalActivity,"name")
                    edName = editText {
                        textColor = ContextCompat.getColor(this@PersonalActivity,R.color.personal_text_color)
                        textSize = 12f
                        // A null background makes the field look like plain text inside the row.
                        background = null
                        setText(nameValue)
                    }.lparams {
                        rightPadding = dip(4)
                        leftOf(1)
                        centerVertically()
                    }

                }.lparams {
                    width = matchParent
                    height = dip(50)
                }
                view{
                    backgroundColor = ContextCompat.getColor(this@PersonalActivity,R.color.line_color)
                }.lparams (matchParent, dip(1))
                relativeLayout {
                    backgroundColor = ContextCompat.getColor(this@PersonalActivity,R.color.white)
                    textView {
                        textColor = ContextCompat.getColor(this@PersonalActivity,R.color.personal_text_color)
                        text ="我的头像"

                    }.lparams {
                        leftMargin = dip(16)
                        centerVertically()
                    }
                    imageView {
                        id =  2
                        imageResource = R.mipmap.icon001
                    }.lparams {
                        centerVertically()
                        alignParentRight()
                    }

                    // Tapping the avatar opens the camera-or-gallery chooser.
                    ivAvatar = imageView {
                        onClick {
                            takePic()
                        }
                        // Loads the stored avatar URL. If nothing is stored or the load fails, the
                        // error drawable image_user_logo is shown.
                        Glide.with(this@PersonalActivity)
                            .load(SharedPreferenceUtils.getValue(this@PersonalActivity,"avatar"))
                            .apply(RequestOptions().error(R.mipmap.image_user_logo))
                            .into(this)
                    }.lparams {
                        height = dip(30)
                        width = dip(30)
                        rightMargin = dip(4)
                        leftOf(2)
                        centerVertically()
                    }
                }.lparams {
                    width = matchParent
                    height = dip(50)
                }
            }.lparams(matchParent, matchParent)

        }
    }

    /**
     * Shows a two-item chooser in which item 0 means camera and any other item means gallery. The
     * choice is written to type before requestPermission runs, so it is still there when the
     * permission request answers. Cancel does nothing.
     */
    fun takePic(){
        var ss = arrayOf("拍照", "从相册选择")
        CircleDialog.Builder(this)
            .configTitle(object:ConfigTitle(){
                override fun onConfig(params: TitleParams) {
                    params.height = 20
                }
            })
            .configDialog(object:ConfigDialog(){
                override fun onConfig(params: DialogParams) {
                    params.radius = 20
                    params.mPadding = intArrayOf( 20, 0, 20, 0)
                }

            })
            .setItems(ss,object:AdapterView.OnItemClickListener{
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    if(position == 0){
                        type = 1
                    }else{
                        type = 2
                    }
                    requestPermission()
                }
            })
            .setNegative("取消",null)
            .configNegative(object:ConfigButton(){
                override fun onConfig(params: ButtonParams) {
                    params.textColor = Color.GRAY
                }
            })
            .show()
    }
    /**
     * Request code that onRequestPermissionsResult matches in order to resume the picker flow.
     */
    private val CAMERA_REQUEST_CODE = 110
    /**
     * The CAMERA permission is checked for both choices. When it is missing, it is requested
     * directly or after a rationale dialog, and the picker opens later only from
     * onRequestPermissionsResult. When it is granted, type 1 opens the camera and any other value,
     * including 0, opens the gallery.
     */
    private fun requestPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // On the rationale path the system request starts only if the user presses the
            // dialog's confirm button; dismissing the dialog ends the flow.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                AlertDialog.Builder(this)
                    .setMessage("申请相机权限")
                    .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            ActivityCompat.requestPermissions(
                                this@PersonalActivity,
                                arrayOf(android.Manifest.permission.CAMERA),
                                CAMERA_REQUEST_CODE
                            )
                        }
                    })
                    .show()
            } else {
                ActivityCompat.requestPermissions(
                    this@PersonalActivity,
                    arrayOf(android.Manifest.permission.CAMERA),
                    CAMERA_REQUEST_CODE
                )
            }

        } else {
            //已有权限，打开相机或相册
            if(type == 1){
                selectImagesCamera()
            }else{
                selectImagesFromGallery()
            }
        }
    }
    /**
     * Opens the camera for a single compressed JPEG photo with cropping off, and returns the
     * result to onActivityResult under CHOOSE_REQUEST.
     */
    private fun selectImagesCamera() {
        PictureSelector.create(this@PersonalActivity)
            .openCamera(PictureMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .selectionMode(PictureConfig.SINGLE)// 单选
            .previewImage(false)// 是否可预览图片
            .previewVideo(false)// 是否可预览视频
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(false)// 是否显示拍照按钮
            .enableCrop(false)// 是否裁剪
            .circleDimmedLayer(true)// 是否圆形裁剪
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .compress(true)// 是否压缩
            .imageFormat(PictureMimeType.JPEG)// 拍照保存图片格式后缀
            .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .isGif(false)// 是否显示gif图片
            .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }
    /**
     * Opens the gallery limited to one image, with compression on and cropping off. It reports
     * through the same CHOOSE_REQUEST code as the camera, so onActivityResult handles both the
     * same way.
     */
    private fun selectImagesFromGallery() {
        PictureSelector.create(this@PersonalActivity)
            .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .theme(R.style.picture_default_style)// 主题样式
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
            .previewImage(false)// 是否可预览图片
            .previewVideo(false)// 是否可预览视频
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(false)// 是否显示拍照按钮
            .imageFormat(PictureMimeType.JPEG)// 拍照保存图片格式后缀
            .isZoomAnim(true)// 图片列表点击 缩放效果
            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
            .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
            .enableCrop(false)// 是否裁剪
            .compress(true)// 是否压缩
            .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .openClickSound(false)// 是否开启点击声音
            .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .minimumCompressSize(100)// 小于多少kb的图片不压缩
            .synOrAsy(true)//同步true或异步false 压缩
            .videoMaxSecond(15)//显示多少秒以内的视频or音频也可适用
            .videoMinSecond(10)//显示多少秒以内的视频or音频也可适用
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }
    /**
     * Uploads the file under a random key of the form img/<uuid>.jpg, so each upload gets a new
     * object name. Upload progress is ignored.
     */
    private fun singleUpload(filePath: String) {
        val objectKey = "img/" + StringUtils.randomUUID() + ".jpg"
        AliOSSManager.getInstance().uploadFiel(filePath, objectKey, object : AliOssUploadListener {
            override fun onProgress(currentSize: Long, totalSize: Long) {

            }

            // The URL is saved locally before the presenter call, so the stored avatar changes
            // even if the server update does not succeed. The image load and the presenter call
            // are posted with runOnUiThread so that they run on the main thread whatever thread
            // the listener calls from. The presenter also gets the current field text, so an
            // unsaved nickname edit is sent along with the avatar.
            override fun onSuccess(url: String) {
                // Logs the returned URL through AnkoLogger at error level.
                error(url)
                SharedPreferenceUtils.putValue(this@PersonalActivity,"avatar",url)
                runOnUiThread {
                    Glide.with(this@PersonalActivity)
                        .load(url)
                        .apply(RequestOptions().error(R.mipmap.image_user_logo))
                        .into(ivAvatar)
                    mPresenter.upDateInfo(edName.text.toString(),url)
                }

            }

            // Either exception may be null. Only a generic toast is shown, and the stored and
            // displayed avatar stay unchanged.
            override fun onError(clientExcepion: ClientException?, serviceException: ServiceException?) {
                Toast.makeText(this@PersonalActivity,"上传失败",Toast.LENGTH_SHORT).show()
            }
        })

    }
    /**
     * Only CHOOSE_REQUEST with RESULT_OK and non-null data is processed, and only the first
     * selected item's compressPath is uploaded. That path fits the compress(true) setting both
     * pickers use.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PictureConfig.CHOOSE_REQUEST )
        //图片选择
            if (resultCode == Activity.RESULT_OK && data != null) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                singleUpload(selectList[0].compressPath)
            }

    }

    /**
     * A grant calls requestPermission again, which now takes the granted branch and opens the
     * picker recorded in type. A denial, another request code or an empty result ends the flow
     * without any message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Once the CAMERA permission is granted, the chosen camera or gallery opens.
        if (requestCode == CAMERA_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            requestPermission()
    }

}
