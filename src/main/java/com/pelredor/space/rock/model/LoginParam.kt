/*
 * Login request holding a mobile number and an auth code, with deviceType defaulting to 2 when not
 * given.
 */
package com.pelredor.space.rock.model

data class LoginParam(
        var authCode: String,
        var deviceType: Int = 2,
        var mobile: String
)
