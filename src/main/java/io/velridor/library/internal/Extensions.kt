/*
 * Scrolls a RecyclerView so a given adapter position sits at the top edge, when its layout manager
 * is exactly LinearLayoutManager. The currently visible range decides how: a direct jump, a pixel
 * offset, or a jump plus a one-shot scroll listener.
 */
package io.velridor.library.internal

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Runs action only when the receiver is a T; a null receiver never matches a non-null T.
 */
private inline fun <reified T> Any?.safeCast(action: (T) -> Unit) {
    if (this is T) {
        action(this)
    }
}

fun RecyclerView.scrollToPositionAtTop(position: Int) {
    val count = adapter.itemCount
    // Positions outside the adapter are ignored, and so is every position when it is empty.
    if (position >= 0 && position < count) {
        // This is an exact class comparison, so subclasses such as GridLayoutManager skip
        // scrolling entirely.
        if (layoutManager.javaClass == LinearLayoutManager::class.java) {
            val lm = layoutManager as LinearLayoutManager
            val firstIndex = lm.findFirstVisibleItemPosition()
            val lastIndex = lm.findLastVisibleItemPosition()
            // For example, with items 5 to 12 visible, position 3 jumps directly, 8 scrolls by its
            // top offset, and 20 needs the listener.
            when {
                position <= firstIndex -> //如果要置顶的项在当前显示的第一个项的前面
                    scrollToPosition(position)
                position <= lastIndex -> { //如果要置顶的项已经在显示了，就滑动到指定位置
                    val targetView: View = lm.findViewByPosition(position)
                    scrollBy(0, targetView.top)
                }
                position > lastIndex -> { //如果要置顶的项在当前显示的最后一项的后面
                    //先滑动到指定项，然后添加滑动监听，再次滑到到指定位置
                    scrollToPosition(position)
                    // scrollToPosition brings the item in only at the bottom. The flag limits the
                    // listener to one scrollBy, after which it removes itself.
                    var beingMoved = true//判断用于屏蔽多次调用 scrollBy(...)
                    val listener = object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            if (beingMoved) {
                                beingMoved = false
                                removeOnScrollListener(this)
                                val targetView: View = lm.findViewByPosition(position)
                                scrollBy(0, targetView.top)
                            }
                        }
                    }
                    addOnScrollListener(listener)
                }
            }
        }
    }
}
