/*
 * Holds a city's name and its optional, possibly null, list of districts.
 */
package io.velridor.library.internal

data class City(
        val name: String,
        val districts: ArrayList<District>?
)
