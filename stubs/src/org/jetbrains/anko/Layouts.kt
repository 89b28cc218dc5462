// Stand-in for Anko's layout DSL (org.jetbrains.anko is not served by Maven Central): builds the
// view tree in code. On an Activity the outer view becomes the content view, on a Context it is
// returned unattached, inside another view (a ViewManager) it is added to that view.
@file:Suppress("ClassName")

package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: RelativeLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = RelativeLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

/** Context the children of this manager are made with. */
val ViewManager.managerContext: Context get() = (this as ViewGroup).context

/** Runs [init] on the new [view], then adds it to this manager. */
fun <T : View> ViewManager.ankoView(view: T, init: T.() -> Unit): T {
    view.init()
    (this as ViewGroup).addView(view)
    return view
}

/** Runs [init] on the new [view], then makes it this activity's content view. */
fun <T : View> Activity.ankoView(view: T, init: T.() -> Unit): T {
    view.init()
    setContentView(view)
    return view
}

private fun verticalOf(ctx: Context) = _LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }

fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}) = ankoView(verticalOf(managerContext), init)
fun Context.verticalLayout(init: _LinearLayout.() -> Unit = {}) = verticalOf(this).apply(init)
fun Activity.verticalLayout(init: _LinearLayout.() -> Unit = {}) = ankoView(verticalOf(this), init)

fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit = {}) = ankoView(_RelativeLayout(managerContext), init)
fun Context.relativeLayout(init: _RelativeLayout.() -> Unit = {}) = _RelativeLayout(this).apply(init)
fun Activity.relativeLayout(init: _RelativeLayout.() -> Unit = {}) = ankoView(_RelativeLayout(this), init)

fun ViewManager.textView(text: CharSequence? = null, init: TextView.() -> Unit = {}) =
    ankoView(TextView(managerContext).apply { setText(text) }, init)

fun ViewManager.imageView(init: ImageView.() -> Unit = {}) = ankoView(ImageView(managerContext), init)

fun ViewManager.editText(init: EditText.() -> Unit = {}) = ankoView(EditText(managerContext), init)

fun ViewManager.view(init: View.() -> Unit = {}) = ankoView(View(managerContext), init)
