// Stand-in for Anko's sdk25 coroutine listeners (org.jetbrains.anko is not served by Maven
// Central): onClick runs the handler on the main thread on every click, as a plain lambda.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) = setOnClickListener { handler(it) }
