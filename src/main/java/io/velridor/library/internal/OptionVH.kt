/*
 * Holds one option row's view and looks up its optionText label once when the holder is created.
 */
package io.velridor.library.internal

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import io.velridor.library.R

internal class OptionVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val textView: TextView = itemView.findViewById(R.id.optionText)
}
