/*
 * Data class pairing a mobile string with authCodeType, which defaults to 1.
 */
package com.pelredor.space.rock.model

data class AuthCodeParam(var mobile: String, var authCodeType: Int = 1)
