/*
 * Holds a district's name together with its zip code as plain text.
 */
package io.velridor.library.internal

data class District(
        val name: String,
        val zipCode: String
)
