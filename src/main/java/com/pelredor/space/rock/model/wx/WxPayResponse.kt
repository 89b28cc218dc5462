/*
 * Holds seven payment-request fields, timestamp and sign included, all as mutable Strings.
 */
package com.pelredor.space.rock.model.wx

data class WxPayResponse(
    var appid: String,
    var partnerid: String,
    var prepayid: String,
    var packageValue: String,
    var noncestr: String,
    var timestamp: String,
    var sign: String
)
