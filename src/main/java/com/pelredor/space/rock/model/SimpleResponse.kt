/*
 * Data class holding one mutable, non-null message string, msg.
 */
package com.pelredor.space.rock.model

data class SimpleResponse(
    var msg: String
)
