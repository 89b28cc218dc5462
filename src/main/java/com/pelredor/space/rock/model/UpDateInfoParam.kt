/*
 * Data class with a required nickname and an avatar that may be null.
 */
package com.pelredor.space.rock.model

data class UpDateInfoParam(
    var nickname: String,
    var avatar: String?
)
