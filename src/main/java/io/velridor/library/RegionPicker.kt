/*
 * Builds and shows a three-step province, city and district chooser in a plain Dialog. show parses
 * the region list with Gson on every call, then one RecyclerView adapter swaps its names as each
 * level is picked. The chosen province and city are kept in local variables that the adapter's
 * callbacks share. Picking a district, or reaching a level with no entries, dismisses the dialog
 * and passes an Address to the listener.
 */
package io.velridor.library

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.velridor.library.internal.City
import io.velridor.library.internal.OptionVH
import io.velridor.library.internal.Province
import io.velridor.library.internal.scrollToPositionAtTop

/**
 * A dialog that lists the provinces of assets/regions.json, then the chosen province's cities, then
 * the city's districts, and hands the three names to the listener.
 */
class RegionPicker(private val context: Context) {

    data class Address(val province: String, val city: String, val district: String)

    /**
     * Stays null until a listener is set; finishing without one only closes the dialog.
     */
    private var listener: ((Address) -> Unit)? = null

    fun setOnAddressPickSuccessListener(listener: (Address) -> Unit) {
        this.listener = listener
    }

    fun show() {
        // Parsed on every show, on the calling thread; use closes the reader afterwards.
        val provinces: List<Province> = context.assets.open("regions.json").reader().use {
            Gson().fromJson(it, object : TypeToken<List<Province>>() {}.type)
        }
        val dialog = Dialog(context)
        val density = context.resources.displayMetrics.density
        val title = TextView(context)
        title.text = "请选择"
        title.setPadding((14 * density).toInt(), (14 * density).toInt(), 0, 0)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        // These hold the choices made so far. A null province means the first level is showing,
        // and a null city means the second.
        var province: Province? = null
        var city: City? = null
        list.adapter = object : RecyclerView.Adapter<OptionVH>() {
            // The labels of the level on screen, replaced by next.
            var names = provinces.map { it.name }

            override fun getItemCount() = names.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    OptionVH(LayoutInflater.from(parent.context).inflate(R.layout.region_option_item, parent, false))

            override fun onBindViewHolder(holder: OptionVH, position: Int) {
                holder.textView.text = names[position]
                // adapterPosition is read at click time rather than bind time.
                holder.itemView.setOnClickListener { pick(holder.adapterPosition) }
            }

            private fun pick(position: Int) {
                val p = province
                val c = city
                // Which of province and city are null tells which level a click belongs to. For
                // example, once a province and a city are picked, the third click reads the city's
                // districts.
                when {
                    p == null -> {
                        province = provinces[position]
                        next(province!!.cities?.map { it.name })
                    }
                    c == null -> {
                        // cities is non-null here, because next ends the pick when a list is null
                        // or empty. The same holds for districts in the branch below.
                        city = p.cities!![position]
                        next(city!!.districts?.map { it.name })
                    }
                    else -> finish(c.districts!![position].name)
                }
            }

            // Shows the next level from its top, or ends the pick where a level has no entries.
            private fun next(options: List<String>?) {
                if (options == null || options.isEmpty()) {
                    // An empty level ends the pick with an empty district. If the province has no
                    // cities, the city is empty too.
                    finish("")
                    return
                }
                // The title shows the path so far, with the province name and the city name when
                // one is picked.
                title.text = listOfNotNull(province?.name, city?.name).joinToString(" ")
                names = options
                notifyDataSetChanged()
                list.scrollToPositionAtTop(0)
            }

            private fun finish(district: String) {
                dialog.dismiss()
                // province is set by now, because finish runs only after a province has been
                // picked.
                listener?.invoke(Address(province!!.name, city?.name ?: "", district))
            }
        }
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(title)
        // The list height is fixed at 360 dp, so the dialog keeps one size across levels.
        layout.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (360 * density).toInt()))
        dialog.setContentView(layout)
        dialog.show()
    }
}
