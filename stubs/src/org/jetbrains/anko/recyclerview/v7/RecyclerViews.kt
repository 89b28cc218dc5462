// Stand-in for Anko's recyclerview-v7 DSL (org.jetbrains.anko is not served by Maven Central):
// recyclerView { } adds a RecyclerView to the enclosing view.
package org.jetbrains.anko.recyclerview.v7

import android.support.v7.widget.RecyclerView
import android.view.ViewManager
import org.jetbrains.anko.ankoView
import org.jetbrains.anko.managerContext

fun ViewManager.recyclerView(init: RecyclerView.() -> Unit = {}) = ankoView(RecyclerView(managerContext), init)
