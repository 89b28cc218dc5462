// Stand-in for Anko's RelativeLayout rules (org.jetbrains.anko is not served by Maven Central):
// each adds the matching RelativeLayout rule to the layout params.
package org.jetbrains.anko

import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams

fun LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)
fun LayoutParams.centerHorizontally() = addRule(RelativeLayout.CENTER_HORIZONTAL)
fun LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)
fun LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
fun LayoutParams.alignParentRight() = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
fun LayoutParams.leftOf(id: Int) = addRule(RelativeLayout.LEFT_OF, id)
fun LayoutParams.rightOf(id: Int) = addRule(RelativeLayout.RIGHT_OF, id)
fun LayoutParams.below(id: Int) = addRule(RelativeLayout.BELOW, id)
