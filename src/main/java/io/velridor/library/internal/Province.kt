/*
 * Holds a province's name and its optional list of cities, each with districts.
 */
package io.velridor.library.internal

data class Province(
        val name: String,
        val cities: ArrayList<City>?
)
