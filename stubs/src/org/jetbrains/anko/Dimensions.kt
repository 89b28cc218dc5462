// Stand-in for Anko's dimension helpers (org.jetbrains.anko is not served by Maven Central):
// dip converts density-independent pixels to pixels; matchParent and wrapContent are the layout
// sizes; ctx is the context itself.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)

val Context.ctx: Context get() = this
