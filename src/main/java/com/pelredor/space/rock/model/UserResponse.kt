/*
 * Holds one user's profile as mutable fields: sex is an Int, every other field is a String.
 */
package com.pelredor.space.rock.model

data class UserResponse(
    var address: String,
    var avatar: String,
    var birthDay: String,
    var createTime: String,
    var id: String,
    var intro: String,
    var inviterId: String,
    var nickname: String,
    var sex: Int
)
